// Stand-in for a Media3 session lookup (unidentified); declaration only: reached only from code that no job reaches.
package app.state;

public class MediaCatalog {
    public static boolean isKnown(String id) { return false; }
}
