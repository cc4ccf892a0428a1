/*
 * Drives the library screen end to end on a booted Device: each test boots, acts through text
 * commands such as taps, typing and scrolls, waits a fixed time for loads, and reads the rendered
 * screen back as text. The helpers share the one device field that boot() sets, so boot() must run
 * before tap, activity or aMinutePasses. Assertions combine ScreenChecks.shows with hides and with
 * rows(), which counts track rows by their like buttons. Changes made on the server through
 * ApiClient reach the screen only after aMinutePasses lets the poll run.
 */
package com.rentavia.app;

import static com.rentavia.app.ScreenChecks.shows;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;

import androidx.recyclerview.widget.GridLayoutManager;

import app.offline.ApiClient;

import host.Device;
import host.DeviceRunner;
import host.server.Machine;

import java.time.Duration;

import org.json.JSONObject;
import org.junit.Test;
import org.junit.runner.RunWith;

@RunWith(DeviceRunner.class)
public class LibraryTest {
    /**
     * Set only by boot(), and every other helper reads it, so it stays null until a test boots.
     */
    Device device;

    Device boot() {
        device = Device.boot();
        // The 2500 ms wait lets the first page load, so a test's first tap finds the library list
        // already on screen.
        device.waitFor(2500);
        return device;
    }

    /**
     * Looked up on every call rather than kept, so a test reads whatever activity the controller
     * holds at that moment, including one made by a recreate.
     */
    RentaViaActivity activity() { return device.controller(RentaViaActivity.class).get(); }

    /** Taps, lets the load run, and returns the screen. */
    String tap(String target) {
        // The fixed 1200 ms is the only thing that lets the load finish; a load slower than that
        // would leave the old screen in the returned string.
        device.act("tap " + target);
        device.waitFor(1200);
        return device.screen();
    }

    static void hides(String screen, String... texts) {
        // The failure message carries the whole screen, so the stray text can be found in context.
        for (String text : texts) assertFalse(text + " in\n" + screen, screen.contains(text));
    }

    /** Track rows on the screen: each has one like button. */
    static int rows(String screen) { return screen.split("\\((Like track|Remove like) ·").length - 1; }

    /** The poll's minute passes on the main looper, then its background request is let finish. */
    void aMinutePasses() {
        // idleFor advances the main looper's clock by 60 seconds and runs every task due by then,
        // so the poll's delay fires without a real minute passing.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(60));
        device.waitFor(800);
    }

    @Test
    public void artistGridOpensAnArtistAndItsTitleGoesBack() {
        boot();
        String screen = tap("section_artists");
        // A selected section shows in its tab marker, as in "Artists" #section_artists [selected];
        // the artists appear as grid cells, not as track rows.
        shows(screen, "\"Artists\" #section_artists [selected]", "\"Mossy Decibel\"", "\"Velvet Nullpoint\"", "\"Listener Two\"");
        // The artists section lays the shared trackList out as a grid.
        assertTrue(activity().trackList.getLayoutManager() instanceof GridLayoutManager);
        screen = tap("Paper Oscillators");
        shows(screen, "\"‹  Paper Oscillators\"", "\"Late Night Loop\"", "\"Coffee Break Swing\"");
        // Static Horizon must be absent, which shows the opened list is filtered to this artist
        // and is not the whole library.
        hides(screen, "\"Static Horizon\"");
        assertEquals(6, rows(screen));
        // Tapping the title that starts with ‹ returns to the artist grid, which has no like
        // buttons, so rows() gives zero.
        screen = tap("‹  Paper Oscillators");
        shows(screen, "\"Artists\"\n", "\"Mossy Decibel\"", "\"Paper Oscillators\"");
        assertEquals(0, rows(screen));
        // The genres grid works the same way, and the plain title of a grid does nothing.
        screen = tap("section_genres");
        shows(screen, "\"Classical\"", "\"Hip Hop\"", "\"Jazz\"");
        screen = tap("Genres");
        shows(screen, "\"Classical\"", "\"Jazz\"");
        shows(tap("Hip Hop"), "\"‹  Hip Hop\"", "\"Boom Bap Fixture\"");
    }

    @Test
    public void sectionsSignedOutLoadTheirListsOrTheirHints() {
        boot();
        String screen = tap("section_popular");
        shows(screen, "\"Popular\"\n", "\"Static Horizon\"");
        // Popular shows no "Most played" sort label, unlike the Library list.
        hides(screen, "\"Most played\"");
        screen = tap("section_creations");
        shows(screen, "\"Sign in to see the tracks you created.\"");
        // Signed out, Creations gives a hint and no rows at all.
        assertEquals(0, rows(screen));
        screen = tap("section_liked");
        // Liked, signed out, shows the general empty text instead of a sign-in hint.
        shows(screen, "\"Nothing here yet.\nTry another section or search.\"");
        screen = tap("section_all");
        shows(screen, "\"Library\"", "\"Static Horizon\"");
        // The library's first page holds 20 rows; the paging test builds on the same count.
        assertEquals(20, rows(screen));
    }

