/*
 * Forwards MediaCodec frame-rendered callbacks to a FrameReleaseHandler. Both kinds forward the
 * same way and differ only in the owner type they cast to, which throws ClassCastException when
 * the owner is of the other type.
 */
package app.codec;

import android.media.MediaCodec;
import android.os.Build;
import android.os.Handler;
import android.os.Message;

import app.credentials.CredentialResultHandler;
import app.video.FrameReleaseHandler;

public final class FrameRenderedListener implements MediaCodec.OnFrameRenderedListener {
    public final CodecAdapter owner;
    public final FrameReleaseHandler renderer;

    public final int kind;

    public FrameRenderedListener(CodecAdapter owner, FrameReleaseHandler renderer, int kind) {
        this.kind = kind;
        this.owner = owner;
        this.renderer = renderer;
    }

    @Override
    public final void onFrameRendered(MediaCodec mediaCodec, long presentationTimeUs, long nanoTime) {
        switch (kind) {
            case 0:
                Coordinator coordinator = (Coordinator) owner;
                // getClass() throws NullPointerException when owner is null.
                coordinator.getClass();
                // Below API 30 the timestamp goes as a front-of-queue message (what 0); e.g.
                // 4294967301 µs gives arg1 1 and arg2 5. From API 30 the handler method is called
                // directly.
                if (Build.VERSION.SDK_INT < 30) {
                    Handler handler = renderer.handler;
                    // timestamp passed as high and low 32-bit halves
                    handler.sendMessageAtFrontOfQueue(Message.obtain(handler, 0, (int) (presentationTimeUs >> 32), (int) presentationTimeUs));
                } else {
                    renderer.handleFrameRendered(presentationTimeUs);
                }
                return;
            default:
                CredentialResultHandler credentialResultHandler = (CredentialResultHandler) owner;
                credentialResultHandler.getClass();
                if (Build.VERSION.SDK_INT < 30) {
                    Handler handler = renderer.handler;
                    handler.sendMessageAtFrontOfQueue(Message.obtain(handler, 0, (int) (presentationTimeUs >> 32), (int) presentationTimeUs));
                } else {
                    renderer.handleFrameRendered(presentationTimeUs);
                }
                return;
        }
    }
}
