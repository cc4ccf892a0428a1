// Stand-in for datatransport SynchronizationException; declaration only: reached only from code that no job reaches.
package X1;

public class a_2 extends RuntimeException {
}
