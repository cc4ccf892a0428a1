/*
 * Connects a WebView to the activity: it shows page-load progress, opens the system file picker,
 * and replaces JavaScript confirm and prompt dialogs with native ones for URLs that ApiClient
 * allows. For other URLs the dialog is cancelled without being shown.
 */
package app.offline;

import android.content.ActivityNotFoundException;
import android.net.Uri;
import android.view.View;
import android.webkit.JsPromptResult;
import android.webkit.JsResult;
import android.webkit.ValueCallback;
import android.webkit.WebChromeClient;
import android.webkit.WebView;
import android.widget.EditText;

import com.rentavia.app.PlatformActivity;

public final class PlatformChromeClient extends WebChromeClient {
    public final PlatformActivity activity;

    public PlatformChromeClient(PlatformActivity activity) {
        this.activity = activity;
    }

    @Override
    public final void onProgressChanged(WebView view, int newProgress) {
        activity.progressBar.setProgress(newProgress);
        // The bar hides once loading reaches 100 and shows again for any lower value.
        activity.progressBar.setVisibility(newProgress >= 100 ? View.GONE : View.VISIBLE);
    }

    @Override
    public final boolean onShowFileChooser(WebView webView, ValueCallback<Uri[]> callback, FileChooserParams params) {
        // A callback still pending from an earlier chooser is answered with null before being
        // replaced, so that page is not left waiting.
        if (activity.fileCallback != null) {
            activity.fileCallback.onReceiveValue(null);
        }
        activity.fileCallback = callback;
        try {
            // The picker result comes back to the activity under request code 41; if no app
            // handles the intent, the callback is answered with null and cleared at once.
            activity.startActivityForResult(params.createIntent(), 41);
        } catch (ActivityNotFoundException error) {
            activity.fileCallback.onReceiveValue(null);
            activity.fileCallback = null;
        }
        return true;
    }

    @Override
    public final boolean onJsConfirm(WebView view, String url, String message, final JsResult result) {
        // Returning true after cancel tells the WebView the dialog is handled, so no default
        // dialog appears.
        if (!ApiClient.isAllowedUrl(url)) {
            result.cancel();
            return true;
        }
        A1.g0_2 builder = new A1.g0_2(activity);
        h.b_2 params = builder.n;
        params.f = message;
        params.g = params.a.getText(android.R.string.ok);
        // OK, Cancel and dismissal each get a listener holding result (modes 0 and 1, plus the
        // cancel listener), so the page's confirm() gets an answer from any of them.
        params.h = new JsDialogClickListener(result, 0);
        params.i = params.a.getText(android.R.string.cancel);
        params.j = new JsDialogClickListener(result, 1);
        params.onCancelListener = new JsDialogCancelListener(result, 0);
        builder.j();
        return true;
    }

    @Override
    public final boolean onJsPrompt(WebView view, String url, String message, String defaultValue, final android.webkit.JsPromptResult result) {
        if (!ApiClient.isAllowedUrl(url)) {
            result.cancel();
            return true;
        }
        final EditText input = new EditText(activity);
        // The field starts with the page's default value and selects it all on focus, ready to
        // copy or replace.
        input.setText(defaultValue);
        input.setSelectAllOnFocus(true);
        A1.g0_2 builder = new A1.g0_2(activity);
        h.b_2 params = builder.n;
        params.d = message;
        params.view = input;
        params.g = "Copy";
        params.h = new ClipboardPromptListener(this, input, result);
        params.i = params.a.getText(android.R.string.cancel);
        params.j = new JsDialogClickListener(result, 2);
        params.onCancelListener = new JsDialogCancelListener(result, 1);
        builder.j();
        return true;
    }
}
