// Stand-in for Media3 MediaSessionStub.ControllerPlayerTask; declaration only: reached only from code that no job reaches.
package x1;

public interface k1_2 {
    void a(t1_2 p, w0_2 c, java.util.List i);
}
