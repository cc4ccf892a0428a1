package x1;

/** Stand-in for Media3's MediaSession.ControllerInfo: the connecting controller (in-process); e, c: declaration only (reached only from code that no job reaches). */
public final class w0_2 {
    public final y_2 controller;
    public v0_2 e;
    public int c;

    public w0_2(y_2 controller) {
        this.controller = controller;
    }
}
