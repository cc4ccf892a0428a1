/*
 * Drives the app on a booted Device through its download paths: the signed-out and unpaid prompts,
 * a premium download the server refuses, the downloads tab's empty texts, local search and sort,
 * removal, start-up cleanup of partial files, and sign-out. Helpers sign the account in, locate
 * its download folder, place files there that OfflineStore rejects, and look up the account's
 * alias in the AndroidKeyStore. Assertions match exact substrings of device.screen()'s text dump,
 * so spacing and quotes matter.
 */
package com.rentavia.app;

import static com.rentavia.app.ScreenChecks.until;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import app.offline.ApiClient;
import app.offline.OfflineStore;

import host.Device;
import host.DeviceRunner;
import host.server.Machine;

import java.io.File;
import java.io.IOException;
import java.nio.file.Files;
import java.security.KeyStore;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.shadows.ShadowToast;

/**
 * Downloads behind the premium and licence checks. The stand-in server refuses every download, so
 * no file can ever pass OfflineStore's checks: the tests cover what the app can have (placed files
 * that fail the checks, leftover partial files, empty lists).
 */
@RunWith(DeviceRunner.class)
public class DownloadsTest {
    /** Signs listener1 in on the account screen and comes back to the given text; only the test makes a user premium. */
    static void signIn(Device device, boolean premium, String shown) {
        // The premium expiry is a year ahead: 365 days times 86,400,000 ms, added to the current
        // time in ms.
        if (premium) Machine.server.makePremium("listener1", System.currentTimeMillis() + 365L * 86_400_000L);
        device.act("tap Account");
        device.act("tap Account");
        device.act("signin listener1 one-pass-1");
        // Sign-in is confirmed through ApiClient.userId before the back press, and the caller's
        // text then confirms the list shown afterwards.
        until(device, () -> ApiClient.userId.equals("listener1"));
        device.act("back");
        until(device, () -> device.screen().contains(shown));
    }

    static Device premiumUser() {
        Device device = Device.boot();
        device.act("wait 2000");
        signIn(device, true, "\"Static Horizon\"");
        return device;
    }

    static File offline(Device device, String name) {
        // All files live in the account's folder offline/listener1 under noBackupFilesDir; an
        // empty name returns that folder itself.
        return new File(device.app.getNoBackupFilesDir(), "offline/listener1/" + name);
    }

    /** A file in listener1's download folder that fails every check (no signed header). */
    static File place(Device device, String name) throws IOException {
        File file = offline(device, name);
        file.getParentFile().mkdirs();
        Files.write(file.toPath(), new byte[] {0, 0, 0, 2, '{', '}'});
        return file;
    }

    static boolean hasKey(String account) throws Exception {
        KeyStore store = KeyStore.getInstance("AndroidKeyStore");
        // An AndroidKeyStore must be loaded, here with null, before containsAlias can be asked.
        store.load(null);
        return store.containsAlias(OfflineStore.keyAlias(account));
    }

    @Test
    public void signedOutDownloadOffersTheAccountScreen() {
        Device device = Device.boot();
        device.act("wait 2000");
        device.act("tap More actions");
        device.act("tap Download for offline · Premium");
        String screen = device.screen();
        // Screen dumps put dialog contents under an "== dialog" header, each text quoted and
        // indented two spaces, so the match is exact to the character.
        assertTrue(screen, screen.contains("== dialog\n  \"Offline downloads are for Premium accounts.\"\n  \"Account\"\n"));
        device.act("tap Account");
        assertEquals("account", device.top().getIntent().getStringExtra("screen"));
        assertTrue(device.top() instanceof PlatformActivity);
    }

    @Test
    public void unpaidDownloadFromThePlayerSheetOnlySaysOk() {
        Device device = Device.boot();
        device.act("wait 2000");
        signIn(device, false, "\"Static Horizon\"");
        device.act("tap Static Horizon");
        device.act("wait 500");
        device.act("tap mini_info");
        // The toast count is read before the tap, so the last assertion proves the unpaid path
        // showed no toast.
        int toasts = ShadowToast.shownToastCount();
        device.act("tap Download");
        String screen = device.screen();
        assertTrue(screen, screen.contains("\"Offline downloads are for Premium accounts.\"\n  \"OK\"\n"));
        device.act("tap OK");
        assertTrue(device.top() instanceof RentaViaActivity);
        assertFalse(device.screen().contains("Offline downloads are for Premium"));
        assertEquals(toasts, ShadowToast.shownToastCount());
    }

