/*
 * Positive-button handler for the JavaScript prompt dialog. It copies the edited text to the
 * clipboard under the label "Playlist link" and confirms the prompt with that same text, so the
 * page receives what the user left in the field.
 */
package app.offline;

import android.content.Context;
import android.webkit.JsPromptResult;
import android.widget.EditText;

public final class ClipboardPromptListener implements android.content.DialogInterface.OnClickListener {
    public final EditText input;
    public final JsPromptResult promptResult;

    public final PlatformChromeClient owner;

    public ClipboardPromptListener(PlatformChromeClient owner, EditText input, JsPromptResult promptResult) {
        this.owner = owner;
        this.input = input;
        this.promptResult = promptResult;
    }

    @Override
    public final void onClick(android.content.DialogInterface dialog, int which) {
        android.content.ClipboardManager clipboard = (android.content.ClipboardManager) owner.activity.getSystemService(Context.CLIPBOARD_SERVICE);
        clipboard.setPrimaryClip(android.content.ClipData.newPlainText("Playlist link", input.getText()));
        promptResult.confirm(input.getText().toString());
    }
}
