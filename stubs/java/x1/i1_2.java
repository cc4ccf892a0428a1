// Stand-in for Media3 MediaSessionStub.Controller2Cb; declaration only: reached only from code that no job reaches.
package x1;

public class i1_2 {
    public o_2 l;
}
