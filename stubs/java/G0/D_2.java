// Stand-in for Media3 MediaPeriodId; declaration only: reached only from code that no job reaches.
package G0;

public class D_2 {
    public Object a;
    public boolean b() { return false; }
}
