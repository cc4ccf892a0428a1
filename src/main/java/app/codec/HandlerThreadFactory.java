/*
 * Supplies a new, unstarted HandlerThread on each get(), named from a prefix and threadId; kind 0
 * gives the async adapter thread and any other kind the queueing thread.
 */
package app.codec;

import android.os.HandlerThread;

import app.function.ValueSupplier;

public final class HandlerThreadFactory implements ValueSupplier {
    public final int threadId;

    public HandlerThreadFactory(int threadId, int kind) {
        this.kind = kind;
        this.threadId = threadId;
    }

    @Override
    public final Object get() {
        switch (kind) {
            case 0:
                return new HandlerThread(Coordinator.threadLabel("ExoPlayer:MediaCodecAsyncAdapter:", threadId));
            default:
                return new HandlerThread(Coordinator.threadLabel("ExoPlayer:MediaCodecQueueingThread:", threadId));
        }
    }

    public final int kind;
}
