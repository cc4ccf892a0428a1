// Stand-in for Media3 MediaSessionServiceLegacyStub; declaration only: reached only from code that no job reaches.
package x1;

public class X0_2 {
    public F0_2 u;
}
