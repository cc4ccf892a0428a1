// Stand-in for androidx.emoji2 EmojiCompat.MetadataRepoLoaderCallback (R8-merged with a getUninterruptibly static); declaration only: reached only from code that no job reaches.
package app.executor;

public class ExecutorProvider {
    public void fail(Throwable error) {}
    public static Object getUninterruptibly(java.util.concurrent.Future future) throws java.util.concurrent.ExecutionException { return null; }
}
