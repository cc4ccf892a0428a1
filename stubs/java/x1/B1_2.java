package x1;

import android.os.Bundle;

/** Stand-in for Media3's SessionResult: resultCode (0 success, -1 unknown, -4 denied, -5 I/O, -6 not supported, -100 disconnected) and extras. */
public final class B1_2 {
    public final int resultCode;
    public final Bundle extras;

    public B1_2(int resultCode) {
        this(resultCode, Bundle.EMPTY);
    }

    public B1_2(int resultCode, Bundle extras) {
        this.resultCode = resultCode;
        this.extras = extras;
    }
}
