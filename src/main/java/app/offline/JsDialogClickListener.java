/*
 * Settles the held JsResult when a button is clicked. Type 0 confirms it, type 1 cancels it, and
 * any other type casts it to JsPromptResult and cancels it. The index of the clicked button is
 * ignored.
 */
package app.offline;

import android.content.DialogInterface;
import android.webkit.JsPromptResult;
import android.webkit.JsResult;

public final class JsDialogClickListener implements DialogInterface.OnClickListener {
    public final JsResult result;
    public final int type;
    public JsDialogClickListener(JsResult result, int type) {this.result = result; this.type = type;}
    @Override
    public final void onClick(DialogInterface dialog, int which) {
        switch (type) {
            case 0: result.confirm(); break;
            case 1: result.cancel(); break;
            default: ((JsPromptResult) result).cancel(); break;
        }
    }
}
