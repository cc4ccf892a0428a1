/*
 * Applies a TV status JSON to a TvCastPlayer, carrying the sessionGeneration value taken when the
 * task was built.
 */
package app.offline;

import android.os.SystemClock;

import org.json.JSONObject;

public final class StateUpdateTask implements Runnable {
    public final int generation;

    public final TvCastPlayer player;

    public final boolean resetElapsed;

    public final JSONObject stateJson;

    public StateUpdateTask(TvCastPlayer player, int generation, boolean resetElapsed, JSONObject stateJson) {
        this.player = player;
        this.generation = generation;
        this.resetElapsed = resetElapsed;
        this.stateJson = stateJson;
    }

    @Override // java.lang.Runnable
    public final void run() {
        TvCastPlayer player = this.player;
        // Ignore results that belong to a released player or an older session.
        if (!player.released && this.generation == player.sessionGeneration) {
            if (this.resetElapsed) {
                // Restarts elapsed-time tracking from the monotonic clock, which does not jump
                // when the device's wall clock changes.
                player.streamStartTime = SystemClock.elapsedRealtime();
            }
            // A matching result resets errorCount before applyStatus reads the new state.
            player.errorCount = 0;
            player.applyStatus(this.stateJson);
        }
    }
}
