// Stand-in for an androidx.credentials play-services controller (unidentified; e() returns its callback); declaration only: reached only from code that no job reaches.
package W;

public class g_2 {
    public P.d_2 e() { return null; }
}
