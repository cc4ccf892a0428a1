/*
 * Creates a LoudnessCodecController for an audio session, delivering listener callbacks through
 * SameThreadExecutor.INSTANCE.
 */
package app.codec;

import android.media.LoudnessCodecController;

import app.concurrent.SameThreadExecutor;

public abstract class LoudnessControllerFactory {
    public static LoudnessCodecController createLoudnessController(int audioSessionId, LoudnessUpdateListener listener) {
        return LoudnessCodecController.create(audioSessionId, SameThreadExecutor.INSTANCE, listener);
    }
}
