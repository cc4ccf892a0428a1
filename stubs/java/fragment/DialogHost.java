// Stand-in for androidx.fragment DialogFragment; declaration only: reached only from code that no job reaches.
package fragment;

public class DialogHost {
    public android.content.DialogInterface.OnDismissListener dismissListener;
    public android.app.Dialog dialog;
}
