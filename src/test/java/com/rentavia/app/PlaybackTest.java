/*
 * Checks local playback end to end: starting a list from a tapped row, the mini player and the
 * player sheet, seeking, errors, the queue sheet, the visualizer, queue growth near its end and
 * play reporting. playRow boots, waits for the first page and taps a row; activity, player and
 * title then reach the same device through the shared field. play(millis) advances playback by
 * stepping the main looper in 500 ms slices with short real waits, so the loader thread keeps up.
 * Machine.server is switched down or asked for play counts to control and observe the server side.
 */
package com.rentavia.app;

import static com.rentavia.app.ScreenChecks.shows;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.os.Looper;
import android.view.MotionEvent;

import app.offline.NowPlayingView;
import app.offline.ThemeUtils;
import app.offline.TrackInfo;

import host.Device;
import host.DeviceRunner;
import host.server.Machine;

import java.time.Duration;
import java.util.HashSet;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.shadows.ShadowToast;

@RunWith(DeviceRunner.class)
public class PlaybackTest {
    /**
     * Set by playRow or by a test directly; activity, player and title all read it.
     */
    Device device;

    /** Boots, lets the first page load, taps the row at index and lets its playback start. */
    RentaViaActivity playRow(int index) {
        device = Device.boot();
        device.waitFor(2500);
        // The row is tapped by its title text, read from visibleTracks at that index.
        device.act("tap " + activity().visibleTracks.get(index).title);
        device.waitFor(1500);
        return activity();
    }

    RentaViaActivity activity() { return device.controller(RentaViaActivity.class).get(); }

    x1.z_2 player() { return activity().playerService; }

    /**
     * String.valueOf gives "null" for a null value instead of throwing.
     */
    String title() { return String.valueOf(player().U0().d.a); }

