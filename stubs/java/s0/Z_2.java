package s0;

/** Stand-in for Media3's Player.Listener: E = onPositionDiscontinuity, H = onEvents, m = onPlayerError. */
public interface Z_2 {
    default void E(a0_2 oldPosition, a0_2 newPosition, int reason) {
    }

    default void H(b0_2 player, Y_2 events) {
    }

    default void m(U_2 error) {
    }
}
