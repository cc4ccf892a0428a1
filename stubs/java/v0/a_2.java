// Stand-in for Media3 Log (R8-merged with BackgroundExecutor.get); f, c, j, k: declaration only, reached only from code that no job reaches.
package v0;

public class a_2 {
    public static java.util.concurrent.Executor f() { return null; }
    public static void c(String tag, String message, Throwable e) {}
    public static void j(String tag, String message) {}
    public static void k(String tag, String message, Throwable e) {}
}
