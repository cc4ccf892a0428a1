// Stand-in for Media3 Timeline.Period; c: declaration only, reached only from code that no job reaches.
package s0;

public class B0_2 {
    public int c;
}
