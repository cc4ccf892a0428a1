// Stand-in for androidx.emoji2 DefaultEmojiCompatConfig; declaration only: reached only from code that no job reaches.
package app.fonts;

public class FontLoader {
    public static app.emoji.FontLookup load(Object context) { return null; }
}
