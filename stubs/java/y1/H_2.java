// Stand-in for MediaSessionCompat.QueueItem; declaration only: reached only from code that no job reaches.
package y1;

public class H_2 {
    public H_2(Object q, A_2 d, long id) {}
}
