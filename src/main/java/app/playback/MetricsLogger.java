/*
 * Gathers playback metrics for one current session in a PlaybackMetrics.Builder and sends finished
 * metrics and track-change events to the PlaybackSession by queuing PlaybackTask runnables on the
 * executor. updateFromTimeline and reportTrackChange mark a report as pending. flushMetrics adds
 * the source, stream source, DRM and buffering values, queues the metrics only when a builder
 * exists and a report is pending, and then resets the current-session fields. removeSession
 * triggers that flush for the current session and drops the session's buffering totals.
 */
package app.playback;

import G0.D_2;

import android.content.Context;
import android.media.metrics.PlaybackMetrics;
import android.media.metrics.PlaybackSession;
import android.media.metrics.TrackChangeEvent;
import android.os.SystemClock;
import android.util.Pair;

import java.util.HashMap;
import java.util.concurrent.Executor;

import s0.B0_2;
import s0.D0_2;
import s0.E0_2;
import s0.F_2;
import s0.U_2;

import v0.H_2;

import y1.J_2;

/**
 * Reports playback metrics and track changes to a {@link PlaybackSession}
 * on a background executor.
 */
public final class MetricsLogger {

    public final PlaybackSession session;
    public final Executor executor;

    public final Context context;
    public final SessionIdListener sessionListener;
    public final D0_2 window;
    public final B0_2 period;
    /**
     * Both maps are keyed by session id string and hold Long millisecond totals. flushMetrics
     * reads the entry for the current sessionId and treats a missing one as 0, and removeSession
     * deletes a session's entries.
     */
    public final HashMap rebufferedMs;
    public final HashMap bufferedMs;
    /**
     * Captured once at construction and subtracted from the timestamp reportTrackChange receives,
     * so a logger created at 10000 that reports at 12500 records 2500.
     */
    public final long startTimeMs;
    public J_2 videoSelection;
    public J_2 textSelection;
    public J_2 audioSelection;
    public int streamSource;
    public PlaybackMetrics.Builder metricsBuilder;
    public String sessionId;
    public int sourceType;
    public int errorCount;
    public int droppedFrames;
    public s0.p_2 videoFormat;
    public s0.p_2 audioFormat;
    public s0.p_2 textFormat;
    public int stopCount;
    public int startCount;
    public int drmType;
    public U_2 player;
    public boolean isLive;
    public boolean hasVideo;
    /**
     * Set by updateFromTimeline and reportTrackChange and cleared by flushMetrics; a builder is
     * reported only while this is true.
     */
    public boolean reportPending;

    public MetricsLogger(Context context, PlaybackSession session) {
        // The application context is kept instead of the given one, so the logger holds no
        // reference to a shorter-lived context such as an activity.
        context = context.getApplicationContext();
        this.context = context;
        this.session = session;
        executor = v0.a_2.f();
        window = new D0_2();
        period = new B0_2();
        rebufferedMs = new HashMap();
        bufferedMs = new HashMap();
        startTimeMs = SystemClock.elapsedRealtime();
        startCount = 0;
        stopCount = 0;
        // The listener gets a back reference to this logger; isActiveSession reads its
        // activeSessionId under the listener's monitor.
        SessionIdListener sessionListener = new SessionIdListener();
        sessionListener.logger = this;
        this.sessionListener = sessionListener;
    }

    /**
     * A flush happens only for the current session, and only when the event has no period id or
     * one whose b() is false. The buffering entries are removed in every case.
     */
    public void removeSession(ApiSession eventTime, String sessionId) {
        D_2 mediaPeriodId = eventTime.periodId;
        if (mediaPeriodId == null || !mediaPeriodId.b()) {
            if (sessionId.equals(this.sessionId)) {
                flushMetrics();
            }
        }
        bufferedMs.remove(sessionId);
        rebufferedMs.remove(sessionId);
    }

    /**
     * A null selection is never active; otherwise its n field must equal the listener's
     * activeSessionId.
     */
    public boolean isActiveSession(J_2 selection) {
        if (selection != null) {
            String activeSessionId;
            synchronized (sessionListener) {
                activeSessionId = sessionListener.activeSessionId;
            }
            return selection.n.equals(activeSessionId);
        }
        return false;
    }

    /**
     * Nothing is queued unless a builder exists and reportPending is set. For example, a current
     * session with 350 ms rebuffered and no buffered entry reports buffered 0, rebuffered 350 and
     * rebuffer flag 1; with no rebuffer entry the flag is 0.
     */
    public void flushMetrics() {
        PlaybackMetrics.Builder metricsBuilder = this.metricsBuilder;
        
        if (metricsBuilder != null && reportPending) {

            MetricsHelper.putSourceType(metricsBuilder, sourceType);
            MetricsHelper.putStreamSource(metricsBuilder, streamSource);
            MetricsHelper.putDrmType(metricsBuilder, drmType);

            Long bufferMs = (Long) bufferedMs.get(sessionId);
            MetricsHelper.putBufferedMs(metricsBuilder, (bufferMs == null) ? 0 : bufferMs);

            Long rebufferLong = (Long) rebufferedMs.get(sessionId);
            long rebufferTotal = rebufferLong == null ? 0 : rebufferLong;
            MetricsHelper.putRebufferedMs(metricsBuilder, rebufferTotal);
            MetricsHelper.putRebufferFlag(metricsBuilder, rebufferTotal > 0 ? 1 : 0);

            PlaybackMetrics metrics = metricsBuilder.build();

            PlaybackTask task = new PlaybackTask(this, metrics, 3);
            executor.execute(task);
            
        }
        // The reset runs even when nothing was queued, so a builder without pending data is
        // discarded and the next session starts from empty fields.
        this.metricsBuilder = null;
        sessionId = null;
        sourceType = 0;
        streamSource = 0;
        drmType = 0;
        videoFormat = null;
        audioFormat = null;
        textFormat = null;
        reportPending = false;
    }

