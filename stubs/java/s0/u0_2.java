package s0;

/**
 * Stand-in for SimpleBasePlayer.State.Builder: a availableCommands, b playWhenReady, c its reason, d
 * playbackState, f playerError, g repeatMode, h shuffle, u deviceInfo, A playlist, B timeline, C tracks,
 * D metadata, F currentMediaItemIndex, I contentPositionMs, J its supplier.
 */
public final class u0_2 {
    public X_2 a = X_2.b;
    public boolean b;
    public int c = 1;
    public int d = 1;
    public U_2 f;
    public int g;
    public boolean h;
    public E1.n_2 u = new E1.n_2(0).c();
    public com.google.common.collect.ImmutableList A = com.google.common.collect.ImmutableList.of();
    public r0_2 B;
    public Object C, D;
    public int F = -1;
    public Long I;
    public t0_2 J;
}
