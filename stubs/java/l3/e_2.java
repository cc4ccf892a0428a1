package l3;

// Stand-in for the clear-credential-state callback, declaration only (no provider ever calls it).
public final class e_2 {
    public final int kind;

    public e_2(int kind) { this.kind = kind; }
}
