// Stand-in for Media3 MediaSessionStub.SessionTask; declaration only: reached only from code that no job reaches.
package x1;

public interface l1_2 {
    Object e(F0_2 s, w0_2 c, int q);
}
