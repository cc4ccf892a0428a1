/*
 * Keeps a session name and, from API 31, a holder whose value starts as
 * LogSessionId.LOG_SESSION_ID_NONE; getLogSessionId reads that value under the instance lock.
 */
package app.playback;

import android.media.metrics.LogSessionId;
import android.os.Build;

/**
 * Holds a named session and, on API 31 and later, its {@code LogSessionId}.
 */
public final class LogSessionHolder {

    public static final LogSessionHolder PRELOAD;
    public final d2.i sessionIdHolder;
    public final String sessionId;

    /**
     * Call only on API 31 or later, because below that sessionIdHolder is null.
     */
    public synchronized LogSessionId getLogSessionId() {
        return (LogSessionId) sessionIdHolder.m;
    }

    public LogSessionHolder(String sessionId) {
        this.sessionId = sessionId;
        d2.i holder = null;
        if (Build.VERSION.SDK_INT >= 31) {
            holder = new d2.i(1, false);
            holder.m = LogSessionId.LOG_SESSION_ID_NONE;
        }
        this.sessionIdHolder = holder;
    }

    static {
        new LogSessionHolder("");
        PRELOAD = new LogSessionHolder("preload");
    }

}
