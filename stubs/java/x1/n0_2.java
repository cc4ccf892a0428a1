// Stand-in for Media3 MediaControllerStub; declaration only: reached only from code that no job reaches.
package x1;

public class n0_2 {
}