    /**
     * Returns without changes, leaving reportPending as it was, when there is no period id or the
     * timeline has no period for its a field.
     */
    public void updateFromTimeline(E0_2 timeline, D_2 mediaPeriodId) {
        PlaybackMetrics.Builder metricsBuilder = this.metricsBuilder;
        if (mediaPeriodId == null) {
            return;
        }
        int indexOfPeriod = timeline.b(mediaPeriodId.a);
        if (indexOfPeriod == -1) {
            return;
        }
        B0_2 period = this.period;
        int streamType = 0;
        timeline.g(indexOfPeriod, period, false);
        timeline.n(period.c, window);
        F_2 mediaSource = window.c.b;
        // Without a media source the stream type stays 0; otherwise H_2.A results 0, 1 and 2 map
        // to DASH, SS and HLS, and anything else to OTHER.
        if (mediaSource != null) {
            switch (H_2.A(mediaSource.a, mediaSource.b)) {
                case 0: 
                    streamType = PlaybackMetrics.STREAM_TYPE_DASH;
                    break;
                case 1: 
                    streamType = PlaybackMetrics.STREAM_TYPE_SS;
                    break; 
                case 2: 
                    streamType = PlaybackMetrics.STREAM_TYPE_HLS;
                    break;
                default: 
                    streamType = PlaybackMetrics.STREAM_TYPE_OTHER;
                    break;
            }
        }
        TrackEventHelper.putStreamKind(metricsBuilder, streamType);
        long durationUs = window.m;
        // A duration is written only when it differs from the sentinel checked here and window.k,
        // window.i and window.a() are all false; other windows report no duration.
        if (durationUs != -9223372036854775807L && !window.k && !window.i && !window.a()) {
            long durationMs = H_2.T(durationUs);
            TrackEventHelper.putDurationMs(metricsBuilder, durationMs);
        }
        // Playback type is live when window.a() is true, otherwise VOD.
        TrackEventHelper.putPlaybackType(metricsBuilder, window.a() ? PlaybackMetrics.PLAYBACK_TYPE_LIVE : PlaybackMetrics.PLAYBACK_TYPE_VOD);
        reportPending = true;
    }

    /**
     * With a format, each field is copied only when it differs from its unset marker: null for
     * strings, -1 for integers and -1.0f for frame rate. Without a format the event is marked
     * format-absent. In both cases reportPending is set and the event is queued as kind 0.
     */
    public final void reportTrackChange(int trackType, long timeSinceCreatedMs, s0.p_2 format) {
        TrackChangeEvent.Builder newBuilder = TrackEventHelper.newTrackChangeBuilder(trackType);
        TrackChangeEvent.Builder builder = newBuilder.setTimeSinceCreatedMillis(timeSinceCreatedMs - startTimeMs);
        if (format != null) {
            TrackEventHelper.markFormatPresent(builder);
            MetricsHelper.putTrackState(builder, 2);
            String sampleMimeType = format.m;
            if (sampleMimeType != null) {
                MetricsHelper.putSampleMimeType(builder, sampleMimeType);
            }
            String codecs = format.n;
            if (codecs != null) {
                MetricsHelper.putCodecs(builder, codecs);
            }
            String containerMimeType = format.k;
            if (containerMimeType != null) {
                MetricsHelper.putContainerMimeType(builder, containerMimeType);
            }
            int bitrate = format.j;
            if (bitrate != -1) {
                MetricsHelper.putBitrate(builder, bitrate);
            }
            int channelCount = format.u;
            if (channelCount != -1) {
                MetricsHelper.putChannelCount(builder, channelCount);
            }
            int width = format.v;
            if (width != -1) {
                MetricsHelper.putWidth(builder, width);
            }
            int height = format.F;
            if (height != -1) {
                MetricsHelper.putHeight(builder, height);
            }
            int videoBitrate = format.G;
            if (videoBitrate != -1) {
                TrackEventHelper.putVideoBitrate(builder, videoBitrate);
            }
            String language = format.d;
            if (language != null) {
                // Only the first two dash-separated parts are used. "en-US" gives language "en"
                // and region "US", "zh-Hant-TW" gives region "Hant", and "en" gives no region, so
                // only the language is written.
                String[] parts = language.split("-", -1);
                Pair split = Pair.create(parts[0], parts.length >= 2 ? parts[1] : null);
                TrackEventHelper.putLanguage(builder, (String) split.first);
                Object languageRegion = split.second;
                if (languageRegion != null) {
                    TrackEventHelper.putLanguageRegion(builder, (String) languageRegion);
                }
            }
            float frameRate = format.y;
            if (frameRate != -1.0f) {
                TrackEventHelper.putFrameRate(builder, frameRate);
            }
        } else {
            TrackEventHelper.markFormatAbsent(builder);
        }
        reportPending = true;
        TrackChangeEvent event = builder.build();
        PlaybackTask task = new PlaybackTask(this, event, 0);
        executor.execute(task);
    }



}
