// Stand-in for Media3 SampleQueue; declaration only: reached only from code that no job reaches.
package source;

public class SampleBuffer {
    public drm.DrmSessionRef drmSession;
    public Object eventDispatcher, downstreamFormat;
    public void reset(boolean resetUpstreamFormat) {}
}
