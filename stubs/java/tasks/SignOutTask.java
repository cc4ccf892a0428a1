// Stand-in for play-services GoogleApiManager sign-out runnable (unidentified); declaration only: reached only from code that no job reaches.
package tasks;

public class SignOutTask {
    public Object connection;
}
