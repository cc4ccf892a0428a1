package jobs;

import app.offline.ApiClient;

import org.json.JSONObject;

/**
 * Background job for the media service; kind 9 (the only one) reports one play of a track.
 */
public final class QueuedTask implements Runnable {
    public final int kind;
    public final String trackId;

    public QueuedTask(int kind, String trackId) {
        this.kind = kind;
        this.trackId = trackId;
    }

    @Override
    public final void run() {
        try {
            // The server counts the play and answers the track's new play_count.
            ApiClient.requestJson("/api/plays", new JSONObject().put("track_id", trackId), 45000);
        } catch (Exception ignored) {
            // A failed report is dropped: the ticker reports each track once.
        }
    }
}
