// Stand-in for androidx.emoji2 EmojiCompatInitializer.BackgroundDefaultLoader metadata callback; declaration only: reached only from code that no job reaches.
package app.text;

public class FontCallback {
    public FontCallback(app.executor.ExecutorProvider result, java.util.concurrent.ThreadPoolExecutor executor) {}
}
