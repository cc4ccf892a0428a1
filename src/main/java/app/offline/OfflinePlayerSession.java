/*
 * Hands playback from a wrapped base player over to a TvCastPlayer built for a DlnaTvClient,
 * reusing the current cast player when it already targets the same device description and local
 * address and is still usable. playStream refuses to cast when a queued item has the
 * rentavia-offline scheme, and copyState carries queue, index, position and settings over to the
 * new player. The fields record the last target so the next playStream call can compare against
 * it.
 */
package app.offline;

import android.content.Context;

import com.rentavia.app.RentaViaMediaService;

import java.io.IOException;
import java.util.ArrayList;

public final class OfflinePlayerSession extends s0.t_2 {
    public final s0.b0_2 basePlayer;
    public final Context appContext;

    public String descriptionUrl;

    public String friendlyName;

    public TvCastPlayer player;

    public String localHost;

    public OfflinePlayerSession(RentaViaMediaService rentaViaMediaService, s0.b0_2 basePlayer) {
        super(basePlayer);
        // Empty strings keep the first reuse comparison in playStream well defined before any
        // device has been recorded.
        this.friendlyName = "";
        this.descriptionUrl = "";
        this.localHost = "";
        this.basePlayer = basePlayer;
        this.appContext = rentaViaMediaService.getApplicationContext();
    }

    @Override
    public final x3.z_2 B1() {
        s0.w0_2 current = this.player;
        if (current != null) {
            current.a();
        }
        this.basePlayer.a();
        return x3.x_2.m;
    }

    public final void playStream(DlnaTvClient dlnaTvClient) throws IOException {
        // This check runs before any player state changes, so a refused cast leaves the session as
        // it was.
        for (int i = 0; i < k.W0(); i++) {
            s0.F_2 localConfiguration = k.X0(i).b;
            if (localConfiguration != null && "rentavia-offline".equals(localConfiguration.a.getScheme())) {
                throw new IOException("Offline downloads play on this device.");
            }
        }
        TvCastPlayer current = this.player;
        // Reuse requires every condition: same description URL, same local host address,
        // connected, playbackState not 1, and not released.
        if (current != null && dlnaTvClient.descriptionUrl.equals(this.descriptionUrl) && dlnaTvClient.localAddress.getHostAddress().equals(this.localHost) && current.connected && current.playbackState != 1 && !current.released) {
            this.player.d();
            return;
        }
        TvCastPlayer newPlayer = new TvCastPlayer(this.appContext, dlnaTvClient);
        TvCastPlayer previous = this.player;
        if (previous != null) {
            // The new player takes over the previous player's readyFuture before the previous one
            // has a() called on it.
            newPlayer.connectFuture = previous.readyFuture;
        }
        copyState(newPlayer, true);
        this.player = newPlayer;
        this.friendlyName = dlnaTvClient.friendlyName;
        this.descriptionUrl = dlnaTvClient.descriptionUrl;
        this.localHost = dlnaTvClient.localAddress.getHostAddress();
        // previous.a() runs only after this.player and the recorded target fields point at the new
        // player.
        if (previous != null) {
            previous.a();
        }
    }

    /** Moves the queue, position and playback settings of the current player to {@code target}. */
    public final void copyState(s0.b0_2 target, boolean keepPlaying) {
        s0.b0_2 source = this.k;
        ArrayList items = new ArrayList();
        for (int i = 0; i < source.W0(); i++) {
            items.add(source.X0(i));
        }
        // A negative index is clamped to 0.
        int index = Math.max(0, source.L0());
        long position = source.J0();
        // playWhenReady is true only when keepPlaying is set and source.R() is also true.
        boolean playWhenReady = keepPlaying && source.R();
        int repeatMode = source.b();
        boolean shuffle = source.f0();
        // Every value is captured from source before source.h() is called.
        source.h();
        target.m(items, index, position);
        target.f(repeatMode);
        target.U(shuffle);
        target.d();
        target.p(playWhenReady);
        a2(target);
    }
}
