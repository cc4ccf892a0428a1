package A1;

import android.app.AlertDialog;
import android.content.Context;

// Stand-in for androidx.appcompat.app.AlertDialog.Builder: n holds the params (h.b_2) and j()
// shows them as a real android.app.AlertDialog.
public final class g0_2 {
    public final h.b_2 n;

    public g0_2(Context context) { n = new h.b_2(context); }

    public final AlertDialog j() {
        h.b_2 p = n;
        AlertDialog.Builder b = new AlertDialog.Builder(p.a).setTitle(p.d).setMessage(p.f).setView(p.view)
                .setPositiveButton(p.g, p.h).setNegativeButton(p.i, p.j).setOnCancelListener(p.onCancelListener);
        if (p.m != null) b.setItems(p.m, p.o);
        return b.show();
    }
}
