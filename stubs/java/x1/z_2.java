package x1;

import android.content.Context;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;

import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;
import java.util.concurrent.Future;

/**
 * Stand-in for Media3's MediaController, in-process: d = its impl (binds to the session service); the
 * Player calls go to the session's player, its listeners (B0) get the player's events on this looper;
 * d1 = sendCustomCommand, e1 = verifyApplicationThread, a = release, Z0 = releaseFuture.
 */
public class z_2 implements s0.b0_2 {
    public final y_2 d;
    public final A_2 holder;
    public final Looper looper;
    public final CopyOnWriteArrayList<s0.Z_2> listeners = new CopyOnWriteArrayList<>();

    /**
     * connectionHints, listener and bitmapLoader are ignored here, where Media3 passes the hints
     * to the session and calls the listener, for example on disconnect or on a custom command from
     * the session.
     */
    public z_2(Context context, D1_2 token, Bundle connectionHints, Object listener, Looper looper, A_2 holder,
            h.s_2 bitmapLoader) {
        this.looper = looper;
        this.holder = holder;
        d = new y_2(this, context, token, new Handler(looper));
        d.connect();
    }

    public static void Z0(Future future) {
        if (future.cancel(true)) return;
        try {
            ((z_2) future.get()).a();
        } catch (Exception ignored) {
        }
    }

    public final x3.z_2 d1(x1_2 command, Bundle args) {
        return d.sendCustomCommand(command, args);
    }

    public final void e1() {
        if (Looper.myLooper() != looper) throw new IllegalStateException("MediaController method is called from a wrong thread.");
    }

    @Override public void a() {
        d.release();
        listeners.clear();
    }

    @Override public void B0(s0.Z_2 listener) {
        listeners.add(listener);
    }

    @Override public void removeListener(s0.Z_2 listener) {
        listeners.remove(listener);
    }

    /**
     * These Player calls skip thread and connection checks and go straight to d.player, which is
     * null before a connection, where Media3 verifies the application thread and, while
     * unconnected, ignores commands and returns defaults.
     */
    @Override public int b() {
        return d.player.b();
    }

    @Override public int c() {
        return d.player.c();
    }

    @Override public void d() {
        d.player.d();
    }

    @Override public void f(int repeatMode) {
        d.player.f(repeatMode);
    }

    @Override public boolean f0() {
        return d.player.f0();
    }

    @Override public void G(int index, long positionMs) {
        d.player.G(index, positionMs);
    }

    @Override public void G0() {
        d.player.G0();
    }

    @Override public void h() {
        d.player.h();
    }

    @Override public void I(int index, List mediaItems) {
        d.player.I(index, mediaItems);
    }

    @Override public boolean i0() {
        return d.player.i0();
    }

    @Override public long J0() {
        return d.player.J0();
    }

    @Override public void k(long positionMs) {
        d.player.k(positionMs);
    }

    @Override public void l() {
        d.player.l();
    }

    @Override public int L0() {
        return d.player.L0();
    }

    @Override public void m(List mediaItems, int index, long positionMs) {
        d.player.m(mediaItems, index, positionMs);
    }

    @Override public s0.U_2 n() {
        return d.player.n();
    }

    @Override public void o0() {
        d.player.o0();
    }

    @Override public void D0() {
        d.player.D0();
    }

    @Override public void X() {
        d.player.X();
    }

    @Override public void p(boolean playWhenReady) {
        d.player.p(playWhenReady);
    }

    @Override public E1.n_2 Q0() {
        return d.player.Q0();
    }

    @Override public boolean R() {
        return d.player.R();
    }

    @Override public void S() {
        d.player.S();
    }

    @Override public long T() {
        return d.player.T();
    }

    @Override public void U(boolean shuffle) {
        d.player.U(shuffle);
    }

    @Override public s0.K_2 U0() {
        return d.player.U0();
    }

    @Override public int W0() {
        return d.player.W0();
    }

    @Override public s0.K_2 X0(int index) {
        return d.player.X0(index);
    }

    @Override public void Y(int index) {
        d.player.Y(index);
    }

    @Override public int getNextMediaItemIndex() {
        return d.player.getNextMediaItemIndex();
    }

    @Override public int getPreviousMediaItemIndex() {
        return d.player.getPreviousMediaItemIndex();
    }
}
