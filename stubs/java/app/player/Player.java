// Stand-in for Media3 Player (as audio/DispatchTask names it); declaration only: reached only from code that no job reaches.
package app.player;

public interface Player {
    Object getTimeline();
}
