// Stand-in for a Media3 session listener runnable (unidentified); declaration only: reached only from code that no job reaches.
package app.work;

public interface CompletionRunnable extends Runnable {
}
