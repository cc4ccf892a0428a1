// Stand-in for a Media3 MediaSessionStub session-task wrapper (unidentified); declaration only: reached only from code that no job reaches.
package x1;

public class h1_2 {
    public h1_2(d_2 r) {}
}
