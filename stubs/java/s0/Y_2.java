package s0;

/** Stand-in for Media3's Player.Events: a = the FlagSet of event ids (0 timeline, 1 item transition ...). */
public final class Y_2 {
    public final n_2 a;

    public Y_2(n_2 events) {
        a = events;
    }
}
