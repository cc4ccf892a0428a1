// Stand-in for a Media3 session helper (h: send a disconnect to an IMediaController); declaration only: reached only from code that no job reaches.
package x1;

public class o1_2 {
    public static void h(o_2 c) {}
}
