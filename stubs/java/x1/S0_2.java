// Stand-in for Media3 MediaSessionLegacyStub.SessionTask; declaration only: reached only from code that no job reaches.
package x1;

public interface S0_2 {
    void a(w0_2 c) throws android.os.RemoteException;
}
