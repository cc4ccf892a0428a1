// Stand-in for an R8-merged library request record (unidentified); declaration only: reached only from code that no job reaches.
package app.request;

public class RequestKey {
    public int id;
    public Object payload;
}
