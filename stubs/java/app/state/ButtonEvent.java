// Stand-in for a Media3 session media-button event (unidentified); declaration only: reached only from code that no job reaches.
package app.state;

public class ButtonEvent {
    public app.input.ButtonPayload payload;
}
