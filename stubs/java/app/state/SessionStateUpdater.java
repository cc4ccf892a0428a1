// Stand-in for a Media3 session helper (unidentified); declaration only: reached only from code that no job reaches.
package app.state;

public class SessionStateUpdater {
    public static void apply(SessionState state, SessionCommand command) {}
}
