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

import app.dialog.DialogParams;
import app.dispatch.DialogBuilder;

import com.rentavia.app.PlatformActivity;

/**
 * Backs the WebView's progress bar, file picker and JavaScript confirm and prompt dialogs with
 * native UI on the activity.
 */
public final class PlatformChromeClient extends WebChromeClient {
    public final PlatformActivity activity;

    public PlatformChromeClient(PlatformActivity activity) {
        this.activity = activity;
    }

    @Override
    public final void onProgressChanged(WebView view, int newProgress) {
        activity.progressBar.setProgress(newProgress);
        // The bar is hidden once loading reaches 100 and shown again for any lower value.
        activity.progressBar.setVisibility(newProgress >= 100 ? View.GONE : View.VISIBLE);
    }

    @Override
    public final boolean onShowFileChooser(WebView webView, ValueCallback<Uri[]> callback, FileChooserParams params) {
        // A chooser still pending is answered with null first, so the page waiting on it is not
        // left hanging when a new one replaces it.
        if (activity.fileChooserCallback != null) {
            activity.fileChooserCallback.onReceiveValue(null);
        }
        activity.fileChooserCallback = callback;
        try {
            activity.startActivityForResult(params.createIntent(), 41);
        } catch (ActivityNotFoundException error) {
            activity.fileChooserCallback.onReceiveValue(null);
            activity.fileChooserCallback = null;
        }
        // Returning true tells WebView this client now owns the callback and will invoke it.
        return true;
    }

    @Override
    public final boolean onJsConfirm(WebView view, String url, String message, final JsResult result) {
        // Pages outside the allowed URLs get the dialog cancelled with no UI. Returning true still
        // marks it handled, so WebView shows nothing of its own.
        if (!ApiClient.isAllowedUrl(url)) {
            result.cancel();
            return true;
        }
        DialogBuilder builder = new DialogBuilder(activity);
        DialogParams params = (DialogParams) builder.params;
        params.message = message;
        params.positiveButtonText = params.context.getText(android.R.string.ok);
        params.positiveButtonListener = new JsDialogClickListener(result, 0);
        params.negativeButtonText = params.context.getText(android.R.string.cancel);
        params.negativeButtonListener = new JsDialogClickListener(result, 1);
        params.onCancelListener = new JsDialogCancelListener(result, 0);
        builder.show();
        return true;
    }

    @Override
    public final boolean onJsPrompt(WebView view, String url, String message, String defaultValue, final android.webkit.JsPromptResult result) {
        if (!ApiClient.isAllowedUrl(url)) {
            result.cancel();
            return true;
        }
        final EditText input = new EditText(activity);
        // The default value is preselected, so typing replaces it.
        input.setText(defaultValue);
        input.setSelectAllOnFocus(true);
        DialogBuilder builder = new DialogBuilder(activity);
        DialogParams params = (DialogParams) builder.params;
        params.title = message;
        params.view = input;
        params.positiveButtonText = "Copy";
        params.positiveButtonListener = new ClipboardPromptListener(this, input, result);
        params.negativeButtonText = params.context.getText(android.R.string.cancel);
        params.negativeButtonListener = new JsDialogClickListener(result, 2);
        params.onCancelListener = new JsDialogCancelListener(result, 1);
        builder.show();
        return true;
    }
}
