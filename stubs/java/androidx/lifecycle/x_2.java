// Stand-in for androidx.lifecycle LiveData; declaration only: reached only from code that no job reaches.
package androidx.lifecycle;

public class x_2 {
    public static Object k;
    public Object a, f;
    public void h(Object value) {}
}
