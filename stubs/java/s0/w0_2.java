package s0;

import android.os.Handler;
import android.os.Looper;
import android.util.SparseBooleanArray;

import java.util.List;
import java.util.Objects;
import java.util.concurrent.CopyOnWriteArrayList;

/**
 * Stand-in for Media3's SimpleBasePlayer: the Player API over r1() = getState() and the handlers (v1 add,
 * C1 remove, z1 move, M1 repeat, N1 shuffle, I1 set items, A1 prepare, E1 seek, J1 play/pause, B1
 * release, S1 stop), each run only while its command is available. T1() = invalidateState: compares the
 * new state with the last one and tells the listeners (single callbacks, then onEvents), as Media3 does.
 */
public abstract class w0_2 implements b0_2 {
    public static final long TIME_UNSET = -9223372036854775807L;
    public final Looper looper;
    public final CopyOnWriteArrayList<Z_2> listeners = new CopyOnWriteArrayList<>();
    public v0_2 state;
    public boolean released;
    protected int discontinuityReason = -1;

    public w0_2(Looper looper) {
        this.looper = looper;
    }

    public abstract v0_2 r1();

    public x3.z_2 v1(int index, List mediaItems) {
        throw new IllegalStateException("Missing implementation to add items");
    }

    public x3.z_2 C1(int fromIndex, int toIndex) {
        throw new IllegalStateException("Missing implementation to remove items");
    }

    public x3.z_2 z1(int fromIndex, int toIndex, int newIndex) {
        throw new IllegalStateException("Missing implementation to move items");
    }

    public x3.z_2 M1(int repeatMode) {
        throw new IllegalStateException("Missing implementation to set repeat mode");
    }

    public x3.z_2 N1(boolean shuffle) {
        throw new IllegalStateException("Missing implementation to set shuffle mode");
    }

    public x3.z_2 I1(List mediaItems, int index, long positionMs) {
        throw new IllegalStateException("Missing implementation to set items");
    }

    public x3.z_2 A1() {
        throw new IllegalStateException("Missing implementation to prepare");
    }

    public x3.z_2 E1(int index, long positionMs, int seekCommand) {
        throw new IllegalStateException("Missing implementation to seek");
    }

    public x3.z_2 J1(boolean playWhenReady) {
        throw new IllegalStateException("Missing implementation to set playWhenReady");
    }

    public x3.z_2 B1() {
        throw new IllegalStateException("Missing implementation to release");
    }

    public x3.z_2 S1() {
        throw new IllegalStateException("Missing implementation to stop");
    }

    public final v0_2 state() {
        if (state == null) state = r1();
        return state;
    }

    public final void T1() {
        v0_2 old = state();
        state = r1();
        notifyChanges(old, state);
    }

    /**
     * Checks only release and command availability; unlike Media3, nothing here checks that the
     * caller is on the looper's thread.
     */
    final boolean can(int command) {
        return !released && state().a.contains(command);
    }

    /**
     * Re-reads r1() at once and again when the future completes, while Media3 shows a placeholder
     * state until a pending handler's future is done.
     */
    final void after(x3.z_2 future) {
        T1();
        if (!future.isDone()) future.a(this::T1, new Handler(looper)::post);
    }

    final void seek(int index, long positionMs, int command) {
        discontinuityReason = 1;
        after(E1(index, positionMs, command));
    }

    static Object uid(v0_2 s) {
        return s.A.isEmpty() ? null : s.A.get(Math.max(0, s.F)).a;
    }

    static a0_2 position(v0_2 s) {
        return new a0_2(Math.max(0, s.F), s.A.isEmpty() ? null : s.A.get(Math.max(0, s.F)).c, s.J.get());
    }

    /**
     * Of the single callbacks only onPositionDiscontinuity and onPlayerError are sent; Media3 also
     * calls onTimelineChanged, onPlaybackStateChanged and the others before onEvents.
     */
    void notifyChanges(v0_2 old, v0_2 now) {
        SparseBooleanArray events = new SparseBooleanArray();
        boolean same = old.A.size() == now.A.size();
        for (int i = 0; same && i < now.A.size(); i++) {
            n0_2 x = old.A.get(i), y = now.A.get(i);
            same = x.a.equals(y.a) && x.c == y.c && x.m == y.m;
        }
        if (!same) events.put(0, true);
        int reason = discontinuityReason;
        discontinuityReason = -1;
        if (!Objects.equals(uid(old), uid(now))) {
            events.put(1, true);
            if (reason == -1) reason = 0;
        }
        if (reason != -1) {
            events.put(11, true);
            for (Z_2 l : listeners) l.E(position(old), position(now), reason);
        }
        if (old.d != now.d) events.put(4, true);
        if (old.b != now.b) events.put(5, true);
        // isPlaying here needs only playWhenReady and state 3, whereas Media3 also needs no
        // playback suppression reason.
        if ((old.b && old.d == 3) != (now.b && now.d == 3)) events.put(7, true);
        if (old.g != now.g) events.put(8, true);
        if (old.h != now.h) events.put(9, true);
        if (old.f != now.f) {
            events.put(10, true);
            if (now.f != null) for (Z_2 l : listeners) l.m(now.f);
        }
        if (old.u.a != now.u.a) events.put(29, true);
        if (events.size() == 0) return;
        Y_2 batch = new Y_2(new n_2(events));
        for (Z_2 l : listeners) l.H(this, batch);
    }

