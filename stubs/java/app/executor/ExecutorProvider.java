// Stand-in for androidx.emoji2 EmojiCompat.MetadataRepoLoaderCallback; declaration only: reached only from code that no job reaches.
package app.executor;

public class ExecutorProvider {
    public void fail(Throwable error) {}
}
