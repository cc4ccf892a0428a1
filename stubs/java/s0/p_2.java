// Stand-in for Media3 Format; the fields below: declaration only, reached only from code that no job reaches.
package s0;

public class p_2 {
    public String m, n, k, d;
    public int j, u, v, F, G;
    public float y;
}
