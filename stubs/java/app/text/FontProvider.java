// Stand-in for androidx.emoji2 FontRequestEmojiCompatConfig.FontRequestMetadataLoader (its load); declaration only: reached only from code that no job reaches.
package app.text;

public interface FontProvider {
    void subscribe(FontCallback callback);
}
