// Stand-in for Media3 AudioRendererEventListener.EventDispatcher and VideoRendererEventListener.EventDispatcher (R8-merged; L is ExoPlayerImpl.ComponentListener); declaration only: reached only from code that no job reaches.
package B0;

public class u_2 {
    public L b;
    public void b(s0.Q0_2 videoSize) {}
    public static class L { public z0.w_2 a; }
}
