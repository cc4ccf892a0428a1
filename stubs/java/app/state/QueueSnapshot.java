// Stand-in for Guava ImmutableList of Media3 CommandButtons (unidentified); declaration only: reached only from code that no job reaches.
package app.state;

public class QueueSnapshot {
    public static QueueSnapshot EMPTY;
    public java.util.List entries;
}
