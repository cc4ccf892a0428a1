// Stand-in for datatransport TransportContext; declaration only: reached only from code that no job reaches.
package O1;

public class i {
}