    @Test
    public void signedInLikedAndCreationsFollowTheServerPoll() throws Exception {
        boot();
        device.act("tap Account");
        device.act("tap Account");
        // signin is a device command taking a user name and password; back leaves the account
        // screen and the 1500 ms wait lets the signed-in lists load.
        device.act("signin listener2 two-pass-2");
        device.act("back");
        device.waitFor(1500);
        // listener2's own tracks, the private one included.
        String screen = tap("section_creations");
        shows(screen, "\"Kitchen Beat\"", "\"Secret Voice Memo\"");
        assertEquals(2, rows(screen));
        screen = tap("section_liked");
        shows(screen, "\"Harbor Lights Test\"", "\"Boom Bap Fixture\"");
        assertEquals(2, rows(screen));
        // Before the poll the stored appearance theme is "classic"; the empty default makes a
        // missing key fail the comparison.
        assertEquals("classic", activity().getSharedPreferences("appearance", 0).getString("theme", ""));
        // The same account, elsewhere: it unlikes a track and picks the modern theme. The next poll
        // drops the track from the liked list without a reload and applies the theme.
        ApiClient.requestJson("/api/likes", new JSONObject().put("track_id", "t16").put("liked", false), 45000);
        ApiClient.requestJson("/api/preferences", new JSONObject().put("theme", "modern"), 45000);
        aMinutePasses();
        screen = device.screen();
        shows(screen, "\"Harbor Lights Test\"");
        hides(screen, "\"Boom Bap Fixture\"");
        assertEquals("modern", activity().getSharedPreferences("appearance", 0).getString("theme", ""));
    }

    @Test
    public void pollKeepsTheCountsCurrentEveryMinute() throws Exception {
        boot();
        // Each play posted for t09 shows as one more in the ▶ count after the next poll: 990, then
        // 991, then 992.
        shows(device.screen(), "\"▶ 990\"");
        ApiClient.requestJson("/api/plays", new JSONObject().put("track_id", "t09"), 45000);
        aMinutePasses();
        shows(device.screen(), "\"▶ 991\"");
        ApiClient.requestJson("/api/plays", new JSONObject().put("track_id", "t09"), 45000);
        aMinutePasses();
        shows(device.screen(), "\"▶ 992\"");
    }

    @Test
    public void sortMenuReloadsInTheChosenOrderAtTheTop() {
        boot();
        device.act("scroll down");
        // The list must be scrolled first, so the zero scroll checked after sorting proves the
        // reload returned to the top.
        assertTrue(activity().trackList.getScrollY() > 0);
        // The sort button carries the current order's name; tapping it opens a menu listing all
        // three orders.
        device.act("tap Most played");
        String screen = device.screen();
        shows(screen, "== menu\n  Most played\n  Newest\n  Title\n");
        screen = tap("Title");
        shows(screen, "\"Title\"");
        // Title order is alphabetical: Blue Test Pattern, then Boom Bap Fixture, then Brass Mock
        // Object.
        assertTrue(screen, screen.indexOf("\"Blue Test Pattern\"") < screen.indexOf("\"Boom Bap Fixture\""));
        assertTrue(screen, screen.indexOf("\"Boom Bap Fixture\"") < screen.indexOf("\"Brass Mock Object\""));
        assertEquals(0, activity().trackList.getScrollY());
        // The sort button now reads Title, so it is tapped under that name to reopen the menu and
        // choose Newest.
        screen = tap("Title");
        screen = tap("Newest");
        assertTrue(screen, screen.indexOf("\"Harbor Lights Test\"") < screen.indexOf("\"Slow Fog Routine\""));
    }

