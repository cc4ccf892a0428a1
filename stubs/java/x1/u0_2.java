package x1;

import java.util.Set;

/** Stand-in for Media3's MediaSession.ConnectionResult: accepted, a available session commands, b player commands; c, d: declaration only (reached only from code that no job reaches). */
public final class u0_2 {
    public final boolean accepted;
    public final Set<x1_2> a;
    public final s0.X_2 b;
    public Object c, d;

    public u0_2(boolean accepted, Set<x1_2> sessionCommands, s0.X_2 playerCommands) {
        this.accepted = accepted;
        a = sessionCommands;
        b = playerCommands;
    }
}
