/*
 * Cancels the held JsResult when the dialog is cancelled. Type 0 cancels it as a plain JsResult;
 * any other type first casts it to JsPromptResult, so those types need a prompt result.
 */
package app.offline;

import android.content.DialogInterface;
import android.webkit.JsPromptResult;
import android.webkit.JsResult;

public final class JsDialogCancelListener implements DialogInterface.OnCancelListener {
    public final JsResult result;
    public final int type;
    public JsDialogCancelListener(JsResult result, int type) {this.result = result; this.type = type;}
    @Override
    public final void onCancel(DialogInterface dialog) {
        switch (type) {
            case 0: result.cancel(); break;
            default: ((JsPromptResult) result).cancel(); break;
        }
    }
}
