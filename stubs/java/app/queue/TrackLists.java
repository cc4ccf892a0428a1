// Stand-in for Guava ImmutableList (as audio/DispatchTask names it); declaration only: reached only from code that no job reaches.
package app.queue;

public class TrackLists {
    public static TrackLists copyOf(TrackList list) { return null; }
}
