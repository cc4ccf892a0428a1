package P;

import android.content.Context;
import android.os.CancellationSignal;

import java.util.concurrent.Executor;

// Stand-in for androidx.credentials.CredentialProvider, declaration only: no credential provider
// exists on this device (d2.i.t finds none), and sign-in services are not rebuilt.
public interface e_2 {
    void onGetCredential(Context context, k_2 request, CancellationSignal signal, Executor executor, y1.J_2 callback);

    void onClearCredential(a_2 request, CancellationSignal signal, Executor executor, l3.e_2 callback);
}
