/*
 * Turns AudioTrack stream callbacks into playback commands sent through the event listeners of the
 * ErrorNotifier held in the session object: data requests and tear-down both send command 3, and
 * presentation end sends command 4.
 */
package audio;

import android.media.AudioTrack;

import app.playback.PlaybackCommand;

/**
 * Receives AudioTrack stream events.
 */
public final class StreamEventListener extends AudioTrack.StreamEventCallback {

    public final android.support.v4.media.session.w_2 session;

    public StreamEventListener(android.support.v4.media.session.w_2 session) {
        this.session = session;
    }

    /**
     * The requested size is ignored; every request sends the same command.
     */
    @Override
    public void onDataRequest(AudioTrack track, int size) {
        ((ErrorNotifier) session.o).eventListeners.sendEvent(-1, new PlaybackCommand(3));
    }

    @Override
    public void onPresentationEnded(AudioTrack track) {
        ((ErrorNotifier) session.o).eventListeners.sendEvent(-1, new PlaybackCommand(4));
    }

    @Override
    public void onTearDown(AudioTrack track) {
        ((ErrorNotifier) session.o).eventListeners.sendEvent(-1, new PlaybackCommand(3));
    }
}
