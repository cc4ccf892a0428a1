// Stand-in for an R8-merged Media3 class (unidentified); declaration only: reached only from code that no job reaches.
package y1;

public class i {
    public static void a(Object target, z0.b_2 value) {}
}
