// Stand-in for an R8-merged lambda class (here the datatransport Uploader cleanUp critical section); declaration only: reached only from code that no job reaches.
package A0;

public class g_2 {
    public g_2(int k, Object t) {}
}
