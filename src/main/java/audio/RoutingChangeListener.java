/*
 * Forwards audio routing changes to its owner by queuing a kind 7 playback task on a shared
 * executor, only while the owner still has a router set.
 */
package audio;

import android.media.AudioRouting;

import app.dispatch.RouteListener;
import app.playback.PlaybackTask;
import app.util.ExecutorHolder;

/** Listens for audio routing changes. */
public final class RoutingChangeListener implements AudioRouting.OnRoutingChangedListener {

    public final RouteListener owner;

    public RoutingChangeListener(RouteListener owner) {
        this.owner = owner;
    }

    @Override
    public void onRoutingChanged(AudioRouting router) {
        // Changes arriving after the owner's router is cleared are ignored.
        if (owner.router == null) {
            return;
        }

        ExecutorHolder.getExecutor().execute(new PlaybackTask(owner, router, 7));
    }
}
