// Stand-in for a Media3 video class (unidentified; h is its VideoRendererEventListener.EventDispatcher); declaration only: reached only from code that no job reaches.
package L0;

public class c_2 {
    public B0.u_2 h;
}
