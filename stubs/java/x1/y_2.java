package x1;

import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.ServiceConnection;
import android.os.Bundle;
import android.os.Handler;
import android.os.IBinder;

import java.util.Set;

/**
 * Stand-in for Media3's MediaControllerImplBase: binds to the session service (bindService, as on a
 * device), connects to the session the service's binder holds, and re-posts the session player's
 * listener calls to the controller's listeners on the controller's looper. S0 = isConnected, W0 =
 * getSessionExtras.
 */
public final class y_2 implements ServiceConnection {
    public final z_2 controller;
    public final Context context;
    public final D1_2 token;
    public final Handler handler;
    public y0_2 session;
    public s0.b0_2 player;
    public Set<x1_2> commands;
    public boolean connected, bound, released;
    /**
     * Registered on the session's own player object, and only E, H and m are re-posted to the
     * controller's listeners, where Media3's controller gets every listener callback from the
     * player state the session sends it.
     */
    final s0.Z_2 forwarder = new s0.Z_2() {
        @Override public void E(s0.a0_2 oldPosition, s0.a0_2 newPosition, int reason) {
            handler.post(() -> {
                for (s0.Z_2 l : controller.listeners) l.E(oldPosition, newPosition, reason);
            });
        }

        @Override public void H(s0.b0_2 p, s0.Y_2 events) {
            handler.post(() -> {
                for (s0.Z_2 l : controller.listeners) l.H(controller, events);
            });
        }

        @Override public void m(s0.U_2 error) {
            handler.post(() -> {
                for (s0.Z_2 l : controller.listeners) l.m(error);
            });
        }
    };

    public y_2(z_2 controller, Context context, D1_2 token, Handler handler) {
        this.controller = controller;
        this.context = context;
        this.token = token;
        this.handler = handler;
    }

    public void connect() {
        Intent intent = new Intent(V0_2.SERVICE_INTERFACE).setComponent(token.component);
        bound = context.bindService(intent, this, Context.BIND_AUTO_CREATE);
        if (!bound) release();
    }

    @Override public void onServiceConnected(ComponentName name, IBinder binder) {
        if (released) return;
        w0_2 info = new w0_2(this);
        // Only a V0_2.Stub from this process yields a session, and any other binder ends in
        // release, where Media3 reaches a session in any process through its IPC interface.
        y0_2 target = binder instanceof V0_2.Stub ? ((V0_2.Stub) binder).service.connect(info) : null;
        u0_2 result = target == null ? null : target.connect(info);
        if (result == null || !result.accepted) {
            release();
            return;
        }
        session = target;
        player = target.a();
        commands = result.a;
        connected = true;
        player.B0(forwarder);
        controller.holder.accepted();
    }

    @Override public void onServiceDisconnected(ComponentName name) {
        release();
    }

    public boolean S0() {
        return connected;
    }

    public Bundle W0() {
        return session.extras;
    }

    public x3.z_2 sendCustomCommand(x1_2 command, Bundle args) {
        x3.F_2 result = new x3.F_2();
        if (!connected) {
            result.l(new B1_2(-100));
        } else if (!commands.contains(command)) {
            result.l(new B1_2(-4));
        } else {
            y0_2 target = session;
            target.handler.post(() -> {
                x3.z_2 answer = target.callback.onCustomCommand(target, new w0_2(this), command, args);
                answer.a(() -> {
                    try {
                        result.l(answer.get());
                    } catch (Exception e) {
                        result.l(new B1_2(-1));
                    }
                }, handler::post);
            });
        }
        return result;
    }

    public void release() {
        if (released) return;
        released = true;
        connected = false;
        if (player != null) player.removeListener(forwarder);
        if (session != null) session.controllers.removeIf(c -> c.controller == this);
        if (bound) context.unbindService(this);
        controller.holder.rejected();
    }
}
