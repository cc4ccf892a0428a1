// Stand-in for Media3 MediaSourceList.ForwardingEventListener (Holder: MediaSourceList); declaration only: reached only from code that no job reaches.
package app.player;

public class PlayerHost {
    public Holder holder;
    public static class Holder { public Object controller; }
}
