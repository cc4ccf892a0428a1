// Stand-in for the Media3 session's conversion of a custom SessionCommand to a predefined command (unidentified by name); declaration only: reached only from code that no job reaches.
package x1;

public class d_2 {
    public x1_2 a;
    public int b;
    public Object j;
    public static d_2 d(x1_2 c) { return null; }
    public boolean b() { return false; }
}
