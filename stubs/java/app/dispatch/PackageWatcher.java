// Stand-in for androidx.mediarouter RegisteredMediaRouteProviderWatcher; declaration only: reached only from code that no job reaches.
package app.dispatch;

public class PackageWatcher {
    public void refresh() {}
}
