package h;

/**
 * Stand-in for an R8-merged class with two Media3 roles, chosen by kind: 0 = DefaultHttpDataSource.Factory
 * (q = createDataSource); 27 = CacheBitmapLoader over a bitmap loader (only built for a legacy session
 * token, which the app's token is not: declaration only).
 */
public final class s_2 {
    public final int kind;
    public final Object m;

    public s_2(int kind, Object m) {
        this.kind = kind;
        this.m = m;
    }

    public x0.i q() {
        return new x0.DefaultHttpDataSource();
    }
}
