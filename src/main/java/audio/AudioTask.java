package audio;

import app.dispatch.TaskRunnable;
import app.offline.ApiClient;
import app.offline.DlnaTvClient;
import app.offline.StateUpdateTask;
import app.offline.TvCastPlayer;

import java.util.concurrent.TimeUnit;

import org.json.JSONObject;

/**
 * The TV session's network tasks, selected by {@code kind}: 1 pushes the player's settings (opening the
 * TV session and starting the TV on its stream first when not connected), 2 fetches the session status
 * for the poll; both hand the answered state to StateUpdateTask on the main thread. 3 reports a failure
 * of either there.
 */
public final class AudioTask implements Runnable {
    public final int kind;
    public final int generation;
    public final TvCastPlayer player;
    public final Object payload;

    /** Kind 2: the status fetch of the poll (TaskRunnable kind 1), which is reposted afterwards. */
    public AudioTask(int generation, int kind, Runnable poll) {
        this(((TvCastPlayer) ((TaskRunnable) poll).target), generation, poll, kind);
    }

    public AudioTask(TvCastPlayer player, int generation, Object payload, int kind) {
        this.player = player;
        this.generation = generation;
        this.payload = payload;
        this.kind = kind;
    }

    @Override
    public final void run() {
        switch (kind) {
            case 1: {
                // A newer push has the newer settings; a released player sends nothing.
                if (player.released || generation != player.sessionGeneration) return;
                try {
                    boolean connecting = !player.connected;
                    if (player.tvSession == null) {
                        // The previous player for this TV stops first (at most 10 s).
                        if (player.connectFuture != null) {
                            try {
                                player.connectFuture.get(10, TimeUnit.SECONDS);
                            } catch (Exception ignored) {
                            }
                        }
                        player.tvSession = ApiClient.requestJson("/api/cast/tv/session", new JSONObject(), 8_000);
                    }
                    if (connecting) {
                        DlnaTvClient client = player.client;
                        if (player.mediaType.isEmpty()) {
                            // The renderer's sink list picks an MP3 or an MPEG-TS stream.
                            String sink = client.controlUrl == null ? "" : DlnaTvClient.getChildText(DlnaTvClient
                                    .sendSoapCommand(client.controlUrl, client.controlType, false, "GetProtocolInfo")
                                    .getDocumentElement(), "Sink");
                            player.mediaType = DlnaTvClient.pickMediaType(sink);
                        }
                        // The TV reads the session's stream through the phone's relay.
                        String url = player.server.createStreamUrl(player.tvSession.getString("stream_url"), player.mediaType);
                        String mime = player.mediaType.equals("audio") ? "audio/mpeg" : "video/mpeg";
                        DlnaTvClient.sendSoapCommand(client.avTransportUrl, client.serviceType, true, "SetAVTransportURI",
                                "CurrentURI", url, "CurrentURIMetaData", DlnaTvClient.buildDidlMetadata(url, mime));
                        DlnaTvClient.sendSoapCommand(client.avTransportUrl, client.serviceType, true, "Play", "Speed", "1");
                        player.connected = true;
                    }
                    JSONObject state = player.syncTv("update", (JSONObject) payload);
                    // A fresh connection restarts the wait for the TV to open the stream.
                    player.mainHandler.post(new StateUpdateTask(player, generation, connecting, state));
                } catch (Exception e) {
                    player.mainHandler.post(new AudioTask(player, generation, e, 3));
                }
                break;
            }
            case 2: {
                try {
                    if (!player.released && generation == player.sessionGeneration && player.tvSession != null) {
                        player.mainHandler.post(new StateUpdateTask(player, generation, false, player.syncTv("status", null)));
                    }
                } catch (Exception e) {
                    player.mainHandler.post(new AudioTask(player, generation, e, 3));
                }
                // The poll goes on each second until the player is released.
                if (!player.released) player.mainHandler.postDelayed((Runnable) payload, 1000L);
                break;
            }
            default:
                // Only a failure of the current session counts.
                if (!player.released && generation == player.sessionGeneration) player.handleError((Exception) payload);
        }
    }
}
