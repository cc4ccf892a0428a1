// Stand-in for a play-services-auth result holder (unidentified); declaration only: reached only from code that no job reaches.
package N3;

public class g_2 {
    public Object l;
}
