package B0;

import com.rentavia.app.R;
import com.rentavia.app.RentaViaActivity;

/**
 * Kind 1, on the UI thread after FetchOrSaveTask saved the theme: the server theme applies again,
 * and a failed save shows a toast.
 */
public final class s_2 implements Runnable {
    public final int kind;
    public final RentaViaActivity activity;
    public final boolean saved;

    public s_2(RentaViaActivity activity, boolean saved, int kind) {
        this.kind = kind;
        this.activity = activity;
        this.saved = saved;
    }

    @Override
    public final void run() {
        activity.themeLocked = false;
        if (!saved) {
            activity.showToast(R.string.unable_to_connect);
        }
    }
}
