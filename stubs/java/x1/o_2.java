// Stand-in for Media3 IMediaController; declaration only: reached only from code that no job reaches.
package x1;

public interface o_2 extends android.os.IInterface {
    void A(int q, android.os.Bundle b) throws android.os.RemoteException;
}
