// Stand-in for datatransport SynchronizationGuard; declaration only: reached only from code that no job reaches.
package X1;

public interface c_2 {
}
