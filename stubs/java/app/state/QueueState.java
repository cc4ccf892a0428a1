// Stand-in for Media3 session custom-layout holder (unidentified); declaration only: reached only from code that no job reaches.
package app.state;

public class QueueState {
    public boolean hasQueue() { return false; }
    public QueueSnapshot getQueue() { return null; }
}
