/*
 * Bundles several unrelated jobs in one Runnable, picked by kind. Kind 0 updates a TV picker
 * dialog's empty-state text. Kind 1 builds a media playback notification. It makes the channel
 * when needed, builds the button row, wires each button to a PendingIntent, chooses up to three
 * compact slots, adds metadata, artwork and a playback start time, and hands the result to
 * notificationManager.p as an ActionRunnable. Any other kind connects a waiting controller to the
 * session service and otherwise calls o1_2.h on it. The Object fields are cast differently per
 * kind, so the constructor arguments must match the kind.
 */
package app.music.task;

import android.app.Notification;
import android.app.NotificationChannel;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.widget.TextView;

import androidx.core.graphics.drawable.IconCompat;

import com.rentavia.app.RentaViaActivity;

import java.util.Arrays;
import java.util.HashSet;
import java.util.Objects;
import java.util.Set;
import java.util.concurrent.CancellationException;
import java.util.concurrent.ExecutionException;

import com.google.common.collect.ImmutableList;
import com.google.common.util.concurrent.Futures;

import x1.U0_2;
import x1.V0_2;
import x1.i1_2;
import x1.o1_2;
import x1.x1_2;
import x1.y0_2;

public final class MediaNotificationTask implements Runnable {
    public final int kind;
    public final Object source;
    public final Object session;
    public final Object target;
    public final Object view;
    public final boolean flag;

    /**
     * The arguments have no fixed meaning. For kind 0, source must be a TvPickerDialog, target a
     * HashSet and view a TextView, as the casts in run require.
     */
    public MediaNotificationTask(Object source, Object session, Object target, Object view, boolean flag, int kind) {
        this.kind = kind;
        this.source = source;
        this.session = session;
        this.target = target;
        this.view = view;
        this.flag = flag;
    }

