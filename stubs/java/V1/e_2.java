// Stand-in for a datatransport Uploader retry lambda; declaration only: reached only from code that no job reaches.
package V1;

public class e_2 {
    public e_2(i u, O1.i t, int n) {}
}
