// Stand-in for datatransport TransportBackend (as the registry returns it); declaration only: reached only from code that no job reaches.
package app.transport;

public interface EncodingBackend {
}
