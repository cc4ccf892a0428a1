// Stand-in for a Media3 session dispatcher (unidentified); declaration only: reached only from code that no job reaches.
package app.state;

public class ButtonDispatcher {
    public void post(int what, ButtonTask task, app.input.ButtonPayload data, boolean flag) {}
}