    @Override
    public final void run() {
        switch (this.kind) {
            case 0: {
                // Updates the empty-state text while the dialog is still open and nothing was found.
                TvPickerDialog picker = (TvPickerDialog) this.source;
                RentaViaActivity activity = (RentaViaActivity) picker.activity;
                // The destroyed check comes first, so a late run after teardown never touches
                // views. The text changes only while the dialog is still showing and the result
                // set is still empty.
                if (!activity.isDestroyed() && ((W2.k_2) this.session).isShowing()
                        && ((HashSet) this.target).isEmpty()) {
                    // flag picks between two string resources.
                    int msg = this.flag ? 2131821013 : 2131821014;
                    ((TextView) this.view).setText(msg);
                }
                return;
            }
            case 1: {
                // Builds the media notification and hands it to the notification manager's executor.
                x1.s0_2 notificationManager = (x1.s0_2) this.source;
                x1.m_2 provider = (x1.m_2) notificationManager.s;
                V1.e_2 callback = (V1.e_2) this.view;
                y0_2 session = (y0_2) this.session;
                ImmutableList mediaButtonPreferences = (ImmutableList) this.target;
                A1.g0_2 actionFactory = notificationManager.m;
                int sdkInt = Build.VERSION.SDK_INT;
                Context context = provider.a;
                // Channels exist only from API 26. The channel is created only when
                // J.c_2.A(manager) returns null, so later runs reuse the existing one.
                if (sdkInt >= 26) {
                    NotificationManager manager = provider.c;
                    if (J.c_2.A(manager) == null) {
                        NotificationChannel notificationChannel = J.c_2.C(context.getString(provider.b));
                        // This extra channel step runs only on API 26 and 27.
                        if (sdkInt <= 27) {
                            J.c_2.p(notificationChannel);
                        }
                        manager.createNotificationChannel(notificationChannel);
                    }
                }
                final s0.b0_2 playerWrapper = session.a();
                final A.j builder = new A.j(context, "default_channel_id");
                final p0.c_2 mediaStyle = new p0.c_2(session);
                final s0.X_2 availableCommands = playerWrapper.K();
                final boolean showPlayButton = v0.H_2.P(playerWrapper, session.a.p);
                final ImmutableList commandButtons = x1.d_2.j(mediaButtonPreferences, true, true);
                final boolean hasCustomBackButton = x1.d_2.c(2, commandButtons);
                final boolean hasCustomForwardButton = x1.d_2.c(3, commandButtons);
                final s3.J_2 buttonsBuilder = new s3.J_2();
                // commandButtonsOffset counts how many custom buttons at the front of
                // commandButtons have been used, so the loop below appends only the rest. With [B,
                // F, X], where B is a custom back and F a custom forward, the row becomes B, play
                // or pause, F, X and the offset ends at 2.
                int commandButtonsOffset;
                if (hasCustomBackButton) {
                    buttonsBuilder.d((x1.d_2) commandButtons.get(0));
                    commandButtonsOffset = 1;
                } else {
                    // Without a custom back button, a default one (command 6) is added only when
                    // availableCommands.b(7, 6) allows it.
                    if (availableCommands.b(7, 6)) {
                        final x1.c_2 button = new x1.c_2(57413);
                        button.d(6);
                        button.b(context.getString(2131820838));
                        buttonsBuilder.d(button.a());
                    }
                    commandButtonsOffset = 0;
                }
                // Play and pause both use command 1 and differ only in icon and label.
                // showPlayButton picks which one, and neither is added when command 1 is
                // unavailable.
                if (availableCommands.a(1)) {
                    if (!showPlayButton) {
                        final x1.c_2 button1 = new x1.c_2(57396);
                        button1.d(1);
                        button1.b(context.getString(2131820833));
                        buttonsBuilder.d(button1.a());
                    }
                    else {
                        final x1.c_2 button2 = new x1.c_2(57399);
                        button2.d(1);
                        button2.b(context.getString(2131820834));
                        buttonsBuilder.d(button2.a());
                    }
                }
                if (hasCustomForwardButton) {
                    // The custom forward button is taken at the current offset, so it is expected
                    // right after the custom back button when both exist.
                    buttonsBuilder.d((x1.d_2) commandButtons.get(commandButtonsOffset));
                    commandButtonsOffset++;
                }
                else if (availableCommands.b(9, 8)) {
                    final x1.c_2 button3 = new x1.c_2(57412);
                    button3.d(8);
                    button3.b(context.getString(2131820837));
                    buttonsBuilder.d(button3.a());
                }
                while (commandButtonsOffset < commandButtons.size()) {
                    buttonsBuilder.d((x1.d_2) commandButtons.get(commandButtonsOffset));
                    ++commandButtonsOffset;
                }
                final ImmutableList buttons = buttonsBuilder.h();
                // Each of the three compact slots holds an index into buttons, and -1 marks an
                // empty slot.
                int[] compactViewIndices = new int[3];
                final int[] defaultCompactViewIndices = new int[3];
                Arrays.fill(compactViewIndices, -1);
                Arrays.fill(defaultCompactViewIndices, -1);
                boolean compactViewCommandSet = false;
                for (int i = 0; i < buttons.size(); ++i) {
                    final x1.d_2 commandButton = (x1.d_2) buttons.get(i);
                    // Buttons with a session command become custom-action intents to the service.
                    // All others become media-key intents for their player command.
                    if (commandButton.a != null) {
                        final x1_2 sessionCommand = commandButton.a;
                        x2.b_2.l(sessionCommand != null && sessionCommand.a == 0);
                        final V0_2 service = (V0_2) actionFactory.n;
                        IconCompat icon2 = IconCompat.createWithResource(service, commandButton.d);
                        final Intent actionIntent = new Intent("androidx.media3.session.CUSTOM_NOTIFICATION_ACTION");
                        actionIntent.setData(session.a.b);
                        actionIntent.setComponent(new ComponentName(service, service.getClass()));
                        actionIntent.putExtra("androidx.media3.session.EXTRAS_KEY_CUSTOM_NOTIFICATION_ACTION", sessionCommand.b);
                        actionIntent.putExtra("androidx.media3.session.EXTRAS_KEY_CUSTOM_NOTIFICATION_ACTION_EXTRAS", sessionCommand.c);
                        // Each custom action gets a new request code from the counter. Their
                        // intents differ only in extras, so a shared request code would make them
                        // share a PendingIntent.
                        final int requestCode = ++actionFactory.m;
                        final PendingIntent mediaActionPendingIntent = PendingIntent.getService(service, requestCode, actionIntent, 201326592);
                        final CharSequence displayName2 = commandButton.f;
                        builder.a(new A.h_2(icon2, displayName2, mediaActionPendingIntent));
                    }
                    else {
                        final int commandCode = commandButton.b;
                        x2.b_2.u(commandCode != -1);
                        final IconCompat icon3 = IconCompat.createWithResource(context, commandButton.d);
                        final CharSequence displayName3 = commandButton.f;
                        final long command = commandCode;
                        // Media key code for the player command.
                        int keyCode;
                        if (command == 8L || command == 9L) {
                            keyCode = 87;
                        }
                        else if (command == 6L || command == 7L) {
                            keyCode = 88;
                        }
                        else if (command == 3L) {
                            keyCode = 86;
                        }
                        else if (command == 12L) {
                            keyCode = 90;
                        }
                        else if (command == 11L) {
                            keyCode = 89;
                        }
                        else if (command == 1L) {
                            keyCode = 85;
                        }
                        else {
                            keyCode = 0;
                        }
                        final Intent mediaActionIntent = actionFactory.h(session, keyCode);
                        final V0_2 service = (V0_2) actionFactory.n;
                        final PendingIntent mediaActionPendingIntent;
                        // From API 26, command 1 goes through J.c_2.e instead of a plain service
                        // PendingIntent when session.a().R() returns false.
                        if (Build.VERSION.SDK_INT >= 26 && command == 1L && !session.a().R()) {
                            mediaActionPendingIntent = J.c_2.e(service, keyCode, mediaActionIntent);
                        }
                        else {
                            // The request code is the key code, so two buttons that map to the
                            // same key share one PendingIntent.
                            mediaActionPendingIntent = PendingIntent.getService(service, keyCode, mediaActionIntent, 67108864);
                        }
                        builder.a(new A.h_2(icon3, displayName3, mediaActionPendingIntent));
                    }
                    // An explicit COMPACT_VIEW_INDEX from 0 to 2 puts the button in that slot.
                    // Otherwise the value slots.a(0) gives a default position: 2 maps to slot 0, 1
                    // to slot 1 and 3 to slot 2. A later button overwrites an earlier one in the
                    // same slot.
                    final int viewIndex = commandButton.g.getInt("androidx.media3.session.command.COMPACT_VIEW_INDEX", -1);
                    if (viewIndex >= 0 && viewIndex < 3) {
                        compactViewIndices[viewIndex] = i;
                        compactViewCommandSet = true;
                    }
                    else {
                        final w3.a_2 slots = commandButton.h;
                        if (slots.a(0) == 2) {
                            defaultCompactViewIndices[0] = i;
                        }
                        else if (slots.a(0) == 1) {
                            defaultCompactViewIndices[1] = i;
                        }
                        else if (slots.a(0) == 3) {
                            defaultCompactViewIndices[2] = i;
                        }
                    }
                }
                // Default slots are used only when no button set an explicit index, and they are
                // packed to the left. Defaults [-1, 4, 2] become [4, 2, -1].
                if (!compactViewCommandSet) {
                    int index = 0;
                    for (int j = 0; j < 3; ++j) {
                        int buttonIndex = defaultCompactViewIndices[j];
                        if (buttonIndex != -1) {
                            compactViewIndices[index] = buttonIndex;
                            index++;
                        }
                    }
                }
                // The array is cut at the first empty slot, so [4, 2, -1] becomes length 2.
                // Explicit indices with a gap, such as [0, -1, 2], shrink to [0].
                for (int i = 0; i < 3; ++i) {
                    if (compactViewIndices[i] == -1) {
                        compactViewIndices = Arrays.copyOf(compactViewIndices, i);
                        break;
                    }
                }
                mediaStyle.d = compactViewIndices;
                // Title, text and artwork are added only when playerWrapper.a1(18) is true.
                if (playerWrapper.a1(18)) {
                    final s0.N_2 mediaMetadata = playerWrapper.A0();
                    builder.e = A.j.c(mediaMetadata.a);
                    builder.d(mediaMetadata.b);
                    final h.s_2 sessionBitmapLoader = session.a.m;
                    // The notification's bitmap loader is cached per session bitmap loader. It is
                    // rebuilt when none exists or the session's loader has changed.
                    if (provider.g == null || !sessionBitmapLoader.equals(provider.f)) {
                        provider.f = sessionBitmapLoader;
                        final int maxIconSizePx = (Integer) x1.m_2.h.get();
                        final A1.g0_2 bitmapLoader = new A1.g0_2(maxIconSizePx, 9, sessionBitmapLoader);
                        provider.g = new h.s_2(27, bitmapLoader);
                    }
                    final x3.z_2 bitmapFuture = provider.g.f(mediaMetadata);
                    if (bitmapFuture != null) {
                        final E0.d_2 bitmapLoadCallback2 = provider.d;
                        // Any callback already held in provider.d has its m flag set before this
                        // load is handled.
                        if (bitmapLoadCallback2 != null) {
                            bitmapLoadCallback2.m = true;
                        }
                        // Artwork that is already loaded goes straight into the builder, and a
                        // failure is only logged. Otherwise a callback that keeps the builder and
                        // callback is registered on the session's application handler, and this
                        // notification is built without the image.
                        if (bitmapFuture.isDone()) {
                            try {
                                builder.f((Bitmap) Futures.getDone(bitmapFuture));
                            }
                            catch (CancellationException | ExecutionException ex) {
                                v0.a_2.j("NotificationProvider", "Failed to load bitmap: " + ex.getMessage());
                            }
                        }
                        else {
                            final E0.d_2 bitmapLoadCallback3 = provider.d = new E0.d_2(builder, callback);
                            final Handler applicationHandler = session.a.l;
                            Objects.requireNonNull(applicationHandler);
                            final r0.n_2 directExecutor = new r0.n_2(0, applicationHandler);
                            bitmapFuture.a(new x3.v_2(bitmapFuture, bitmapLoadCallback3, 0), directExecutor);
                        }
                    }
                }
                long actualPlaybackStartTimeMs;
                // A start time exists only while i0() is true, r() and S0() are false, and the
                // speed is exactly 1.0. It is the current time minus the position, so 30000 ms
                // into a track at time T gives T - 30000.
                if (playerWrapper.i0() && !playerWrapper.r() && !playerWrapper.S0() && playerWrapper.i().a == 1.0f) {
                    actualPlaybackStartTimeMs = System.currentTimeMillis() - playerWrapper.A();
                }
                else {
                    // This sentinel means no start time. Then when is set to 0 and builder.j and
                    // builder.k are set to false.
                    actualPlaybackStartTimeMs = -9223372036854775807L;
                }
                boolean shouldShowPlaybackDuration;
                if (actualPlaybackStartTimeMs != -9223372036854775807L) {
                    shouldShowPlaybackDuration = true;
                }
                else {
                    shouldShowPlaybackDuration = false;
                }
                builder.t.when = !shouldShowPlaybackDuration ? 0L : actualPlaybackStartTimeMs;
                builder.j = shouldShowPlaybackDuration;
                builder.k = shouldShowPlaybackDuration;
                if (Build.VERSION.SDK_INT >= 31) {
                    builder.r = 1;
                }
                builder.g = session.a.u;
                // Dismissing the notification sends the key-code-86 intent marked with the
                // dismissed extra.
                final Intent intent = actionFactory.h(session, 86).putExtra("androidx.media3.session.NOTIFICATION_DISMISSED_EVENT_KEY", true);
                final PendingIntent deleteIntent = PendingIntent.getService((V0_2) actionFactory.n, 86, intent, 67108864);
                builder.t.deleteIntent = deleteIntent;
                builder.e(8, true);
                final int smallIconResourceId = provider.e;
                builder.t.icon = smallIconResourceId;
                builder.g(mediaStyle);
                builder.p = 1;
                builder.e(2, false);
                builder.m = "media3_group_key";
                // The notification is built here on the calling thread, while posting happens on
                // notificationManager.p through ActionRunnable kind 1, which carries flag along.
                final Notification build = builder.b();
                final f2.d_2 result = new f2.d_2(build);
                final boolean flag = this.flag;
                final ActionRunnable action = new ActionRunnable(notificationManager, session, result, flag, 1);
                notificationManager.p.execute(action);
                return;
            }
            default: {
                // Connects a controller to the service's session, or signals it as disconnected.
                y1.K_2 remoteUserInfo = (y1.K_2) this.target;
                x1.j request = (x1.j) this.view;
                boolean trusted = this.flag;
                U0_2 serviceStub = (U0_2) this.source;
                Set pendingControllers = serviceStub.e;
                x1.o_2 caller = (x1.o_2) this.session;
                // The caller leaves the pending set before connecting, whatever the outcome.
                pendingControllers.remove(caller);
                try {
                    try {
                        V0_2 service = (V0_2) serviceStub.c.get();
                        // If serviceStub.c yields no service, or service.e returns no session,
                        // control falls through to o1_2.h(caller).
                        if (service != null) {
                            int libraryVersion = request.a;
                            int interfaceVersion = request.b;
                            i1_2 controllerCallback = new i1_2(caller, interfaceVersion);
                            Bundle connectionHints = request.e;
                            x1.w0_2 controllerInfo = new x1.w0_2(remoteUserInfo, libraryVersion, interfaceVersion, trusted,
                                    controllerCallback, connectionHints);
                            y0_2 mediaSession = service.e(controllerInfo);
                            if (mediaSession != null) {
                                service.a(mediaSession);
                                mediaSession.a.g.o0(caller, controllerInfo);
                                // Only this successful path returns before o1_2.h runs. A missing
                                // service, a missing session or a logged exception all end in that
                                // call.
                                return;
                            }
                        }
                    }
                    catch (Exception ex) {
                        v0.a_2.k("MSessionService", "Failed to add a session to session service", ex);
                    }
                }
                catch (Throwable t) {
                    // Throwables that escape the inner catch, such as Errors, still reach o1_2.h
                    // before being rethrown.
                    o1_2.h(caller);
                    throw t;
                }
                o1_2.h(caller);
                return;
            }
        }
    }
}
