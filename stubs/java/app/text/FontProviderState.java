// Stand-in for androidx.emoji2 FontRequestEmojiCompatConfig.FontRequestMetadataLoader (its state); declaration only: reached only from code that no job reaches.
package app.text;

public class FontProviderState {
    public Object lock;
    public java.util.concurrent.Executor executor;
}
