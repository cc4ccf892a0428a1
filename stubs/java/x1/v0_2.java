// Stand-in for Media3 MediaSession.ControllerCb; declaration only: reached only from code that no job reaches.
package x1;

public interface v0_2 {
    void e(int r, x1_2 c, android.os.Bundle b) throws android.os.RemoteException;
}
