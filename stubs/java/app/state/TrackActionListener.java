// Stand-in for a Media3 session listener (unidentified); declaration only: reached only from code that no job reaches.
package app.state;

public class TrackActionListener {
}
