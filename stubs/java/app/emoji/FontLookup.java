// Stand-in for androidx.emoji2 FontRequestEmojiCompatConfig; declaration only: reached only from code that no job reaches.
package app.emoji;

public class FontLookup {
    public Object provider;
}
