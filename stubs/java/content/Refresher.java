// Stand-in for an R8-merged library class (unidentified); declaration only: reached only from code that no job reaches.
package content;

public class Refresher {
    public void update(boolean force) {}
}
