/*
 * Static one-call wrappers around notification, broadcast, audio-focus, configuration and canvas
 * APIs. Each wrapper takes its receiver object as an argument, keeps no state and can be called in
 * any order. The channel ids passed to the get and create methods must match, or the getters find
 * nothing.
 */
package app.offline;

import android.app.NotificationChannel;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.res.Configuration;
import android.graphics.Canvas;
import android.graphics.RectF;
import android.media.AudioFocusRequest;

import com.rentavia.app.RentaViaMediaService;

import x1.W0_2;

/**
 * Forwarders for API-level-specific notification and platform calls.
 */
public abstract class NotificationHelper {

	public static PendingIntent foregroundServicePendingIntent(W0_2 c, int requestCode, Intent intent) {
		// FLAG_IMMUTABLE stops whoever fires the PendingIntent from filling in or changing the
		// wrapped intent.
		return PendingIntent.getForegroundService(c, requestCode, intent, PendingIntent.FLAG_IMMUTABLE);
	}

	public static Intent registerMediaReceiver(RentaViaMediaService c, A1.c0_2 receiver, IntentFilter filter) {
		// RECEIVER_NOT_EXPORTED limits delivery to broadcasts from this app. The return value is
		// the matching sticky intent, or null if there is none.
		return c.registerReceiver(receiver,
				filter, Context.RECEIVER_NOT_EXPORTED);
	}

	public static NotificationChannel getDefaultChannel(NotificationManager nm) {
		// Returns null until a channel with this id has been created on the manager.
		return nm.getNotificationChannel("default_channel_id");
	}

	public static NotificationChannel getAvailabilityChannel(NotificationManager nm) {
		return nm.getNotificationChannel("com.google.android.gms.availability");
	}

	public static NotificationChannel createDefaultChannel(String name) {
		return new NotificationChannel("default_channel_id", name,
				NotificationManager.IMPORTANCE_LOW);
	}

	public static NotificationChannel createAvailabilityChannel(String name) {
		return new NotificationChannel("com.google.android.gms.availability",
				name, NotificationManager.IMPORTANCE_HIGH);
	}

	public static NotificationChannel createCastChannel(String name) {
		return new NotificationChannel("cast_media_notification", name,
				NotificationManager.IMPORTANCE_LOW);
	}

	public static AudioFocusRequest.Builder newAudioFocusRequestBuilder(int audioFocusGain) {
		return new android.media.AudioFocusRequest.Builder(audioFocusGain);
	}

	public static void hideBadge(NotificationChannel channel) {
		// Affects only a channel that has not yet been passed to createNotificationChannel.
		channel.setShowBadge(false);
	}

	public static void registerExportedReceiver(Context c, BroadcastReceiver receiver, IntentFilter filter) {
		// RECEIVER_EXPORTED lets other apps' broadcasts reach the receiver.
		c.registerReceiver(receiver, filter, Context.RECEIVER_EXPORTED);
	}

	public static void setColorMode(Configuration configuration, int colorMode) {
		// colorMode is a bit field made of Configuration.COLOR_MODE_* flags.
		configuration.colorMode = colorMode;
	}

	public static void clipCanvasOutside(Canvas canvas, RectF rect) {
		// Later drawing is limited to outside rect until the canvas state is restored.
		canvas.clipOutRect(rect);
	}
}
