// Stand-in for Media3 MediaSessionLegacyStub media-button holder (unidentified); declaration only: reached only from code that no job reaches.
package app.state;

public class MediaButtonHolder {
    public Object handler, pending;
}
