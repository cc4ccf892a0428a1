package h;

import android.content.Context;

// Stand-in for androidx.appcompat.app.AppCompatDialog: a real android.app.Dialog. e() is
// getDelegate() and h(int) the delegate's requestWindowFeature.
public class C_2 extends android.app.Dialog {
    public C_2(Context context, int theme) { super(context, theme); }

    public final C_2 e() { return this; }

    public final boolean h(int feature) { return requestWindowFeature(feature); }
}
