// Stand-in for Media3 Timeline; b, g, n: declaration only, reached only from code that no job reaches.
package s0;

public class E0_2 {
    public int b(Object uid) { return 0; }
    public B0_2 g(int index, B0_2 period, boolean setIds) { return null; }
    public D0_2 n(int index, D0_2 window) { return null; }
}
