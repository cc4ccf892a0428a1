/*
 * Opens the app's web screens, mostly through the header's account menu, and checks what the app
 * does around the WebView: the script it hands each page, link handling, load failure and retry,
 * the file chooser, JavaScript dialogs, sign-in and sign-out, Google sign-in reports and the
 * theme. Robolectric's WebView runs no script, so script() reads the last evaluated JavaScript as
 * the record of what the page was told. The tests share the device field, which boot() sets, and
 * menu() returns the web screen on top or null. Machine.server.down makes the server fail and
 * recover, and the waitFor pauses give the server's answers time to arrive.
 */
package com.rentavia.app;

import static org.junit.Assert.assertArrayEquals;
import static com.rentavia.app.ScreenChecks.shows;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.ClipData;
import android.content.ClipboardManager;
import android.content.Intent;
import android.graphics.drawable.ColorDrawable;
import android.net.Uri;
import android.os.Looper;
import android.view.View;
import android.webkit.JsPromptResult;
import android.webkit.JsResult;
import android.webkit.WebChromeClient;

import app.offline.ApiClient;
import app.offline.OfflineStore;

import host.Device;
import host.DeviceRunner;
import host.server.Machine;

import java.io.File;
import java.nio.file.Files;
import java.time.Duration;
import java.util.ArrayList;
import java.util.Set;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.shadow.api.Shadow;
import org.robolectric.shadows.ShadowJsResult;

@RunWith(DeviceRunner.class)
public class WebScreensTest {
    /**
     * The expected background colours of the classic and modern palettes. They are compared with
     * the static RentaViaActivity.C_BG and with the root view's background.
     */
    static final int CLASSIC_BG = 0xFF111312, MODERN_BG = 0xFF08080C;
    Device device;

    void boot() {
        device = Device.boot();
        // The 2 s pause lets the first page load before any test taps.
        device.waitFor(2000);
    }

    RentaViaActivity main() { return device.controller(RentaViaActivity.class).get(); }

    /** Opens an item of the header's account menu. */
    PlatformActivity menu(String item) {
        device.act("tap Account");
        device.act("tap " + item);
        // Gives null when the item opens no web screen, as with the theme item, whose dialog the
        // tests read from the screen instead.
        return device.top() instanceof PlatformActivity ? (PlatformActivity) device.top() : null;
    }

    /** What the app last handed to the page (Robolectric's WebView runs no script). */
    static String script(PlatformActivity page) { return shadowOf(page.webView).getLastEvaluatedJavascript(); }

    void signIn(String user, String password) {
        // Signs in on the account web screen and waits for the server. It then goes back to the
        // main screen and waits again, so the lists can reload with the user's state.
        menu("Account");
        device.act("signin " + user + " " + password);
        device.waitFor(1000);
        device.act("back");
        device.waitFor(1500);
    }

    @Test
    public void accountMenuOpensEachWebScreenWithItsOwnScriptAndBackClosesIt() {
        boot();
        String[][] screens = {{"Account", "account", "getElementById('accountButton')"}, {"Studio", "studio", "setView('studio')"},
                {"Payments", "payments", "rentaviaCommerce.open()"}, {"Playlists", "playlists", "setView('playlists')"}};
        for (String[] s : screens) {
            PlatformActivity page = menu(s[0]);
            assertEquals(s[1], page.screen);
            // The header shows the item's title, and the web line shows that the server's root
            // page was loaded.
            shows(device.screen(), "== PlatformActivity", "\"" + s[0] + "\"", "web: " + Device.baseUrl() + "/\n");
            // The server's page loaded; the screen's own action waits for the page's sign-in state.
            assertEquals(View.GONE, page.progressBar.getVisibility());
            // Every screen's action is wrapped in window.rentaviaAuth.ready.then(...), so it runs
            // only after the page knows its sign-in state; s[2] is each screen's own call.
            assertTrue(script(page), script(page).startsWith("window.rentaviaAuth.ready.then(") && script(page).contains(s[2]));
            // Studio is left through its own Back button, the other screens through the system
            // back.
            device.act(s[1].equals("studio") ? "tap Back" : "back");
            assertTrue(device.top() instanceof RentaViaActivity);
        }
    }

