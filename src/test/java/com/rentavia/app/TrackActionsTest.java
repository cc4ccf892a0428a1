/*
 * Drives the booted app with the device's act commands and checks actions on single tracks: likes
 * from rows and the player sheet, sharing, links opened on the device, the track menu's queue,
 * manage and download items, and playlists handed over from the web screen. The static helpers
 * read state off the running app. boot waits for the first page and can sign in first. playing and
 * queue read the player service of the main activity. lastSent, sharedText and script read the
 * intents the app sent and the last script the web screen evaluated. Each test boots its own
 * device, and checks that follow a server round trip poll with ScreenChecks.until.
 */
package com.rentavia.app;

import static com.rentavia.app.ScreenChecks.until;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.net.Uri;

import app.offline.ApiClient;
import app.offline.OfflineStore;

import host.Device;
import host.DeviceRunner;

import java.io.File;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.List;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.shadows.ShadowToast;

@RunWith(DeviceRunner.class)
public class TrackActionsTest {
    /**
     * A plain substring test on the printed screen that returns a boolean, so it can serve as an
     * until condition; unlike ScreenChecks.shows it asserts nothing.
     */
    static boolean shows(Device device, String text) { return device.screen().contains(text); }

    /** Boots, waits for the first page, and signs listener1 in on the account screen when asked. */
    static Device boot(boolean signIn) {
        Device device = Device.boot();
        // Waits for the most played track, which leads the default order, so no tap lands before
        // the first page is there.
        until(device, () -> shows(device, "\"Static Horizon\""));
        if (signIn) {
            // The first tap opens the header's account menu and the second picks its Account item,
            // as menu() does in WebScreensTest.
            device.act("tap Account");
            device.act("tap Account");
            device.act("signin listener1 one-pass-1");
            // Sign-in counts as done only when the app's static ApiClient.userId has switched to
            // listener1.
            until(device, () -> ApiClient.userId.equals("listener1"));
            device.act("back");
            // Back on the list, the top track's row must offer "Remove like" at 72, which shows
            // that the signed-in user's likes were loaded.
            until(device, () -> shows(device, "(Remove like · 72)"));
        }
        return device;
    }

    /**
     * Taken from the controller on each call, so the helpers always read the current activity
     * instance.
     */
    static RentaViaActivity main(Device device) { return device.controller(RentaViaActivity.class).get(); }

    static String playing(Device device) {
        RentaViaActivity main = main(device);
        // Gives "" when there is no player service or U0() returns null, so waits on playing(...)
        // can poll before playback starts without a NullPointerException.
        return main.playerService == null || main.playerService.U0() == null ? "" : main.playerService.U0().a;
    }

    static List<String> queue(Device device) {
        ArrayList<String> ids = new ArrayList<>();
        // Builds the list in index order from 0 up to W0() and fetches main(device) on every step;
        // unlike playing, it needs a player service to exist.
        for (int i = 0; i < main(device).playerService.W0(); i++) ids.add(main(device).playerService.X0(i).a);
        return ids;
    }

    /**
     * The newest intent the device recorded; with none recorded, get(-1) throws.
     */
    static Intent lastSent(Device device) { return device.sent.get(device.sent.size() - 1); }

    static String sharedText(Device device) {
        Intent chooser = lastSent(device);
        assertEquals(Intent.ACTION_CHOOSER, chooser.getAction());
        // The share sheet wraps the real share intent in EXTRA_INTENT, and the link is that inner
        // intent's EXTRA_TEXT.
        return chooser.<Intent>getParcelableExtra(Intent.EXTRA_INTENT).getStringExtra(Intent.EXTRA_TEXT);
    }

    static String script(Device device) {
        PlatformActivity web = device.controller(PlatformActivity.class).get();
        // Robolectric's WebView runs no script, so the last evaluated JavaScript is the only
        // record of what the app told the page.
        return shadowOf(web.webView).getLastEvaluatedJavascript();
    }

    @Test
    public void likeAndUnlikeFromRowsFollowTheServer() {
        Device device = boot(true);
        // Taps by the row's like label: the liked top track at 72 drops by one to 71 and its label
        // turns to "Like track".
        device.act("tap Remove like · 72");
        until(device, () -> shows(device, "\"♡ 71\" (Like track · 71)"));
        // An unliked row at 59 goes the other way, to 60 with a filled heart.
        device.act("tap Like track · 59");
        until(device, () -> shows(device, "\"♥ 60\" (Remove like · 60)"));
        // A reload reads likes and counts back from the server.
        device.act("tap Refresh");
        until(device, () -> shows(device, "\"♡ 71\" (Like track · 71)") && shows(device, "\"♥ 60\" (Remove like · 60)"));
        // The liked section lists only liked tracks, so Static Horizon, unliked above, must be
        // absent.
        device.act("tap Liked");
        until(device, () -> shows(device, "\"Boom Bap Fixture\""));
        assertFalse(shows(device, "\"Static Horizon\""));
        // Unliked in the liked section, the row leaves it at once.
        device.act("tap Remove like · 60");
        until(device, () -> !shows(device, "\"Boom Bap Fixture\""));
        assertTrue(shows(device, "\"Neon Checksum\""));
    }

