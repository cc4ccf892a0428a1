package x1;

import android.os.Bundle;

/** Stand-in for Media3's SessionCommand: a commandCode (0 = custom), b customAction, c customExtras. */
public final class x1_2 {
    public final int a;
    public final String b;
    public final Bundle c;

    public x1_2(String action, Bundle extras) {
        a = 0;
        b = action;
        c = extras;
    }

    @Override public boolean equals(Object o) {
        return o instanceof x1_2 && ((x1_2) o).a == a && ((x1_2) o).b.equals(b);
    }

    @Override public int hashCode() {
        return b.hashCode() * 31 + a;
    }
}