    @Test
    public void playlistsTabAndAddToPlaylistOpenThePlaylistsScreen() {
        boot();
        String first = main().visibleTracks.get(0).id;
        device.act("tap section_playlists");
        PlatformActivity page = (PlatformActivity) device.top();
        assertEquals("playlists", page.screen);
        // Opened from the tab with no track, fetchIds gets a single empty id.
        assertTrue(script(page), script(page).contains("setView('playlists')") && script(page).contains("fetchIds([\"\"])"));
        device.act("back");
        device.waitFor(1500);
        device.act("tap Add to playlist");
        page = (PlatformActivity) device.top();
        assertEquals("playlists", page.screen);
        // The first visible track's id is expected, so the tap must hit the first row's button,
        // and the page then opens its add step.
        assertTrue(script(page), script(page).contains("fetchIds([\"" + first + "\"])") && script(page).contains("openAdd(t)"));
    }

    @Test
    public void externalLinksOpenOutsideOwnPagesInPlaceAndCloseEndsTheScreen() {
        boot();
        PlatformActivity page = menu("Account");
        device.act("open https://example.org/help");
        Intent view = device.sent.get(device.sent.size() - 1);
        assertEquals(Intent.ACTION_VIEW, view.getAction());
        assertEquals("https://example.org/help", view.getDataString());
        // An outside https link leaves the app as a browsable ACTION_VIEW intent.
        assertTrue(view.hasCategory(Intent.CATEGORY_BROWSABLE));
        // Other schemes are dropped; the server's own pages load in place.
        int sent = device.sent.size();
        device.act("open ftp://example.org/file");
        device.act("open " + Device.baseUrl() + "/?track=t01");
        // Neither the ftp link nor the server's own page added an intent: the first is dropped and
        // the second loads in the WebView.
        assertEquals(sent, device.sent.size());
        assertEquals(Device.baseUrl() + "/?track=t01", shadowOf(page.webView).getLastLoadedUrl());
        assertSame(page, device.top());
        device.act("open rentavia://close");
        assertTrue(device.top() instanceof RentaViaActivity);
    }

    @Test
    public void failedPageShowsTheErrorAndATapRetriesAndShowsThePage() {
        boot();
        // The server is taken down before the screen opens, so the page load fails.
        Machine.server.down = true;
        PlatformActivity page = menu("Account");
        String error = page.messageView.getText().toString();
        shows(device.screen(), error);
        // The error text replaces the WebView while the load has failed.
        assertEquals(View.GONE, page.webView.getVisibility());
        Machine.server.down = false;
        device.tap(error);
        device.settle();
        // A tap on the error reloads exactly once, and then the page and its script come back.
        assertEquals(1, shadowOf(page.webView).getReloadInvocations());
        assertEquals(View.GONE, page.messageView.getVisibility());
        assertEquals(View.VISIBLE, page.webView.getVisibility());
        assertTrue(script(page), script(page).contains("getElementById('accountButton')"));
    }

    @Test
    public void fileChooserHandsThePickedFileToThePageOrNothing() {
        boot();
        PlatformActivity page = menu("Account");
        WebChromeClient.FileChooserParams params = new WebChromeClient.FileChooserParams() {
            @Override public int getMode() { return MODE_OPEN; }
            @Override public String[] getAcceptTypes() { return new String[] {"image/*"}; }
            @Override public boolean isCaptureEnabled() { return false; }
            @Override public CharSequence getTitle() { return null; }
            @Override public String getFilenameHint() { return null; }
            @Override public Intent createIntent() { return new Intent(Intent.ACTION_GET_CONTENT).addCategory(Intent.CATEGORY_OPENABLE).setType("image/*"); }
        };
        // The page's file input, as the browser hands it to the app; the chooser is another app.
        ArrayList<Uri[]> answers = new ArrayList<>();
        WebChromeClient chrome = shadowOf(page.webView).getWebChromeClient();
        // Returning true means the app takes the callback; answers::add records each value the app
        // hands back.
        assertTrue(chrome.onShowFileChooser(page.webView, answers::add, params));
        device.settle();
        Intent chooser = device.sent.get(device.sent.size() - 1);
        assertEquals(Intent.ACTION_GET_CONTENT, chooser.getAction());
        Uri picked = Uri.parse("content://media/external/images/media/7");
        // receiveResult delivers the picked content URI as if the chooser app had returned it.
        shadowOf(page).receiveResult(chooser, Activity.RESULT_OK, new Intent().setData(picked));
        chrome.onShowFileChooser(page.webView, answers::add, params);
        device.settle();
        shadowOf(page).receiveResult(device.sent.get(device.sent.size() - 1), Activity.RESULT_CANCELED, null);
        // Two answers arrive: the picked URI for OK and null for the cancelled pick. fileCallback
        // is cleared afterwards, so the next chooser starts fresh.
        assertEquals(2, answers.size());
        assertArrayEquals(new Uri[] {picked}, answers.get(0));
        assertNull(answers.get(1));
        assertNull(page.fileCallback);
    }

