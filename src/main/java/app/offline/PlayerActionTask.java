/*
 * Runnable whose taskKind selects one TvCastPlayer action. Kind 0 stops casting, switches
 * mediaType to audio and posts kind 1 to the main handler. Kind 1 resets the stream state and
 * resends it to the TV. Other kinds send an AVTransport Stop command.
 */
package app.offline;

public final class PlayerActionTask implements Runnable {
    public final TvCastPlayer player;

    public final int taskKind;

    public PlayerActionTask(TvCastPlayer player, int taskKind) {
        this.taskKind = taskKind;
        this.player = player;
    }

    @Override // java.lang.Runnable
    public final void run() {
        switch (this.taskKind) {
            case 0:
                TvCastPlayer player = this.player;
                player.stopCasting();
                player.mediaType = "audio";
                // Queued on mainHandler after stopCasting returns, so the restart sees the new
                // media type.
                player.mainHandler.post(new PlayerActionTask(player, 1));
                break;
            case 1:
                TvCastPlayer player3 = this.player;
                // Skips the restart once the player is released or no longer active.
                if (!player3.released && player3.active) {
                    player3.streamFailed = false;
                    player3.streamStartTime = 0L;
                    player3.updatePositionSnapshot();
                    player3.sendStateToTv();
                }
                break;
            default:
                TvCastPlayer player5 = this.player;
                try {
                    DlnaTvClient session = player5.client;
                    DlnaTvClient.sendSoapCommand(session.avTransportUrl, session.serviceType, true, "Stop",
                            new String[0]);
                } catch (Exception e) {
                }
                break;
        }
    }
}
