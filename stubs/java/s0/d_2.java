// Stand-in for Media3 AudioAttributes (guess); declaration only: reached only from code that no job reaches.
package s0;

public class d_2 {
}