    @Test
    public void failedLikeShowsItsMessageAndKeepsTheHeart() {
        Device device = boot(false);
        // Signed out, the server refuses the like.
        device.act("tap Like track · 72");
        // String.valueOf turns a missing toast (null) into "null", so the wait polls without
        // throwing.
        until(device, () -> "Could not reach the server.".equals(String.valueOf(ShadowToast.getTextOfLatestToast())));
        assertTrue(shows(device, "\"♡ 72\" (Like track · 72)"));
        // t09 is the track that tapping Static Horizon plays in the next test, so the failed like
        // also left the local liked set unchanged.
        assertFalse(main(device).likedIds.contains("t09"));
    }

    @Test
    public void playerSheetLikesSharesAndOpensTheTrackMenu() {
        Device device = boot(true);
        device.act("tap Static Horizon");
        until(device, () -> playing(device).equals("t09"));
        // mini_info opens the player sheet for the track that is playing.
        device.act("tap mini_info");
        device.act("tap Remove like");
        // Both must hold: the count fell to 71 and the sheet's button now reads Like.
        until(device, () -> shows(device, "\"♡ 71 · ") && shows(device, "(Like)"));
        device.act("tap Share track");
        assertTrue(shows(device, "\"Post on X\"") && shows(device, "\"Share link\""));
        device.act("tap Post on X");
        Uri post = lastSent(device).getData();
        // The post link goes to twitter.com and carries the same track link that Share link
        // produces, as its url parameter.
        assertEquals("twitter.com", post.getHost());
        assertEquals(Device.baseUrl() + "/?track=t09", post.getQueryParameter("url"));
        device.act("tap Share track");
        device.act("tap Share link");
        assertEquals(Device.baseUrl() + "/?track=t09", sharedText(device));
        device.act("tap More");
        // listener1 is not premium here, so the download item carries the Premium mark.
        assertTrue(shows(device, "== menu\n  Play next\n  Add to queue\n  Share link\n  Download for offline · Premium\n  Add to playlist\n"));
        device.act("tap Add to playlist");
        PlatformActivity web = device.controller(PlatformActivity.class).get();
        assertEquals("playlists", web.getIntent().getStringExtra("screen"));
        assertEquals("t09", web.getIntent().getStringExtra("track_id"));
        // The playlists page is told to fetch this track id before it can add it.
        assertTrue(script(device), script(device).contains("fetchIds([\"t09\"])"));
    }

    @Test
    public void sharedLinkAndTrackLinksPlayThatTrack() {
        Device device = boot(false);
        device.act("tap Share link");
        String link = sharedText(device);
        assertEquals(Device.baseUrl() + "/?track=t09", link);
        // The shared link, opened on the device, plays the loaded track.
        device.act("intent " + link);
        until(device, () -> playing(device).equals("t09"));
        // A track that is not in the loaded list is fetched by its id.
        assertFalse(main(device).trackById.containsKey("t26"));
        device.act("intent " + Device.baseUrl() + "/?track=t26");
        until(device, () -> playing(device).equals("t26"));
    }

    @Test
    public void playlistLinkOpensTheWebScreenAndOtherLinksAreIgnored() {
        Device device = boot(false);
        // other reaches the same server under the name localhost, so only the host differs from
        // the links the app accepts.
        String uuid = "c1d2e3f4-a5b6-4c7d-8e9f-0a1b2c3d4e33", other = Device.baseUrl().replace("127.0.0.1", "localhost");
        // Another host, a malformed playlist id and a malformed track id do nothing.
        for (String link : new String[] {other + "/#playlist/" + uuid, other + "/?track=t07", Device.baseUrl() + "/#playlist/xyz",
                Device.baseUrl() + "/?track=t0%247"}) {
            // For each link, after 1.5 s the main screen is still on top and nothing plays.
            device.act("intent " + link);
            device.act("wait 1500");
            assertTrue(link, device.top() instanceof RentaViaActivity);
            assertEquals(link, "", playing(device));
        }
        device.act("intent " + Device.baseUrl() + "/#playlist/" + uuid);
        PlatformActivity web = device.controller(PlatformActivity.class).get();
        assertTrue(device.top() == web);
        assertEquals("playlists", web.getIntent().getStringExtra("screen"));
        assertEquals(uuid, web.getIntent().getStringExtra("playlist_id"));
        // The playlist is opened inside the page by setting its location hash.
        assertTrue(script(device), script(device).contains("location.hash='playlist/" + uuid + "'"));
    }

