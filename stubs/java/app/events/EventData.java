// Stand-in for datatransport EventInternal; declaration only: reached only from code that no job reaches.
package app.events;

public class EventData {
}
