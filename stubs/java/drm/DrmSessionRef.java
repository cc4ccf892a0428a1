// Stand-in for Media3 DrmSession; declaration only: reached only from code that no job reaches.
package drm;

public class DrmSessionRef {
    public void release(Object eventDispatcher) {}
}
