// Stand-in for Media3 ProgressiveMediaPeriod; declaration only: reached only from code that no job reaches.
package source;

public class ProgressiveSource {
    public SampleBuffer[] sampleQueues;
    public android.support.v4.media.session.w_2 loader;
}
