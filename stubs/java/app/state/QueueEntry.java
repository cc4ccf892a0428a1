// Stand-in for Media3 SessionCommand (as audio/DispatchTask kind 10 names it); declaration only: reached only from code that no job reaches.
package app.state;

public class QueueEntry {
    public int kind;
    public String id;
    public QueueEntry(String id, android.os.Bundle extras) {}
}