    static String playLink(String ids, String start) {
        return "open rentavia://playlist-play?ids=" + Uri.encode(ids) + "&start=" + Uri.encode(start);
    }

    @Test
    public void playlistFromTheWebPlaysFromItsStartInOrder() {
        Device device = boot(false);
        device.act("tap Playlists");
        // A malformed start id is dropped on the web screen.
        device.act(playLink("[\"t11\",\"t13\"]", "t1$"));
        assertTrue(device.top() instanceof PlatformActivity);
        // Duplicates and malformed ids leave the list; the rest keep their order.
        device.act(playLink("[\"t11\",\"t13\",\"t13\",\"x y\",\"t15\",\"t34\"]", "t15"));
        assertTrue(device.top() instanceof RentaViaActivity);
        until(device, () -> playing(device).equals("t15"));
        assertEquals(List.of("t11", "t13", "t15", "t34"), queue(device));
        // A long list plays the page of twenty that holds the start id.
        StringBuilder ids = new StringBuilder("[");
        // Builds "t01" to "t25" with two-digit padding. Pages of twenty are t01–t20 and t21–t25,
        // so start t23 gives the queue t21–t25.
        for (int i = 1; i <= 25; i++) ids.append(i > 1 ? "," : "").append(String.format("\"t%02d\"", i));
        device.act("tap Playlists");
        device.act(playLink(ids + "]", "t23"));
        until(device, () -> playing(device).equals("t23"));
        assertEquals(List.of("t21", "t22", "t23", "t24", "t25"), queue(device));
    }

    @Test
    public void trackMenuPlaysNextAndAddsToTheQueue() {
        Device device = boot(false);
        device.act("tap Static Horizon");
        // Tapping a track on the first page queues that whole page of 20.
        until(device, () -> playing(device).equals("t09") && queue(device).size() == 20);
        device.act("type Neon Checksum");
        // The search narrows the list to one row, so "More actions" hits Neon Checksum's row.
        until(device, () -> main(device).visibleTracks.size() == 1);
        device.act("tap More actions");
        device.act("tap Play next");
        until(device, () -> queue(device).size() == 21);
        // Play next inserts t03 right after the playing track, at index 1, and the queue grows
        // from 20 to 21.
        assertEquals("t03", queue(device).get(1));
        assertEquals("Added to queue", String.valueOf(ShadowToast.getTextOfLatestToast()));
        device.act("tap More actions");
        device.act("tap Add to queue");
        until(device, () -> queue(device).size() == 22);
        // Add to queue appends at the end, index 21 of 22, and playback stays on t09.
        assertEquals("t03", queue(device).get(21));
        assertEquals("t09", playing(device));
    }

    @Test
    public void manageIsOfferedForOwnTracksOnly() {
        Device device = boot(true);
        device.act("tap More actions");
        // The top track is not one of listener1's own, so its menu has no Manage item.
        assertFalse(shows(device, "Manage track"));
        device.act("back");
        device.act("tap Creations");
        // Creations lists the signed-in user's tracks, and Drafted at Dawn is t26, as the asserts
        // below show.
        until(device, () -> shows(device, "\"Drafted at Dawn\""));
        device.act("tap More actions");
        device.act("tap Manage track");
        PlatformActivity web = device.controller(PlatformActivity.class).get();
        assertEquals("manage", web.getIntent().getStringExtra("screen"));
        assertEquals("t26", web.getIntent().getStringExtra("track_id"));
        assertTrue(script(device), script(device).contains("fetchIds([\"t26\"])"));
    }

    @Test
    public void downloadItemsFollowTheFileOnTheDevice() throws Exception {
        Device device = boot(true);
        device.act("tap More actions");
        assertFalse(shows(device, "Remove download"));
        // Not premium: the download item hands on to downloadTrack, which explains Premium.
        device.act("tap Download for offline · Premium");
        assertTrue(shows(device, "Offline downloads are for Premium accounts."));
        device.act("back");
        // One byte written where OfflineStore keeps listener1's download of t09 is enough for the
        // menu to treat the track as downloaded.
        File file = OfflineStore.getDownloadFile("listener1", "t09");
        Files.write(file.toPath(), new byte[] {1});
        device.act("tap More actions");
        assertTrue(shows(device, "Renew download · Premium\n  Remove download\n"));
        device.act("tap Remove download");
        // Remove download deletes the file itself, and the menu then falls back to the first
        // download item.
        assertFalse(file.exists());
        device.act("tap More actions");
        assertTrue(shows(device, "Download for offline · Premium"));
        assertFalse(shows(device, "Remove download"));
    }
}
