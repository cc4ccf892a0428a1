// Stand-in for Media3 ConnectedControllersManager.ConnectedControllerRecord; declaration only: reached only from code that no job reaches.
package x1;

public class i {
}
