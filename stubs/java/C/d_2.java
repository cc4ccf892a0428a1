// Stand-in for a FutureCallback inside Media3 MediaSessionLegacyStub (o: the stub); declaration only: reached only from code that no job reaches.
package C;

public class d_2 {
    public Object o;
}
