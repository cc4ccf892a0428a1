// Stand-in for datatransport Uploader (W: WorkScheduler, unnamed in the code); declaration only: reached only from code that no job reaches.
package V1;

public class i {
    public android.content.Context a;
    public W1.d_2 c;
    public W d;
    public X1.c_2 f;
    public void a(O1.i t, int n) {}
    public interface W { void a(O1.i t, int n, boolean f); }
}