    @Test
    public void confirmAndPromptDialogsAnswerThePageAndCopyCopies() {
        boot();
        PlatformActivity page = menu("Playlists");
        WebChromeClient chrome = shadowOf(page.webView).getWebChromeClient();
        String url = Device.baseUrl() + "/";
        // Each JsResult gets a listener that does nothing; the outcome is read from getResult or
        // from its Robolectric shadow.
        JsResult ok = new JsResult(r -> { }), back = new JsResult(r -> { }), foreign = new JsResult(r -> { });
        chrome.onJsConfirm(page.webView, url, "Delete this playlist?", ok);
        shows(device.screen(), "== dialog", "\"Delete this playlist?\"");
        device.act("tap OK");
        assertTrue(ok.getResult());
        chrome.onJsConfirm(page.webView, url, "Delete this playlist?", back);
        device.act("back");
        // The system back on the dialog cancels the confirm.
        assertTrue(((ShadowJsResult) Shadow.extract(back)).wasCancelled());
        // A page from elsewhere gets no dialog.
        chrome.onJsConfirm(page.webView, "https://example.org/", "Pay now?", foreign);
        assertTrue(((ShadowJsResult) Shadow.extract(foreign)).wasCancelled());
        assertFalse(device.screen().contains("Pay now?"));
        // The prompt's Copy puts the edited text on the clipboard and answers the page with it.
        String link = url + "#playlist/3f2b8c1e-6a4d-4e2f-9b7a-1c5d8e9f0a11";
        JsPromptResult prompt = new JsPromptResult(r -> { }), cancelled = new JsPromptResult(r -> { });
        // The prompt's default value is the page URL; Cancel must cancel the result.
        chrome.onJsPrompt(page.webView, url, "Playlist link", url, cancelled);
        device.act("tap Cancel");
        assertTrue(((ShadowJsResult) Shadow.extract(cancelled)).wasCancelled());
        chrome.onJsPrompt(page.webView, url, "Playlist link", url, prompt);
        device.act("type " + link);
        device.act("tap Copy");
        ClipData clip = page.getSystemService(ClipboardManager.class).getPrimaryClip();
        assertEquals("Playlist link", clip.getDescription().getLabel());
        assertEquals(link, clip.getItemAt(0).getText().toString());
        // The page is answered with the edited link, the same text that went to the clipboard.
        assertEquals(link, prompt.getStringResult());
    }

    @Test
    public void signingInAndOutRefreshesUserPremiumAndListsAndClearsTheDownloads() throws Exception {
        boot();
        // 86_400_000 ms is 24 h, so listener1 is premium until a day from now.
        Machine.server.makePremium("listener1", System.currentTimeMillis() + 86_400_000L);
        assertTrue(main().likedIds.isEmpty());
        signIn("listener1", "one-pass-1");
        assertEquals("listener1", ApiClient.userId);
        assertTrue(ApiClient.premium);
        // The liked set comes from the server once the user has signed in.
        assertEquals(Set.of("t03", "t09", "t12", "t17"), main().likedIds);
        shows(device.screen(), "(Remove like ·");
        File download = OfflineStore.getDownloadFile("listener1", "t03");
        Files.write(download.toPath(), new byte[] {1, 2, 3});
        menu("Account");
        device.act("signout");
        // Signing out deletes listener1's downloaded file at once, before the user even leaves the
        // web screen.
        assertFalse(download.exists());
        device.waitFor(1000);
        device.act("back");
        device.waitFor(1500);
        assertEquals("", ApiClient.userId);
        assertFalse(ApiClient.premium);
        assertTrue(main().likedIds.isEmpty());
        assertFalse(device.screen().contains("(Remove like ·"));
    }

