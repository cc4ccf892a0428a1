// Stand-in for Media3 MediaController (as audio/DispatchTask kind 10 names it); declaration only: reached only from code that no job reaches.
package app.state;

import android.os.Bundle;

public class CurrentTrackState {
    public QueueState queue;
    public void refresh() {}
    public com.google.common.util.concurrent.ListenableFuture sendCommand(QueueEntry command, Bundle args) { return null; }
}
