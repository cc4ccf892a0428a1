// Stand-in for Media3 Timeline.Period (as audio/DispatchTask names it); declaration only: reached only from code that no job reaches.
package app.common;

public class Period {
}
