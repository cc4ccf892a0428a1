// Stand-in for Media3 MediaPeriodId (as audio/DispatchTask names it); declaration only: reached only from code that no job reaches.
package app.media;

public class MediaPeriodId {
}
