/*
 * Applies a volume value to the route currently selected in the cast dialog, as an absolute level
 * for kind 0 and through requestUpdateVolume for any other kind.
 */
package app.dispatch;

public final class PlaybackRunnable implements Runnable {

    public final int kind;
    public final int value;
    public final VolumeSession owner;

    public PlaybackRunnable(VolumeSession owner, int value, int kind) {
        this.kind = kind;
        this.owner = owner;
        this.value = value;
    }

    @Override
    public final void run() {
        switch (kind) {
            case 0:
                // The route is read when the task runs, and nothing happens if none is selected
                // then.
                Route route = ((CastDialog) ((android.support.v4.media.session.w_2) owner.session).o).selectedRoute;
                if (route != null) {
                    route.requestSetVolume(value);
                    return;
                }
                return;
            default:
                Route selected = ((CastDialog) ((android.support.v4.media.session.w_2) owner.session).o).selectedRoute;
                if (selected != null) {
                    selected.requestUpdateVolume(value);
                    return;
                }
                return;
        }
    }
}
