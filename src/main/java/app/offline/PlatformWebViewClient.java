/*
 * Intercepts navigation in the activity's WebView and drives the page through injected script.
 * shouldOverrideUrlLoading treats custom-scheme URLs as commands. Sign-in, account change and
 * playlist play are honoured only when the current page passes ApiClient.isAllowedUrl; close is
 * honoured from any page. Allowed URLs load in place, and links with one of three external schemes
 * go to another app. onPageFinished injects scripts whose navigations return through
 * shouldOverrideUrlLoading; most are injected only once per activity, through scriptsInjected.
 */
package app.offline;

import android.app.Activity;
import android.content.ActivityNotFoundException;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.CancellationSignal;
import android.view.View;
import android.webkit.CookieManager;
import android.webkit.WebResourceError;
import android.webkit.WebResourceRequest;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.Toast;

import com.rentavia.app.PlatformActivity;
import com.rentavia.app.R;
import com.rentavia.app.RentaViaActivity;

import java.util.ArrayList;
import java.util.concurrent.Executor;

import org.json.JSONObject;

public final class PlatformWebViewClient extends WebViewClient {
    public final PlatformActivity activity;
    public PlatformWebViewClient(PlatformActivity activity) {this.activity = activity;}

    @Override
    public final boolean shouldOverrideUrlLoading(WebView view, WebResourceRequest request) {
        Uri requested = request.getUrl();
        // Sign-in requests must come from the main frame of an allowed page. True is returned
        // either way, so the WebView never loads the rentavia URL.
        if ("rentavia".equals(requested.getScheme()) && "google-sign-in".equals(requested.getHost())) {
            if (request.isForMainFrame() && ApiClient.isAllowedUrl(view.getUrl())) {
                String clientId = requested.getQueryParameter("client_id");
                String nonce = requested.getQueryParameter("nonce");
                if (clientId != null && nonce != null) {
                    android.support.v4.media.session.w_2 holder = activity.helper;
                    A0.c_2 callback = new A0.c_2(this, nonce, 2);
                    // A pending sign-in keeps its cancellation signal; further requests are ignored meanwhile.
                    if (holder.o == null) {
                        // The client id must end in .apps.googleusercontent.com with only letters,
                        // digits, underscore or hyphen before that suffix. The nonce must be
                        // exactly 43 such characters. Anything else sends the expiry message
                        // through the callback instead of starting a request.
                        if (clientId.matches("[A-Za-z0-9_-]+\\.apps\\.googleusercontent\\.com")
                                && nonce.matches("[A-Za-z0-9_-]{43}")) {
                            // The signal is stored before the request starts, so the null check
                            // above ignores a second sign-in URL while this one is pending.
                            holder.o = new CancellationSignal();
                            Q2.a_2 option = new Q2.a_2(clientId, nonce);
                            ArrayList<Q2.a_2> options = new ArrayList<>();
                            options.add(option);
                            P.k_2 credentialRequest = new P.k_2(G3.c_2.r0(options));
                            CancellationSignal signal = (CancellationSignal) holder.o;
                            PlatformActivity host = (PlatformActivity) holder.m;
                            Executor executor = i2.e_2.A(host);
                            y1.J_2 resultCallback = new y1.J_2(holder, callback, 6, false);
                            P.e_2 provider = d2.i.t(new d2.i(22, host), credentialRequest);
                            // With no provider, the error goes to the same result callback that a
                            // provider would call.
                            if (provider == null) {
                                resultCallback.t(new Q.d_2("getCredentialAsync no provider dependencies found - please ensure the desired provider dependencies are added",
                                        2));
                            } else {
                                provider.onGetCredential(host, credentialRequest, signal, executor, resultCallback);
                            }
                        } else {
                            callback.l(null, "Google sign-in expired. Close this screen and try again.");
                        }
                    }
                }
            }
            return true;
        }
        if ("rentavia".equals(requested.getScheme()) && "account-changed".equals(requested.getHost())
                && ApiClient.isAllowedUrl(view.getUrl())) {
            CookieManager.getInstance().flush();
            // Only a logout clears the stored account and the credential state; a login goes
            // straight to the background refresh.
            if ("logout".equals(requested.getQueryParameter("action"))) {
                OfflineStore.updateAccount(null);
                android.support.v4.media.session.w_2 holder = activity.helper;
                n2.g_2 credentialManager = (n2.g_2) holder.n;
                P.a_2 clearRequest = new P.a_2();
                Executor executor = i2.e_2.A((PlatformActivity) holder.m);
                l3.e_2 clearCallback = new l3.e_2(8);
                P.e_2 provider = d2.i.t(new d2.i(22, (Activity) credentialManager.m), "androidx.credentials.TYPE_CLEAR_CREDENTIAL_STATE");
                if (provider == null) {
                    new Q.a_2();
                } else {
                    provider.onClearCredential(clearRequest, null, executor, clearCallback);
                }
            }
            // Both login and logout queue BackgroundTask 0 on ApiClient.executor, which refreshes
            // the session and then revalidates downloads.
            ApiClient.executor.execute(new BackgroundTask(0));
            return true;
        }
        if ("rentavia".equals(requested.getScheme()) && "playlist-play".equals(requested.getHost())
                && ApiClient.isAllowedUrl(view.getUrl())) {
            String ids = requested.getQueryParameter("ids"), start = requested.getQueryParameter("start");
            // ids must be shorter than 70000 characters and start must be 1 to 128 id characters.
            // A request failing either check is dropped without navigation, since true is still
            // returned.
            if (ids != null && ids.length() < 70000 && start != null && start.matches("[A-Za-z0-9_-]{1,128}")) {
                // CLEAR_TOP with SINGLE_TOP brings an existing RentaViaActivity forward with the
                // new extras instead of stacking another copy. This screen then finishes, so back
                // does not return to it.
                activity.startActivity(new Intent(activity, RentaViaActivity.class)
                        .addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP | Intent.FLAG_ACTIVITY_SINGLE_TOP)
                        .putExtra("playlist_track_ids", ids)
                        .putExtra("playlist_start_id", start));
                activity.finish();
            }
            return true;
        }
        if ("rentavia".equals(requested.getScheme()) && "close".equals(requested.getHost())) {
            activity.finish();
            return true;
        }
        // Allowed URLs return false so the WebView loads them itself; every branch below keeps the
        // page where it is.
        if (ApiClient.isAllowedUrl(requested.toString())) return false;
        String scheme = requested.getScheme();
        // Only these three schemes are handed out as a browsable view intent; any other scheme is
        // dropped silently.
        if ("https".equals(scheme) || "http".equals(scheme) || "solana".equals(scheme)) {
            try {activity.startActivity(new Intent(Intent.ACTION_VIEW, requested).addCategory(Intent.CATEGORY_BROWSABLE));}
            catch (ActivityNotFoundException ignored) {Toast.makeText(activity, R.string.could_not_open_link, Toast.LENGTH_SHORT).show();}
        }
        return true;
    }
    @Override
    public final void onPageFinished(WebView view, String url) {
        if (!ApiClient.isAllowedUrl(url)) return;
        // This flag is set on every allowed page load, before the once-only guard, so the page
        // sees it after each navigation.
        view.evaluateJavascript("window.rentaviaNativeGoogle=true", null);
        CookieManager.getInstance().flush();
        // scriptsInjected lives on the activity, so the listener, theme, style and startup scripts
        // run only for the first allowed page this activity finishes loading.
        if (activity.scriptsInjected) return;
        activity.scriptsInjected = true;
        // The page's auth-change event becomes a navigation to the account-changed URL, which
        // shouldOverrideUrlLoading handles.
        view.evaluateJavascript("window.addEventListener('rentavia-auth-change',()=>{location.href='rentavia://account-changed?action='+(window.rentaviaAuth.user?'login':'logout')})", null);
        // JSONObject.quote turns the stored theme into an escaped string literal, and optional
        // chaining skips the call when the page has no theme object.
        view.evaluateJavascript("window.rentaviaTheme?.set(" + JSONObject.quote(activity.getSharedPreferences("appearance", Context.MODE_PRIVATE).getString("theme", "modern")) + ")", null);
        view.evaluateJavascript("(()=>{const s=document.createElement('style');s.textContent='.sidebar,main>header,#globalSearch,.search-summary,#collection,footer,.player,.queue-panel,.lyrics-panel{display:none!important}main{margin:0!important;padding:16px!important}#studio{padding-top:0!important}';document.head.append(s)})()", null);
        // Close the screen once the last open dialog has closed.
        if (!activity.screen.equals("studio") && !activity.screen.equals("playlists"))
            view.evaluateJavascript("document.querySelectorAll('dialog').forEach(d=>d.addEventListener('close',()=>setTimeout(()=>{if(!document.querySelector('dialog[open]')&&document.getElementById('commerceDialog')?.hidden&&!window.rentaviaWallet?.isBusy?.())location.href='rentavia://close'},50)))", null);
        String trackId = activity.getIntent().getStringExtra("track_id");
        // An id failing the pattern becomes an empty string, so no unchecked text is spliced into
        // the script.
        if (trackId == null || !trackId.matches("[A-Za-z0-9_-]{1,128}")) trackId = "";
        String playlistDeepLink = activity.getIntent().getStringExtra("playlist_id");
        if (playlistDeepLink == null || !playlistDeepLink.matches("[0-9a-fA-F-]{36}")) playlistDeepLink = "";
        // The screen name picks one startup script. For playlists, window.playTrack is replaced so
        // playing a track navigates to the playlist-play URL, with the list's ids as JSON and the
        // chosen track as start. An unknown screen opens the account panel or the login dialog.
        String action = activity.screen.equals("playlists")
                ? "await window.rentaviaPlaylists.ready;await load();setView('playlists');"
                + "window.playTrack=(track,list)=>{location.href='rentavia://playlist-play?ids='"
                + "+encodeURIComponent(JSON.stringify(list?.pageSource?.ids||(list||[track]).map(t=>String(t.id))))+'&start='+encodeURIComponent(String(track.id))};"
                + "const t=(await window.rentaviaCatalog.fetchIds([" + JSONObject.quote(trackId) + "]))[0];"
                + "if(t)window.rentaviaPlaylists.openAdd(t);" + (playlistDeepLink.isEmpty() ? "" : "location.hash='playlist/" + playlistDeepLink + "'")
                : activity.screen.equals("manage")
                ? "await load();const t=(await window.rentaviaCatalog.fetchIds([" + JSONObject.quote(trackId) + "]))[0];"
                + "if(t?.is_mine)window.rentaviaCommerce.openTrack(t);else window.rentaviaAuth.open('login')"
                : activity.screen.equals("studio") ? "setView('studio')"
                : activity.screen.equals("payments") ? "window.rentaviaCommerce.open()"
                : "window.rentaviaAuth.user?document.getElementById('accountButton').click():window.rentaviaAuth.open('login')";
        // The chosen script runs inside an async function once rentaviaAuth.ready resolves, so its
        // awaits work and its auth checks see the settled session.
        view.evaluateJavascript("window.rentaviaAuth.ready.then(async()=>{" + action + "})", null);
    }
    @Override
    public final void onReceivedError(WebView view, WebResourceRequest request, WebResourceError error) {
        // Only main-frame failures swap the WebView for the message view; a failed subresource
        // leaves the page shown.
        if (request.isForMainFrame()) {activity.messageView.setVisibility(View.VISIBLE); activity.webView.setVisibility(View.GONE);}
    }
}
