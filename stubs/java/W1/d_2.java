// Stand-in for datatransport EventStore; declaration only: reached only from code that no job reaches.
package W1;

public interface d_2 {
}
