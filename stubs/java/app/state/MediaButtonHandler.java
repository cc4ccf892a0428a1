// Stand-in for Media3 MediaSessionLegacyStub (media-button / command handling; unidentified); declaration only: reached only from code that no job reaches.
package app.state;

public class MediaButtonHandler {
    public ButtonDispatcher dispatcher;
    public SessionState sessionState;
    public boolean canHandle(ButtonEvent event) { return false; }
    public boolean handleKeyEvent(android.view.KeyEvent event, boolean a, boolean b) { return false; }
    public boolean isBusy() { return false; }
}
