// Stand-in for a Media3 session task (unidentified); declaration only: reached only from code that no job reaches.
package app.state;

public class ButtonTask {
    public ButtonTask(ButtonDispatcher dispatcher, int kind) {}
}
