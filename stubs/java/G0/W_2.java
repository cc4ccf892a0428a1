// Stand-in for Media3 ProgressiveMediaPeriod (guess); declaration only: reached only from code that no job reaches.
package G0;

public class W_2 {
    public void C(N0.B_2 seekMap) {}
}
