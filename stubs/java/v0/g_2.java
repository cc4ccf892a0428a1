// Stand-in for Media3 ConditionVariable (d = open); declaration only: reached only from code that no job reaches.
package v0;

public class g_2 {
    public void d() {}
}
