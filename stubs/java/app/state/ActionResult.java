// Stand-in for Media3 SessionResult (as audio/DispatchTask names it); declaration only: reached only from code that no job reaches.
package app.state;

public class ActionResult {
}
