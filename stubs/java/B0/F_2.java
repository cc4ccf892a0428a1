package B0;

/** Stand-in for the R8 lambda of SimpleBasePlayer.PositionSupplier.getConstant(positionMs). */
public final class F_2 implements s0.t0_2 {
    public final long a;

    public F_2(long positionMs) {
        a = positionMs;
    }

    @Override
    public long get() {
        return a;
    }
}
