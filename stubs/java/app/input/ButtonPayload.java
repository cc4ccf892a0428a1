// Stand-in for a Media3 session media-button payload (unidentified); declaration only: reached only from code that no job reaches.
package app.input;

public class ButtonPayload {
}
