// Stand-in for androidx.core AutoScrollHelper.ClampedScroller; declaration only: reached only from code that no job reaches.
package scroll;

public class RampScroller {
    public long startTime, stopTime, lastDeltaTime;
    public float stopValue, targetVelocityY;
    public int rampDownDuration;
    public float valueAt(long now) { return 0; }
}
