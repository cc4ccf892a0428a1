// Stand-in for Guava SettableFuture (as audio/DispatchTask names it); declaration only: reached only from code that no job reaches.
package app.tasks;

public class SettableFuture extends AbstractFuture {
}