    @Override public void B0(Z_2 listener) {
        listeners.add(listener);
    }

    @Override public void removeListener(Z_2 listener) {
        listeners.remove(listener);
    }

    @Override public void a() {
        if (released) return;
        released = true;
        listeners.clear();
        after(B1());
    }

    @Override public int b() {
        return state().g;
    }

    @Override public int c() {
        return state().d;
    }

    @Override public void d() {
        if (can(2)) after(A1());
    }

    @Override public void f(int repeatMode) {
        if (can(15)) after(M1(repeatMode));
    }

    @Override public boolean f0() {
        return state().h;
    }

    @Override public void G(int index, long positionMs) {
        if (can(10) && index >= 0 && index < W0()) seek(index, positionMs, 10);
    }

    @Override public void G0() {
        if (can(4)) seek(L0(), TIME_UNSET, 4);
    }

    @Override public void h() {
        p(false);
    }

    @Override public void I(int index, List mediaItems) {
        if (can(20) && !mediaItems.isEmpty()) after(v1(Math.min(index, W0()), mediaItems));
    }

    @Override public boolean i0() {
        return state().b && state().d == 3;
    }

    @Override public long J0() {
        return state().J.get();
    }

    @Override public void k(long positionMs) {
        if (can(5)) seek(L0(), positionMs, 5);
    }

    @Override public void l() {
        p(true);
    }

    @Override public int L0() {
        return Math.max(0, state().F);
    }

    @Override public void m(List mediaItems, int index, long positionMs) {
        if (can(20)) after(I1(mediaItems, index, positionMs));
    }

    @Override public U_2 n() {
        return state().f;
    }

    @Override public void o0() {
        int next = getNextMediaItemIndex();
        if (can(9) && next != -1) seek(next, TIME_UNSET, 9);
    }

    @Override public void X() {
        int next = getNextMediaItemIndex();
        if (can(8) && next != -1) seek(next, TIME_UNSET, 8);
    }

    @Override public void D0() {
        if (!can(7) || W0() == 0) return;
        int previous = getPreviousMediaItemIndex();
        // Within the first 3 s the previous item is taken, later the current one restarts.
        if (previous != -1 && J0() <= 3000L) seek(previous, TIME_UNSET, 7);
        else seek(L0(), 0L, 7);
    }

    @Override public void p(boolean playWhenReady) {
        if (can(1)) after(J1(playWhenReady));
    }

    @Override public E1.n_2 Q0() {
        return state().u;
    }

    @Override public boolean R() {
        return state().b;
    }

    @Override public void S() {
        if (can(3)) after(S1());
    }

    @Override public long T() {
        if (W0() == 0) return TIME_UNSET;
        long us = state().A.get(L0()).m;
        return us == TIME_UNSET ? TIME_UNSET : us / 1000L;
    }

    @Override public void U(boolean shuffle) {
        if (can(14)) after(N1(shuffle));
    }

    @Override public K_2 U0() {
        return W0() == 0 ? null : X0(L0());
    }

    @Override public int W0() {
        return state().A.size();
    }

    @Override public K_2 X0(int index) {
        return state().A.get(index).c;
    }

    @Override public void Y(int index) {
        if (can(20) && index >= 0 && index < W0()) after(C1(index, index + 1));
    }

    /** Next item in playlist order; repeat one counts as off here, repeat all wraps. */
    @Override public int getNextMediaItemIndex() {
        int count = W0(), index = L0();
        return count == 0 ? -1 : index + 1 < count ? index + 1 : b() == 2 ? 0 : -1;
    }

    /**
     * Like the next index, this follows playlist order even with shuffle on, where Media3 follows
     * the timeline's shuffle order.
     */
    @Override public int getPreviousMediaItemIndex() {
        int count = W0(), index = L0();
        return count == 0 ? -1 : index > 0 ? index - 1 : b() == 2 ? count - 1 : -1;
    }
}
