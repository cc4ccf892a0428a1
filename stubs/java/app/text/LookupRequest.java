// Stand-in for the Media3 session FutureCallback of a custom-command result (unidentified); declaration only: reached only from code that no job reaches.
package app.text;

public class LookupRequest {
    public LookupRequest(String id, boolean flag) {}
}
