// Stand-in for Media3 PlayerInfo; declaration only: reached only from code that no job reaches.
package x1;

public class r1_2 {
}
