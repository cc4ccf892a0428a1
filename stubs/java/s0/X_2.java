package s0;

/** Stand-in for Media3's Player.Commands over a FlagSet (a); b = EMPTY. */
public final class X_2 {
    public static final X_2 b = new X_2(new n_2(new android.util.SparseBooleanArray()));
    public final n_2 a;

    public X_2(n_2 flags) {
        a = flags;
    }

    public boolean contains(int command) {
        return a.a.get(command);
    }
}
