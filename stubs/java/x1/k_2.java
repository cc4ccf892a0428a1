// Stand-in for the Media3 in-process binder that carries a ConnectionState; declaration only: reached only from code that no job reaches.
package x1;

public class k_2 extends android.os.Binder {
    public k_2(l_2 s) {}
}
