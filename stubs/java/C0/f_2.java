// Stand-in for Media3 DefaultDrmSessionManager.PreacquiredSessionReference; declaration only: reached only from code that no job reaches.
package C0;

public class f_2 {
    public g_2 o;
    public boolean n;
    public Object l, m;
}