    @Test
    public void googleSignInReportsItsOutcomeToThePage() {
        boot();
        PlatformActivity page = menu("Account");
        // A 43-character nonce (six characters seven times, plus one) that is accepted as well
        // formed; "short" below is not.
        String nonce = "n0nce_".repeat(7) + "x";
        // The plain sign-in stand-in has no credential provider: the page is told so, and may ask again.
        device.act("open rentavia://google-sign-in?client_id=rentavia-web.apps.googleusercontent.com&nonce=" + nonce);
        device.waitFor(200);
        String js = script(page);
        // The outcome reaches the page as a rentavia-google-sign-in CustomEvent whose detail
        // echoes the nonce and carries the error.
        assertTrue(js, js.startsWith("window.dispatchEvent(new CustomEvent('rentavia-google-sign-in',{detail:")
                && js.contains("\"nonce\":\"" + nonce + "\"") && js.contains("no provider"));
        assertNull(page.helper.o);
        // A malformed nonce is reported as an expired sign-in.
        device.act("open rentavia://google-sign-in?client_id=rentavia-web.apps.googleusercontent.com&nonce=short");
        device.waitFor(200);
        assertTrue(script(page), script(page).contains("Google sign-in expired"));
        // Both reports leave the page where it was, at the server's root.
        assertEquals(Device.baseUrl() + "/", shadowOf(page.webView).getLastLoadedUrl());
    }

    @Test
    public void themeItemRebuildsTheScreenInThePaletteAndKeepsTheChoice() {
        boot();
        menu("Theme · Modern");
        shows(device.screen(), "== dialog", "\"Modern\"", "\"Classic\"");
        device.act("tap Classic");
        // Choosing Classic sets the static C_BG and the root background at once, and saves
        // "classic" under "theme" in the appearance preferences.
        assertEquals(CLASSIC_BG, RentaViaActivity.C_BG);
        assertEquals(CLASSIC_BG, ((ColorDrawable) main().root.getBackground()).getColor());
        assertEquals("classic", main().getSharedPreferences("appearance", 0).getString("theme", ""));
        // A new screen of the app starts in the kept palette.
        RentaViaActivity.C_BG = 0;
        device.controller(RentaViaActivity.class).recreate();
        assertEquals(CLASSIC_BG, ((ColorDrawable) main().root.getBackground()).getColor());
        device.act("tap Account");
        // The theme item's label names the current palette.
        shows(device.screen(), "Theme · Classic");
        PlatformActivity page = menu("Account");
        // Web screens take the palette too, as the background of their message view shows.
        assertEquals(CLASSIC_BG, ((ColorDrawable) page.messageView.getBackground()).getColor());
    }

    @Test
    public void signedInThemeGoesToTheServerAndTheServersThemeAppliesOnThePoll() throws Exception {
        boot();
        // listener2 chose classic on the server: it applies once signed in.
        signIn("listener2", "two-pass-2");
        // listener2's classic theme from the server applies on sign-in.
        assertEquals(CLASSIC_BG, RentaViaActivity.C_BG);
        menu("Theme · Classic");
        device.act("tap Modern");
        device.waitFor(800);
        assertEquals(MODERN_BG, RentaViaActivity.C_BG);
        // With the session now open, the server's state endpoint reports the theme that was just
        // chosen.
        assertEquals("modern", ApiClient.requestJson("/api/state", null, 5000).getString("theme"));
        // A choice the server could not take stays until the next state poll brings the server's theme back.
        Machine.server.down = true;
        menu("Theme · Modern");
        device.act("tap Classic");
        device.waitFor(800);
        // The server is down, so a toast reports the failure, while the local choice of classic
        // still applies.
        shows(device.screen(), "toast: Could not reach the server.");
        assertEquals(CLASSIC_BG, RentaViaActivity.C_BG);
        Machine.server.down = false;
        // Idling the main looper for 60 s lets the state poll run, which brings the server's
        // modern theme back.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(60));
        device.waitFor(1000);
        assertEquals(MODERN_BG, RentaViaActivity.C_BG);
        assertEquals(MODERN_BG, ((ColorDrawable) main().root.getBackground()).getColor());
    }
}
