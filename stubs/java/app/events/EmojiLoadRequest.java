// Stand-in for androidx.emoji2 EmojiCompatInitializer.BackgroundDefaultLoader; declaration only: reached only from code that no job reaches.
package app.events;

public class EmojiLoadRequest {
    public Object query;
}
