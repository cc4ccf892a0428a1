// Stand-in for Guava MoreExecutors.directExecutor(); declaration only: reached only from code that no job reaches.
package app.tasks;

public enum DirectExecutor implements java.util.concurrent.Executor {
    INSTANCE;
    public void execute(Runnable task) {}
}
