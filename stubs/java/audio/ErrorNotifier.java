// Stand-in for Media3 DefaultAudioSink (its static release-executor state); declaration only: reached only from code that no job reaches.
package audio;

public class ErrorNotifier {
    public static Object monitor;
    public static int users;
    public static java.util.concurrent.ExecutorService releaseExecutor;
}
