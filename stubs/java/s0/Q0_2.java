// Stand-in for Media3 VideoSize; declaration only: reached only from code that no job reaches.
package s0;

public class Q0_2 {
}
