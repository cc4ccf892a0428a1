// Stand-in for datatransport SQLiteEventStore (e = runCriticalSection); declaration only: reached only from code that no job reaches.
package W1;

public class h_2 implements d_2, X1.c_2 {
    public Object e(Object s) { return null; }
}
