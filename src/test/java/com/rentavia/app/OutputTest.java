/*
 * Tests where the audio plays: the output menu, a TV found on the Wi-Fi, casting and the system
 * settings screens. playOnTv boots, starts the first library track, opens the TV search and picks
 * the test TV, and returns only once Machine.tv is playing and reading new bytes. until checks a
 * condition every 200 ms of device time and fails with the screen in the message once the wait
 * passes 15 seconds. Tests read the player through the activity's playerService field and check
 * the test TV, the toasts and the intents the device sent.
 */
package com.rentavia.app;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.widget.SeekBar;

import host.Device;
import host.DeviceRunner;
import host.server.Machine;

import java.util.function.BooleanSupplier;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

@RunWith(DeviceRunner.class)
public class OutputTest {
    /**
     * The test TV's name as it appears in the search results.
     */
    static final String TV = "Test Living Room TV";

    static void until(Device device, String what, BooleanSupplier done) {
        // The condition is checked before each wait, so one already true returns at once; waited
        // grows by 200 each turn and the error comes when it passes 15000, after 76 waits.
        for (int waited = 0; !done.getAsBoolean(); waited += 200) {
            if (waited > 15000) throw new AssertionError("No " + what + " in\n" + device.screen());
            device.waitFor(200);
        }
    }

    /**
     * Casts the controller's activity to reach its playerService field.
     */
    static x1.z_2 player(Device device) { return ((RentaViaActivity) device.controller(RentaViaActivity.class).get()).playerService; }

    /** Plays the first track of the library, then picks the TV in the output menu's TV search. */
    static Device playOnTv() {
        Device device = Device.boot();
        until(device, "tracks", () -> device.screen().contains("Static Horizon"));
        device.act("tap Static Horizon");
        until(device, "playback", () -> player(device).R());
        device.act("tap Output");
        device.act("tap TV on this Wi-Fi");
        until(device, "TV row", () -> device.screen().contains(TV));
        // Reading the byte count before the tap lets the wait below require fresh reads, so bytes
        // read before this tap do not count.
        long read = Machine.tv.bytesRead();
        device.act("tap " + TV);
        until(device, "TV stream", () -> Machine.tv.playing() && Machine.tv.bytesRead() > read && player(device).R());
        return device;
    }

    @Test
    public void tvPlaysTheQueueAndIsDrivenFromThePlayer() {
        Device device = playOnTv();
        // The TV reads the phone's stream server, on the phone's Wi-Fi address.
        assertTrue(Machine.tv.currentUri(), Machine.tv.currentUri().matches("http://" + Machine.lan.getHostAddress().replace(".", "\\.") + ":[0-9]+/live/[-0-9a-f]+/live\\.mp3"));
        assertEquals(1, player(device).Q0().a);
        device.act("tap mini_info");
        assertTrue(device.screen(), device.screen().contains("\"Output · " + TV + "\""));
        // The position comes from the TV session, which moves as the TV reads.
        long start = player(device).J0();
        // Waits until J0 exceeds its starting value by more than 1000.
        until(device, "TV progress", () -> player(device).J0() > start + 1000);
        device.act("tap Pause");
        until(device, "pause", () -> !player(device).R());
        // Held at the position the TV session reports once paused.
        device.waitFor(1200);
        long paused = player(device).J0();
        device.waitFor(1500);
        assertTrue(Math.abs(player(device).J0() - paused) < 300);
        device.act("tap Play");
        device.act("tap Next");
        until(device, "next track", () -> "Neon Checksum".equals(String.valueOf(player(device).U0().d.a)) && player(device).R());
        // The seek bar is found by its numeric view id in the latest dialog.
        SeekBar seek = (SeekBar) ShadowDialog.getLatestDialog().findViewById(2131296665);
        until(device, "duration", () -> player(device).T() > 0);
        // 500 is taken as the middle of the bar, which is compared with T() / 2 below.
        seek.setProgress(500);
        // The listener's onStopTrackingTouch is called directly, as releasing the bar would.
        org.robolectric.Shadows.shadowOf(seek).getOnSeekBarChangeListener().onStopTrackingTouch(seek);
        long half = player(device).T() / 2;
        // The TV session's position runs on real time, the device's clock only while waiting.
        until(device, "seek on the TV", () -> Math.abs(player(device).J0() - half) < 10000);
        // The TV session took the seek and the next track: its reports keep them.
        device.waitFor(1500);
        assertEquals("Neon Checksum", String.valueOf(player(device).U0().d.a));
        assertTrue(Math.abs(player(device).J0() - half) < 10000);
        assertTrue(Machine.tv.playing());
    }

