// Stand-in for an inner class of Media3 MediaSessionLegacyStub (p: the stub); declaration only: reached only from code that no job reaches.
package x1;

public class R0_2 {
    public Object p;
}
