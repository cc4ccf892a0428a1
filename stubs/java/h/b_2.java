package h;

import android.content.Context;
import android.content.DialogInterface;
import android.view.View;

// Stand-in for androidx.appcompat AlertController.AlertParams: the builder's fields, applied to a
// real android.app.AlertDialog by A1.g0_2.j().
public final class b_2 {
    public final Context a;
    public CharSequence d, f, g, i;
    public DialogInterface.OnClickListener h, j, o;
    public CharSequence[] m;
    public View view;
    public DialogInterface.OnCancelListener onCancelListener;

    public b_2(Context context) { a = context; }
}
