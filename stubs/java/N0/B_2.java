// Stand-in for Media3 SeekMap (guess); declaration only: reached only from code that no job reaches.
package N0;

public class B_2 {
}