    @Test
    public void searchWaitsForThePauseThenShowsResultsAndPlaylists() {
        boot();
        // Starting in Genres shows that typing switches the selection to All.
        device.act("tap section_genres");
        device.act("type swing");
        // At 200 ms the search is still waiting out the pause and shows only Loading…; after
        // another 1000 ms the results are in.
        device.waitFor(200);
        String screen = device.screen();
        shows(screen, "\"All\" #section_all [selected]", "\"Search results\"", "\"Loading…\"");
        device.waitFor(1000);
        screen = device.screen();
        shows(screen, "\"Brass Mock Object\"", "\"Coffee Break Swing\"", "\"♫  Swing Shift\"", "\"Public playlist · Listener Two\"");
        hides(screen, "\"Most played\"", "Morning Focus");
        // rows() counts four like buttons in the results; the playlist line carries the ♫ mark and
        // its owner.
        assertEquals(4, rows(screen));
        // Clearing brings back the placeholder hint and the Library list, and the Clear search
        // button goes away.
        screen = tap("Clear search");
        shows(screen, "\"[Search tracks, artists, genres]\"", "\"Library\"", "\"Static Horizon\"");
        hides(screen, "Swing Shift", "(Clear search)");
        // No match shows the empty text; blank text is no search, so the genres grid stays.
        device.act("type zzqx");
        device.waitFor(1200);
        shows(device.screen(), "\"Nothing here yet.\nTry another section or search.\"");
        device.act("tap section_genres");
        device.type("   ");
        device.waitFor(1200);
        shows(device.screen(), "\"Genres\" #section_genres [selected]", "\"Genres\"\n", "\"Jazz\"");
    }

    @Test
    public void scrollingNearTheEndLoadsTheNextPageOnceAndRefreshReloads() {
        boot();
        device.act("scroll down");
        device.waitFor(800);
        // A plain scroll down stays on the first page of 20.
        assertEquals(20, rows(device.screen()));
        device.act("scroll end");
        device.waitFor(1200);
        String screen = device.screen();
        // Scrolling to the end appends one more page: 20 + 10 = 30.
        assertEquals(30, rows(screen));
        shows(screen, "\"Drafted at Dawn\"");
        device.act("scroll end");
        device.waitFor(1200);
        // A second scroll to the end leaves the count at 30.
        assertEquals(30, rows(device.screen()));
        screen = tap("Refresh");
        // Refresh drops back to the first page of 20.
        assertEquals(20, rows(screen));
        // Popular pages through the server's ranking ids instead of offsets.
        assertEquals(20, rows(tap("section_popular")));
        // Scrolling up first is needed so that scrolling to the end nears the end again and starts
        // the next load.
        device.act("scroll up");
        device.act("scroll end");
        device.waitFor(1200);
        screen = device.screen();
        assertEquals(30, rows(screen));
        // Quiet Buffer above Drafted at Dawn shows the appended page placed after the first one.
        assertTrue(screen, screen.indexOf("\"Quiet Buffer\"") < screen.indexOf("\"Drafted at Dawn\""));
    }

    @Test
    public void failedLoadShowsItsMessageAndATapRetries() {
        boot();
        // With the server down, every request it gets fails until the flag is cleared again.
        Machine.server.down = true;
        String screen = tap("Refresh");
        shows(screen, "\"The music is taking a moment.\n\nTap to try again.\"");
        // The failed load leaves no rows, only its message.
        assertEquals(0, rows(screen));
        // A tap while it is still down fails again; once it is back, a tap loads the list.
        screen = tap("The music is taking a moment.\n\nTap to try again.");
        shows(screen, "\"The music is taking a moment.\n\nTap to try again.\"");
        Machine.server.down = false;
        screen = tap("The music is taking a moment.\n\nTap to try again.");
        assertEquals(20, rows(screen));
        // A failed next page keeps the list, tells so, and the next scroll tries again.
        Machine.server.down = true;
        device.act("scroll end");
        device.waitFor(1200);
        screen = device.screen();
        // A failed next page shows a toast and leaves the 20 loaded rows in place.
        shows(screen, "toast: The music is taking a moment.");
        assertEquals(20, rows(screen));
        Machine.server.down = false;
        // Scrolling up then to the end crosses the near-end point again, which starts the retry.
        device.act("scroll up");
        device.act("scroll end");
        device.waitFor(1200);
        assertEquals(30, rows(device.screen()));
    }

    @Test
    public void sectionFilterSearchAndSortSurviveRecreation() {
        boot();
        tap("section_genres");
        tap("Jazz");
        tap("Most played");
        tap("Title");
        // recreate rebuilds the activity; the checks after it read the new one through the screen.
        device.act("recreate");
        device.waitFor(1500);
        String screen = device.screen();
        shows(screen, "\"Genres\" #section_genres [selected]", "\"‹  Jazz\"", "\"Title\"");
        assertTrue(screen, screen.indexOf("\"Blue Test Pattern\"") < screen.indexOf("\"Brass Mock Object\""));
        // Still the six Jazz rows, now in title order.
        assertEquals(6, rows(screen));
        device.act("type swing");
        device.waitFor(1200);
        device.act("recreate");
        device.waitFor(1500);
        screen = device.screen();
        // The typed query itself survives along with its results.
        shows(screen, "\"swing\"", "\"Search results\"", "\"Coffee Break Swing\"", "\"♫  Swing Shift\"");
    }
}
