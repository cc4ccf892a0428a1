// Stand-in for Media3 ConnectionState; declaration only: reached only from code that no job reaches.
package x1;

public class l_2 {
    public static String B;
    public l_2(int a, int b, Object c, Object d, Object e, Object f, Object g, Object h, Object i, Object j, Object k, Object l, Object m, Object n) {}
    public android.os.Bundle b(int v) { return null; }
}
