// Stand-in for Guava AbstractFuture (as audio/DispatchTask names it); declaration only: reached only from code that no job reaches.
package app.tasks;

public class AbstractFuture {
    public Object value;
    public boolean cancel(boolean interrupt) { return false; }
    public boolean set(Object value) { return false; }
    public boolean setException(Throwable error) { return false; }
    public boolean complete(Object value) { return false; }
}
