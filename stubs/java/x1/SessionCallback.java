package x1;

import android.os.Bundle;

/**
 * Stand-in for Media3's MediaSession.Callback (the code names no class for it): onConnect accepts with no
 * custom commands and the player's commands; onCustomCommand answers ERROR_NOT_SUPPORTED.
 */
public interface SessionCallback {
    default u0_2 onConnect(y0_2 session, w0_2 controller) {
        return new u0_2(true, new java.util.HashSet<>(), ((s0.w0_2) session.a()).state().a);
    }

    default x3.z_2 onCustomCommand(y0_2 session, w0_2 controller, x1_2 command, Bundle args) {
        return new x3.x_2(new B1_2(-6));
    }
}