    /** Playback's clock runs ahead in half seconds, each giving the loader thread real time to read ahead. */
    void play(long millis) {
        // Each turn counts 540 ms, 500 of looper time plus 40 of waiting, so play(3000) runs six
        // turns at 0, 540, 1080, 1620, 2160 and 2700 and advances the looper 3000 ms.
        for (long passed = 0; passed < millis; passed += 540) {
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(500));
            device.waitFor(40);
        }
    }

    @Test
    public void tappingATrackPlaysItsListThroughTheServiceAndTheMiniPlayerDrivesIt() {
        RentaViaActivity activity = playRow(3);
        TrackInfo tapped = activity.visibleTracks.get(3);
        // The service's own player plays the tapped list, in its order, from the tapped row.
        s0.b0_2 service = device.service.playerSession;
        // The service holds the whole first page, 20 items.
        assertEquals(20, service.W0());
        // Item ids match visibleTracks position by position, so the list keeps its order.
        for (int i = 0; i < 20; i++) assertEquals(activity.visibleTracks.get(i).id, service.X0(i).a);
        assertEquals(3, service.L0());
        assertEquals(3, service.c());
        play(3000);
        // After play(3000), J0 must have reached at least 2500.
        assertTrue(service.J0() >= 2500);
        shows(device.screen(), "\"" + tapped.title + "\"", "\"" + tapped.artist + "\"", "\"" + activity.statsText(tapped.id) + "\"", "(Pause) #mini_play");
        // A miniProgress above 10 shows the mini player's bar has followed playback.
        assertTrue(activity.miniProgress.getProgress() > 10);
        device.act("tap mini_play");
        long paused = service.J0();
        play(1500);
        assertFalse(service.R());
        // Paused, J0 stays exactly the same through another 1500 ms of looper time.
        assertEquals(paused, service.J0());
        shows(device.screen(), "(Play) #mini_play");
        device.act("tap mini_play");
        device.act("tap Next");
        device.waitFor(1000);
        assertEquals(activity.visibleTracks.get(4).title, title());
        shows(device.screen(), "\"" + activity.visibleTracks.get(4).title + "\"", "(Pause) #mini_play");
        // Tapping the row of the current track opens the player sheet instead of starting it again.
        play(3000);
        device.act("tap " + activity.visibleTracks.get(4).title);
        device.waitFor(500);
        shows(device.screen(), "== dialog", "#player_title");
        // J0 still past 2500 shows the tap did not start the track again.
        assertTrue(service.J0() > 2500);
    }

    @Test
    public void aPrivateTrackPlaysThroughTheAddressTheServerAuthorizes() {
        device = Device.boot();
        device.waitFor(2500);
        device.act("tap Account");
        device.act("tap Account");
        device.waitFor(500);
        // signIn signs in listener1 directly; the track tapped next is one of that account's
        // creations.
        device.signIn("listener1", "one-pass-1");
        device.act("back");
        device.waitFor(1500);
        device.act("tap section_creations");
        device.waitFor(1500);
        device.act("tap Bedroom Demo Take 3");
        device.waitFor(2000);
        s0.K_2 item = player().U0();
        assertEquals("t27", item.a);
        // A token query parameter must be present on item.b.a.
        assertNotNull(item.b.a.getQueryParameter("token"));
        assertNull(player().n());
        assertTrue(player().i0());
        assertTrue(player().J0() > 0);
    }

    @Test
    public void thePlayerSheetShowsAndDrivesPlayback() {
        RentaViaActivity activity = playRow(0);
        device.act("tap mini_info");
        // 2:57 is Static Horizon's length shown as minutes and seconds.
        shows(device.screen(), "\"Now playing\"", "\"Static Horizon\" #player_title", "\"The Sample Rates\"", "\"2:57\"",
                "(Pause) #play_button", "(Shuffle) #shuffle_button", "(Repeat: Off) #repeat_button");
        device.act("tap play_button");
        assertFalse(player().R());
        shows(device.screen(), "(Play) #play_button");
        device.act("tap play_button");
        device.act("tap Next");
        device.waitFor(500);
        assertEquals(activity.visibleTracks.get(1).title, title());
        shows(device.screen(), "\"" + activity.visibleTracks.get(1).title + "\" #player_title");
        // Previous goes back within the first three seconds, later it starts the track again.
        device.act("tap Previous");
        device.waitFor(500);
        assertEquals("Static Horizon", title());
        // play(4000) moves past the three-second mark, so the next Previous restarts the track and
        // does not go back.
        play(4000);
        device.act("tap Previous");
        assertEquals("Static Horizon", title());
        assertTrue(player().J0() < 1000);
        device.act("tap shuffle_button");
        assertTrue(player().f0());
        shows(device.screen(), "(Shuffle) #shuffle_button [selected]");
        // Three taps cycle repeat: mode % 3 gives 1, 2, 0 for taps 1 to 3, and the labels 1, All,
        // Off follow in step.
        String[] modes = {"1", "All", "Off"};
        for (int mode = 1; mode <= 3; mode++) {
            device.act("tap repeat_button");
            assertEquals(mode % 3, player().b());
            shows(device.screen(), "(Repeat: " + modes[mode - 1] + ") #repeat_button");
        }
        device.act("tap Close");
        assertFalse(device.screen().contains("== dialog"));
    }

    @Test
    public void theSeekBarPreviewsWhileDraggedAndSeeksOnRelease() {
        RentaViaActivity activity = playRow(0);
        device.act("tap mini_info");
        long duration = player().T();
        // Pressed at 10 and moved to 50 on the bar, without release yet.
        device.touch("seek_bar", MotionEvent.ACTION_DOWN, 10);
        device.touch("seek_bar", MotionEvent.ACTION_MOVE, 50);
        // Progress is read as thousandths of the duration: for Static Horizon's 177000 ms at
        // progress 500, target is 177000 × 500 / 1000 = 88500.
        long target = duration * activity.seekBar.getProgress() / 1000;
        assertTrue(Math.abs(target - duration / 2) < 2000);
        // While dragging, the elapsed label previews the target while J0 stays under 3000, so no
        // seek has happened yet.
        assertEquals(RentaViaActivity.formatTime(target), String.valueOf(activity.elapsedLabel.getText()));
        assertTrue(player().J0() < 3000);
        device.touch("seek_bar", MotionEvent.ACTION_UP, 50);
        // Releasing the bar clears activity.seeking.
        assertFalse(activity.seeking);
        play(1500);
        assertTrue(player().i0());
        assertTrue(player().J0() >= target && player().J0() < target + 3000);
        assertTrue(String.valueOf(activity.elapsedLabel.getText()).compareTo(RentaViaActivity.formatTime(target)) >= 0);
        // Released at the bar's end, the track ends and the next one plays.
        device.act("drag seek_bar 50 100");
        device.waitFor(1500);
        assertNull(player().n());
        assertEquals(activity.visibleTracks.get(1).title, title());
        assertTrue(player().i0());
    }

    @Test
    public void afterAPlayerErrorPlayStartsTheTrackAgain() {
        device = Device.boot();
        device.waitFor(2500);
        // With the server down the stream request fails, so n() is set and the player_error string
        // is toasted.
        Machine.server.down = true;
        device.act("tap Static Horizon");
        device.waitFor(1500);
        assertNotNull(player().n());
        assertEquals(activity().getString(R.string.player_error), ShadowToast.getTextOfLatestToast());
        Machine.server.down = false;
        // With the server back, Play starts Static Horizon again with the full 20-item list.
        device.act("tap mini_play");
        device.waitFor(1500);
        assertNull(player().n());
        assertEquals("Static Horizon", title());
        assertEquals(20, player().W0());
        assertTrue(player().i0());
        assertTrue(player().J0() > 0);
    }

    @Test
    public void theQueueSheetListsTheQueueJumpsAndRemoves() {
        RentaViaActivity activity = playRow(0);
        device.act("tap mini_info");
        device.act("tap queue_button");
        String screen = device.screen();
        // Queue rows carry two-digit numbers and the current row shows ▶ in place of its number,
        // so the second row reads 02.
        shows(screen, "\"Queue · 20 tracks\"", "\"▶\"\n          \"Static Horizon\"", "\"02\"\n          \"" + activity.visibleTracks.get(1).title);
        String sixth = activity.visibleTracks.get(5).title;
        device.act("tap " + sixth);
        device.waitFor(1000);
        // Tapping the sixth title jumps to index 5 and closes the queue sheet, leaving the player
        // sheet on that track.
        assertEquals(5, player().L0());
        assertTrue(player().i0());
        screen = device.screen();
        shows(screen, "\"" + sixth + "\" #player_title");
        assertFalse(screen.contains("Queue ·"));
        device.act("tap queue_button");
        shows(device.screen(), "\"▶\"\n          \"" + sixth);
        // The first Remove from queue button belongs to Static Horizon; removing it leaves 19
        // items with the current track unchanged.
        device.act("tap Remove from queue");
        screen = device.screen();
        shows(screen, "\"Queue · 19 tracks\"");
        // Only the text after the queue heading is searched, so the title showing elsewhere on
        // screen cannot match.
        assertFalse(screen.substring(screen.indexOf("Queue ·")).contains("Static Horizon"));
        assertEquals(19, player().W0());
        assertEquals(sixth, title());
    }

    @Test
    public void theVisualizerShowsTheServersBackgroundsInTurnAndMovesWithTheAudio() {
        RentaViaActivity activity = playRow(0);
        device.act("tap mini_info");
        play(1500);
        NowPlayingView view = activity.visualizerView.nowPlayingView;
        String first = view.label;
        // The label must be landscape-rock.jpg or a variant with a dash-separated suffix.
        assertTrue(first, first.matches("landscape-rock(-[a-z-]+)?\\.jpg"));
        assertNotNull(view.artwork);
        assertTrue(view.playing);
        // The array itself is kept; assertNotEquals on arrays compares references, so the later
        // check passes only if the field then holds a different array.
        float[] levels = ThemeUtils.localLevels;
        float loudest = 0;
        for (float level : levels) loudest = Math.max(loudest, level);
        assertTrue(loudest > 0.05f);
        // Drawing into an offscreen bitmap of the view's size fills barHeights.
        view.draw(new Canvas(Bitmap.createBitmap(view.getWidth(), view.getHeight(), Bitmap.Config.ARGB_8888)));
        float bars = 0;
        for (float bar : view.barHeights) bars += bar;
        assertTrue(bars > 0);
        // After twenty seconds of playback the next background of the track's genre is shown.
        play(21000);
        assertNotEquals(levels, ThemeUtils.localLevels);
        assertTrue(view.label.matches("landscape-rock(-[a-z-]+)?\\.jpg"));
        assertNotEquals(first, view.label);
        // Collapsed, it stays so when the sheet opens again and when the screen is made again.
        device.act("tap Hide visualizer");
        assertFalse(device.screen().contains("#now_playing"));
        device.act("tap Close");
        device.act("tap mini_info");
        shows(device.screen(), "(Show visualizer) #visualizer_toggle");
        // The activity is rebuilt here; the checks after it read the new instance through
        // activity().
        device.controller(RentaViaActivity.class).recreate();
        device.waitFor(1500);
        device.act("tap mini_info");
        shows(device.screen(), "(Show visualizer) #visualizer_toggle");
        assertFalse(activity().visualizerExpanded);
    }

    @Test
    public void nearTheEndOfTheQueueTheNextPageOfTheListJoinsIt() {
        // Row 16 of 20 puts the queue's end four items away; one Next brings in the next page of
        // ten, giving 20 + 10 = 30.
        RentaViaActivity activity = playRow(16);
        play(1000);
        assertEquals(20, player().W0());
        device.act("tap mini_info");
        device.act("tap Next");
        device.waitFor(1500);
        assertEquals(30, player().W0());
        HashSet<String> ids = new HashSet<>();
        // HashSet.add returns false on a repeat, so all 30 ids must be distinct.
        for (int i = 0; i < 30; i++) assertTrue(ids.add(player().X0(i).a));
        for (int i = 0; i < 20; i++) assertEquals(activity.visibleTracks.get(i).id, player().X0(i).a);
        device.act("tap queue_button");
        // "30" is the last queue row's two-digit number.
        shows(device.screen(), "\"Queue · 30 tracks\"", "\"30\"");
    }

    @Test
    public void aTrackListenedPastTheThresholdIsReportedOnce() {
        RentaViaActivity activity = playRow(0);
        String first = activity.visibleTracks.get(0).id, second = activity.visibleTracks.get(1).id;
        // The counts are read before playback so the checks compare against this baseline.
        int firstPlays = Machine.server.playCount(first), secondPlays = Machine.server.playCount(second);
        // Three seconds, a jump far ahead, then six more: the jump is no listening time.
        play(3000);
        device.act("tap mini_info");
        device.act("drag seek_bar 0 60");
        play(6000);
        device.act("tap Next");
        play(10500);
        device.waitFor(500);
        // The first track, after 3000 + 6000 ms of listening with the jump not counted, gets no
        // report; the second, after 10500 ms, gets exactly one.
        assertEquals(firstPlays, Machine.server.playCount(first));
        assertEquals(secondPlays + 1, Machine.server.playCount(second));
        // Another 4000 ms of listening does not report the second track again.
        play(4000);
        device.waitFor(500);
        assertEquals(secondPlays + 1, Machine.server.playCount(second));
    }
}
