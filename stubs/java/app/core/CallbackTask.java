// Stand-in for an R8-merged Media3 DefaultAudioSink callback runnable; declaration only: reached only from code that no job reaches.
package app.core;

public class CallbackTask implements Runnable {
    public CallbackTask(int kind, app.dispatch.ReleaseListener listener) {}
    public void run() {}
}
