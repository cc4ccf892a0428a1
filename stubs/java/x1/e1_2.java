// Stand-in for an R8-merged Media3 MediaSessionStub session-task wrapper (unidentified); declaration only: reached only from code that no job reaches.
package x1;

public class e1_2 {
    public e1_2(Object t, int k) {}
}
