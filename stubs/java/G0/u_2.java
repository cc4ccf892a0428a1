// Stand-in for Media3 LoadEventInfo; declaration only: reached only from code that no job reaches.
package G0;

public class u_2 {
}
