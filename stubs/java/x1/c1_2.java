// Stand-in for an R8-merged Media3 session lambda class (unidentified); declaration only: reached only from code that no job reaches.
package x1;

public class c1_2 {
    public c1_2(int k) {}
}