    @Test
    public void stopOutputAndPlayOnThisPhoneBringPlaybackBack() {
        Device device = playOnTv();
        device.act("tap Output");
        device.act("tap Play on this phone");
        until(device, "phone output", () -> player(device).Q0().a == 0 && !Machine.tv.playing());
        // Same track, still playing, now through the phone's own player.
        assertEquals("Static Horizon", String.valueOf(player(device).U0().d.a));
        until(device, "local playback", () -> player(device).i0());
        device.act("tap Output");
        // With the phone as the output, the menu has no Stop output row.
        assertFalse(device.screen().contains("Stop output"));
        device.act("tap TV on this Wi-Fi");
        until(device, "TV row", () -> device.screen().contains(TV));
        device.act("tap " + TV);
        // Picking the TV again works after a return to the phone.
        until(device, "TV again", () -> Machine.tv.playing() && player(device).Q0().a == 1);
        device.act("tap Output");
        device.act("tap Stop output");
        until(device, "stopped output", () -> player(device).Q0().a == 0 && !Machine.tv.playing());
        // After Stop output, R() is false as well, unlike the switch back to the phone.
        assertFalse(player(device).R());
        device.act("tap mini_info");
        // Once stopped, the sheet's output line no longer names the TV.
        assertTrue(device.screen(), device.screen().contains("\"Output\""));
    }

    @Test
    public void aClosedTvSessionStopsTheTvWithItsMessage() throws Exception {
        Device device = playOnTv();
        // The server ends every session, as on a restart: the next status report says closed.
        Machine.server.reset();
        // The exact toast text is compared, so any change in its wording fails this test.
        until(device, "TV failure", () -> "The TV could not play. Check that it is on and on the same Wi-Fi.".equals(ShadowToast.getTextOfLatestToast()));
        until(device, "stopped TV", () -> !Machine.tv.playing() && !player(device).R());
    }

    @Test
    public void outputMenuRowsOpenTheirSettingsAndTheCastChooser() {
        Device device = Device.boot();
        device.act("tap Output");
        String menu = device.screen();
        // The menu must list all five rows by their exact quoted text.
        for (String row : new String[] {"Phone or Bluetooth output", "TV on this Wi-Fi", "Cast to a device", "Bluetooth settings", "Cast settings"}) {
            assertTrue(row + " in\n" + menu, menu.contains("\"" + row + "\""));
        }
        // Stop output and Play on this phone are for a TV output only.
        assertFalse(menu.contains("Stop output"));
        // No system output switcher here (below its API level or not shown): Bluetooth settings.
        device.act("tap Phone or Bluetooth output");
        device.act("tap Output");
        device.act("tap Bluetooth settings");
        device.act("tap Output");
        device.act("tap Cast settings");
        // device.sent records the intents fired: Bluetooth settings twice, once from the output
        // row and once from its own row, then Cast settings, three in all.
        assertEquals(3, device.sent.size());
        assertEquals("android.settings.BLUETOOTH_SETTINGS", device.sent.get(0).getAction());
        assertEquals("android.settings.BLUETOOTH_SETTINGS", device.sent.get(1).getAction());
        assertEquals("android.settings.CAST_SETTINGS", device.sent.get(2).getAction());
        device.act("tap Output");
        device.act("tap Cast to a device");
        device.waitFor(400);
        String chooser = device.screen();
        // The chooser titled Cast to takes the menu's place, so Cast settings is no longer on
        // screen.
        assertTrue(chooser, chooser.contains("\"Cast to\"") && !chooser.contains("Cast settings"));
    }

