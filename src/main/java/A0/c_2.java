package A0;

import app.offline.PlatformWebViewClient;

import com.rentavia.app.PlatformActivity;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Callbacks grouped by kind. Kind 2 hands the Google sign-in outcome to the page that asked for
 * it, as a "rentavia-google-sign-in" event whose detail holds the nonce and either the credential
 * or the error message.
 */
public final class c_2 {
    public final int kind;
    public final Object owner, arg;

    public c_2(Object owner, Object arg, int kind) {
        this.kind = kind;
        this.owner = owner;
        this.arg = arg;
    }

    public final void l(Object credential, String error) {
        switch (kind) {
            case 2: {
                PlatformActivity activity = ((PlatformWebViewClient) owner).activity;
                JSONObject detail = new JSONObject();
                try {
                    detail.put("nonce", arg).put("credential", credential == null ? null : credential.toString()).put("error", error);
                } catch (JSONException ignored) {}
                String script = "window.dispatchEvent(new CustomEvent('rentavia-google-sign-in',{detail:" + detail + "}))";
                // The page is only told while the screen still exists.
                activity.runOnUiThread(() -> { if (!activity.isDestroyed()) activity.webView.evaluateJavascript(script, null); });
                return;
            }
        }
    }
}
