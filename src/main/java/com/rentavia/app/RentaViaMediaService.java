package com.rentavia.app;

import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;

import app.dispatch.TaskRunnable;
import app.offline.ApiClient;
import app.offline.OfflinePlayerSession;
import app.offline.RentaViaMediaServiceFactory;
import app.offline.ResultRunnable;
import app.offline.SchemeRoutingDataSource;
import app.offline.TvCastPlayer;

import java.util.Arrays;

/**
 * The session service that plays. Its ExoPlayer runs on the main looper and reads every item through
 * SchemeRoutingDataSource (offline downloads, else HTTP); OfflinePlayerSession wraps it and can move the
 * queue to a DLNA TV. Controllers get the three custom commands below; the session extras carry
 * "output_name", the TV playing the queue ("" on this phone).
 */
public final class RentaViaMediaService extends x1.V0_2 implements x1.SessionCallback {
    /** Ends the TV output (the activity pauses first); extras: "stop" = true. */
    public static final x1.x1_2 CONTROL_COMMAND = new x1.x1_2("com.rentavia.app.CONTROL", Bundle.EMPTY);
    /** Brings the queue back to this phone, playing on. */
    public static final x1.x1_2 CUSTOM_COMMAND = new x1.x1_2("com.rentavia.app.PHONE_OUTPUT", Bundle.EMPTY);
    /** Plays the queue on the TV whose UPnP description URL is in "description". */
    public static final x1.x1_2 COMMAND_CONNECT_TV = new x1.x1_2("com.rentavia.app.CONNECT_TV", Bundle.EMPTY);

    public final Handler handler = new Handler(Looper.getMainLooper());
    /** Bumped by every connect request and output reset, so a late TV connection is dropped. */
    public int outputRequestId;
    public OfflinePlayerSession playerSession;
    public x1.y0_2 mediaSession;
    // The listening ticker's state (TaskRunnable kind 2).
    public String currentMediaId = "";
    public long listenedMs;
    public long lastPosition;
    public boolean playReported;

    @Override
    public final void onCreate() {
        super.onCreate();
        z0.w_2 exoPlayer = new z0.w_2(this, new RentaViaMediaServiceFactory(this),
                new SchemeRoutingDataSource(new h.s_2(0, null)));
        playerSession = new OfflinePlayerSession(this, exoPlayer);
        mediaSession = new x1.y0_2(this, playerSession, this);
        handler.post(new TaskRunnable(2, this));
    }

    @Override
    public final x1.y0_2 e(x1.w0_2 controller) {
        return mediaSession;
    }

    @Override
    public final x1.u0_2 onConnect(x1.y0_2 session, x1.w0_2 controller) {
        x1.u0_2 result = x1.SessionCallback.super.onConnect(session, controller);
        result.a.addAll(Arrays.asList(CONTROL_COMMAND, CUSTOM_COMMAND, COMMAND_CONNECT_TV));
        return result;
    }

    @Override
    public final x3.z_2 onCustomCommand(x1.y0_2 session, x1.w0_2 controller, x1.x1_2 command, Bundle args) {
        if (command.equals(COMMAND_CONNECT_TV)) {
            // The TV is looked up off the main thread (ResultRunnable 1), then connected on it (2).
            x3.F_2 future = new x3.F_2();
            ApiClient.executor.execute(new ResultRunnable(new d2.i(0, this), args.getString("description", ""),
                    ++outputRequestId, future, session));
            return future;
        }
        // CONTROL_COMMAND ("stop") and CUSTOM_COMMAND both give the output back to this phone.
        resetOutput(this);
        return new x3.x_2(new x1.B1_2(0));
    }

    /** Moves the queue back to the local player, releases the TV player and clears "output_name". */
    public static void resetOutput(RentaViaMediaService service) {
        service.outputRequestId++;
        OfflinePlayerSession session = service.playerSession;
        TvCastPlayer tv = session.player;
        if (tv != null) {
            if (session.k == tv) session.copyState(session.basePlayer, true);
            session.player = null;
            session.friendlyName = "";
            session.descriptionUrl = "";
            session.localHost = "";
            tv.a();
        }
        service.mediaSession.b(Bundle.EMPTY);
    }

    @Override
    public final void onDestroy() {
        handler.removeCallbacksAndMessages(null);
        mediaSession.release();
        playerSession.a();
        super.onDestroy();
    }
}