    @Test
    public void premiumDownloadStartsOnceReachesTheServerAndFails() throws Exception {
        Device device = premiumUser();
        device.act("tap Static Horizon");
        device.act("wait 500");
        device.act("tap mini_info");
        int toasts = ShadowToast.shownToastCount();
        device.tap("Download");
        // The second tap adds no toast: exactly one start is expected.
        device.tap("Download");
        assertEquals(toasts + 1, ShadowToast.shownToastCount());
        assertEquals("Download started", ShadowToast.getTextOfLatestToast());
        device.back();
        device.tap("More actions");
        // While the download runs, the track menu lists the entry as disabled.
        assertTrue(device.screen().contains("  Downloading… (disabled)\n"));
        device.back();
        until(device, () -> device.screen().contains("\"Download failed\""));
        // The server refuses (503 for a premium user): the device key was made and sent, no file is kept.
        assertTrue(device.screen().contains("\"Download failed\"\n  \"Download unavailable. Please try again.\"\n  \"OK\""));
        assertTrue(hasKey("listener1"));
        // list() returns null if the folder was never made, so null and an empty array both mean
        // no file was kept.
        String[] left = offline(device, "").list();
        assertTrue(left == null || left.length == 0);
        device.act("tap OK");
        device.act("tap More actions");
        String screen = device.screen();
        assertTrue(screen, screen.contains("  Download for offline · Premium\n") && !screen.contains("Remove download"));
    }

    @Test
    public void downloadsTabShowsItsEmptyTextsPremiumOrNot() throws Exception {
        Device device = Device.boot();
        device.act("wait 2000");
        device.act("tap section_downloads");
        assertTrue(device.screen().contains("\"Downloads\"\n    \"Newest\"\n    (Refresh)\n    \"Offline downloads are for Premium accounts.\"\n"));
        // The wait text doubles as the check that a premium account sees the other empty text.
        signIn(device, true, "(Refresh)\n    \"No downloads yet.\"\n");
        // A file that fails its checks (here: no signed header) is not listed.
        place(device, "t09.rentavia");
        device.act("tap Refresh");
        device.act("wait 500");
        String screen = device.screen();
        // No #main_list in the dump means no list was built for the placed file.
        assertTrue(screen, screen.contains("(Refresh)\n    \"No downloads yet.\"\n") && !screen.contains("#main_list"));
    }

    @Test
    public void downloadsSearchAndSortStayLocal() {
        Device device = premiumUser();
        device.act("tap Most played");
        // menuSize counts every line after the "== menu" header, so the menu must come last in the
        // dump; the main sort menu has three entries, the downloads one four.
        assertEquals(3, menuSize(device.screen()));
        device.act("back");
        device.act("tap section_downloads");
        device.act("tap Newest");
        String screen = device.screen();
        assertTrue(screen, screen.contains("== menu\n  Newest\n  Title\n  Most played\n  Most liked\n"));
        // After choosing Most liked and typing, the downloads section stays selected and the
        // header becomes Search results with the chosen sort.
        device.act("tap Most liked");
        device.act("type fog");
        device.act("wait 500");
        screen = device.screen();
        assertTrue(screen, screen.contains("\"Downloads\" #section_downloads [selected]"));
        assertTrue(screen, screen.contains("\"Search results\"\n    \"Most liked\"\n    (Refresh)\n    \"No downloads yet.\"\n"));
    }

    static int menuSize(String screen) {
        // For a dump ending "== menu\n  Newest\n  Title\n" the split gives three lines, since
        // Java's split drops the trailing empty string, and the result is 2.
        return screen.substring(screen.indexOf("== menu\n")).split("\n").length - 1;
    }

    @Test
    public void removeDownloadDeletesTheFile() throws Exception {
        Device device = premiumUser();
        File file = place(device, "t09.rentavia");
        device.act("tap More actions");
        String screen = device.screen();
        // A placed file already turns the menu entry into Renew and adds Remove, even though it
        // fails the checks.
        assertTrue(screen, screen.contains("  Renew download · Premium\n") && screen.contains("  Remove download\n"));
        device.act("tap Remove download");
        // The file is gone right after the tap, with no wait.
        assertFalse(file.exists());
        device.act("tap More actions");
        screen = device.screen();
        assertTrue(screen, screen.contains("  Download for offline · Premium\n") && !screen.contains("Remove download"));
    }

    @Test
    public void leftoverPartialFilesAreDeletedAtStart() throws Exception {
        Device device = Device.boot();
        File part = place(device, "t09.3f1c.part"), kept = place(device, "t09.rentavia");
        // A new start of the app's process: fresh static state, and the application's onCreate again.
        OfflineStore.context = null;
        device.app.onCreate();
        // Both files hold the same bytes, so only the .part name decides which one start-up
        // deletes.
        assertFalse(part.exists());
        assertTrue(kept.exists());
    }

    @Test
    public void signingOutWipesTheAccountsDownloadsAndKey() throws Exception {
        Device device = premiumUser();
        device.act("tap More actions");
        device.act("tap Download for offline · Premium");
        // The refused download is what creates the device key asserted next.
        until(device, () -> device.screen().contains("\"Download failed\""));
        device.act("tap OK");
        assertTrue(hasKey("listener1"));
        // The file is placed after the key exists, so sign-out has both to remove.
        File file = place(device, "t09.rentavia");
        device.act("tap Account");
        device.act("tap Account");
        device.act("signout");
        until(device, () -> ApiClient.userId.isEmpty());
        assertFalse(file.exists());
        assertFalse(hasKey("listener1"));
    }
}
