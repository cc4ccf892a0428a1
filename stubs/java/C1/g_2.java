// Stand-in for androidx.profileinstaller ProfileInstallerInitializer delayed-install runnable; declaration only: reached only from code that no job reaches.
package C1;

public class g_2 implements Runnable {
    public g_2(android.content.Context context, int kind) {}
    public void run() {}
}
