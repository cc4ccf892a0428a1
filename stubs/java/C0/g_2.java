// Stand-in for Media3 DefaultDrmSessionManager; declaration only: reached only from code that no job reaches.
package C0;

public class g_2 {
    public int p;
    public android.os.Looper t;
    public java.util.Set n;
    public Object b(android.os.Looper looper, Object eventDispatcher, s0.p_2 format, boolean placeholder) { return null; }
}
