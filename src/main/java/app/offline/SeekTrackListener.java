/*
 * Maps a seek bar with progress 0 to 1000 onto the playing track's length. While the user drags,
 * only the elapsed label changes. A single seek is sent when the finger lifts, and the activity's
 * seeking flag is true from touch-down until then.
 */
package app.offline;

import android.widget.SeekBar;

import com.rentavia.app.RentaViaActivity;

public final class SeekTrackListener implements SeekBar.OnSeekBarChangeListener {
    public final RentaViaActivity activity;

    public SeekTrackListener(RentaViaActivity rentaViaActivity) {
        this.activity = rentaViaActivity;
    }

    // Progress runs from 0 to 1000 across the track duration.
    @Override
    public final void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {
        if (fromUser) {
            RentaViaActivity rentaViaActivity = this.activity;
            // Only changes made by the user rewrite the label. With T() = 240000 and progress 250,
            // the label shows formatTime(60000).
            if (rentaViaActivity.playerService != null && rentaViaActivity.playerService.T() > 0) rentaViaActivity.elapsedLabel.setText(RentaViaActivity.formatTime((rentaViaActivity.playerService.T() * ((long) progress)) / 1000));
        }
    }

    @Override
    public final void onStartTrackingTouch(SeekBar seekBar) {
        this.activity.seeking = true;
    }

    @Override
    public final void onStopTrackingTouch(SeekBar seekBar) {
        RentaViaActivity rentaViaActivity = this.activity;
        // Seeks once on release, using the same scaling. seeking is cleared even when there is no
        // player service or T() is 0.
        if (rentaViaActivity.playerService != null && rentaViaActivity.playerService.T() > 0) rentaViaActivity.playerService.k((rentaViaActivity.playerService.T() * ((long) seekBar.getProgress())) / 1000);
        rentaViaActivity.seeking = false;
    }
}