    @Test
    public void offlineItemsStayOnThePhone() throws Exception {
        Device device = Device.boot();
        until(device, "tracks", () -> device.screen().contains("Static Horizon"));
        device.act("tap Static Horizon");
        until(device, "playback", () -> player(device).R());
        s0.K_2 offline = new app.offline.TrackInfo(new org.json.JSONObject().put("id", "t-offline").put("name", "Kept Offline")
                .put("duration", 120).put("offline", true)).buildMediaItem("rentavia-offline://track/t-offline");
        player(device).I(1, java.util.List.of(offline));
        // A queue with a download in it is refused by the TV connection.
        device.act("tap Output");
        device.act("tap TV on this Wi-Fi");
        until(device, "TV row", () -> device.screen().contains(TV));
        device.act("tap " + TV);
        until(device, "refusal", () -> "That did not work. Try again.".equals(ShadowToast.getTextOfLatestToast()));
        // After the refusal Q0().a is 0 and the TV is not playing, as before the tap.
        assertEquals(0, player(device).Q0().a);
        assertFalse(Machine.tv.playing());
        // With the download current, the output menu is a dialog that offers Bluetooth only.
        player(device).G(1, 0);
        device.act("tap Output");
        String dialog = device.screen();
        assertTrue(dialog, dialog.contains("\"Downloaded tracks play only on this device.\"") && !dialog.contains("TV on this Wi-Fi"));
        device.act("tap Phone or Bluetooth output");
        // Only the last sent intent is checked, since earlier ones stay in device.sent.
        assertEquals("android.settings.BLUETOOTH_SETTINGS", device.sent.get(device.sent.size() - 1).getAction());
    }

    @Test
    public void tvSearchListsTheRendererOnceSearchesAgainAndEndsWithTheSheet() {
        Device device = Device.boot();
        RentaViaActivity activity = (RentaViaActivity) device.top();
        device.act("tap Output");
        device.act("tap TV on this Wi-Fi");
        // sheetCloseTask holds a MulticastListener while the TV search runs; the first one is kept
        // to compare with the one made by Search again.
        app.music.task.MulticastListener first = activity.sheetCloseTask;
        until(device, "TV row", () -> device.screen().contains(TV));
        device.waitFor(1000);
        // split with a limit of -1 keeps trailing empty pieces, so the piece count minus one is
        // the exact number of times the TV name shows; after another second of answers it must
        // still be one.
        assertEquals(device.screen(), 1, device.screen().split(TV, -1).length - 1);
        device.act("tap Search again");
        // Search again closes the first listener and installs a new, open one.
        assertTrue(first.closed.get());
        app.music.task.MulticastListener second = activity.sheetCloseTask;
        assertTrue(second != first && !second.closed.get());
        until(device, "TV row again", () -> device.screen().contains(TV));
        device.act("back");
        // Leaving the sheet closes the listener and its socket and clears the field to null.
        assertTrue(second.closed.get() && second.socket.isClosed());
        assertEquals(null, activity.sheetCloseTask);
    }

    @Test
    public void tvSearchWithNothingFoundSaysSo() throws Exception {
        // The rentavia.ssdp property sets the address the TV search sends to; it is saved here so
        // the finally block can restore it.
        String ssdp = System.getProperty("rentavia.ssdp");
        // A device on the Wi-Fi that never answers.
        try (java.net.DatagramSocket silent = new java.net.DatagramSocket(0, Machine.lan)) {
            System.setProperty("rentavia.ssdp", Machine.lan.getHostAddress() + ":" + silent.getLocalPort());
            Device device = Device.boot();
            device.act("tap Output");
            device.act("tap TV on this Wi-Fi");
            // With no answer the sheet ends with the nothing-found text.
            until(device, "empty result", () -> device.screen().contains("\"No TV found on this Wi-Fi.\""));
        } finally {
            System.setProperty("rentavia.ssdp", ssdp);
        }
    }
}
