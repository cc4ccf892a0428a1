package androidx.lifecycle;

// Stand-in for an R8 lambda-group member; kind 29 is the default MediaController.Listener, whose
// callbacks do nothing.
public final class L_2 {
    public final int kind;

    public L_2(int kind) { this.kind = kind; }
}
