package s0;

/** Stand-in for SimpleBasePlayer.PositionSupplier; d = getExtrapolating (moves with elapsedRealtime). */
public interface t0_2 {
    long get();

    static t0_2 d(long positionMs, float speed) {
        long start = android.os.SystemClock.elapsedRealtime();
        return () -> positionMs + (long) ((android.os.SystemClock.elapsedRealtime() - start) * speed);
    }
}
