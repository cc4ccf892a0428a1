// Stand-in for Media3 session SequencedFutureManager (guess); declaration only: reached only from code that no job reaches.
package E0;

public class e_2 {
    public Object p, q;
    public int u() { return 0; }
    public S i(Object r) { return null; }
    public static class S { public int s; }
}
