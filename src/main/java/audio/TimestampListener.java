/*
 * Wraps one timestamp and uses it three ways: returned from get, applied to a SessionState by
 * accept, and posted to a session handler when the session is ready. onSessionReady acts only when
 * the event equals the service's pending event and a manager is set; it then marks the host ready
 * and, if the session holder has a handler, posts a task carrying the timestamp.
 */
package audio;

import android.os.Handler;

import app.common.LibraryItemHolder;
import app.credentials.CredentialManagerHolder;
import app.state.SessionState;
import app.util.Consumer;
import app.util.LongProvider;

public final class TimestampListener implements LongProvider, LibraryItemHolder, Consumer {

    public final long timestamp;

    @Override
    public void accept(Object state) {
        ((SessionState) state).setTimestamp(timestamp);
    }

    public TimestampListener(long timestamp) {
        this.timestamp = timestamp;
    }

    @Override public long get() { return timestamp; }

    @Override
    public void onSessionReady(Object readyEvent) {
        SessionEvent event = (SessionEvent) readyEvent;
        PlaybackService owner = event.service;
        if (event.equals(owner.pendingEvent)) {
            CredentialManagerHolder manager = owner.holder;
            if (manager != null) {
                PlaybackHost impl = (PlaybackHost) manager.host;
                // The host is marked ready even when no handler exists and nothing is posted.
                impl.ready = true;
                SessionHolder sessionHolder = impl.sessionHolder;
                Handler handler = sessionHolder.handler;
                if (handler != null) {
                    handler.post(new SessionTimestampTask(sessionHolder, timestamp));
                }
            }
        }
    }
}
