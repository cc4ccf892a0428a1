package s0;

import java.util.List;

/**
 * Stand-in for Media3's ForwardingSimpleBasePlayer: its state is the wrapped player's (k, a SimpleBasePlayer
 * here), its handlers hand each call on to k; a2 = setPlayer (the wrapped player's events are followed).
 */
public class t_2 extends w0_2 {
    public b0_2 k;
    final Z_2 relay = new Z_2() {
        @Override public void E(a0_2 oldPosition, a0_2 newPosition, int reason) {
            discontinuityReason = reason;
        }

        @Override public void H(b0_2 player, Y_2 events) {
            T1();
        }
    };

    public t_2(b0_2 player) {
        // Takes the looper from the wrapped player cast to w0_2, so any other Player type throws
        // ClassCastException, while Media3 asks any Player for its application looper.
        super(((w0_2) player).looper);
        k = player;
        player.B0(relay);
    }

    public final void a2(b0_2 player) {
        k.removeListener(relay);
        k = player;
        player.B0(relay);
        T1();
    }

    @Override public v0_2 r1() {
        return ((w0_2) k).state();
    }

    @Override public x3.z_2 v1(int index, List mediaItems) {
        k.I(index, mediaItems);
        return x3.x_2.m;
    }

    @Override public x3.z_2 C1(int fromIndex, int toIndex) {
        // Removes items one call at a time from the end, where Media3 makes a single
        // removeMediaItems call.
        for (int i = toIndex - 1; i >= fromIndex; i--) k.Y(i);
        return x3.x_2.m;
    }

    @Override public x3.z_2 M1(int repeatMode) {
        k.f(repeatMode);
        return x3.x_2.m;
    }

    @Override public x3.z_2 N1(boolean shuffle) {
        k.U(shuffle);
        return x3.x_2.m;
    }

    @Override public x3.z_2 I1(List mediaItems, int index, long positionMs) {
        k.m(mediaItems, index, positionMs);
        return x3.x_2.m;
    }

    @Override public x3.z_2 A1() {
        k.d();
        return x3.x_2.m;
    }

    @Override public x3.z_2 E1(int index, long positionMs, int seekCommand) {
        switch (seekCommand) {
            case 4: k.G0(); break;
            case 5: k.k(positionMs); break;
            case 7: k.D0(); break;
            case 8: k.X(); break;
            case 9: k.o0(); break;
            default: k.G(index, positionMs);
        }
        return x3.x_2.m;
    }

    @Override public x3.z_2 J1(boolean playWhenReady) {
        k.p(playWhenReady);
        return x3.x_2.m;
    }

    @Override public x3.z_2 B1() {
        k.a();
        return x3.x_2.m;
    }

    @Override public x3.z_2 S1() {
        k.S();
        return x3.x_2.m;
    }

    @Override public int getNextMediaItemIndex() {
        return k.getNextMediaItemIndex();
    }

    @Override public int getPreviousMediaItemIndex() {
        return k.getPreviousMediaItemIndex();
    }
}
