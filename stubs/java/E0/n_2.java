// Stand-in for a Media3 session class (unidentified); declaration only: reached only from code that no job reaches.
package E0;

public class n_2 {
    public void j() {}
}
