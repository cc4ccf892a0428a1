/*
 * Handles dialog clicks for the activity, with kind selecting the action. Kind 0 opens Bluetooth
 * settings. Kind 1 sends a user with an empty userId to the account screen. Any other kind applies
 * the picked theme and, when userId is set, saves it in the background.
 */
package app.offline;

import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;

import com.rentavia.app.PlatformActivity;
import com.rentavia.app.RentaViaActivity;

public final class OptionClickListener implements DialogInterface.OnClickListener {
    public final int kind;
    public final RentaViaActivity activity;

    public OptionClickListener(RentaViaActivity activity, int kind) {
        this.kind = kind;
        this.activity = activity;
    }

    @Override
    public final void onClick(DialogInterface dialog, int which) {
        switch (this.kind) {
            case 0: {
                this.activity.openSystemSettings("android.settings.BLUETOOTH_SETTINGS");
                break;
            }
            case 1: {
                Context context = this.activity;
                // When userId is not empty, this click does nothing.
                if (ApiClient.userId.isEmpty()) {
                    Intent accountIntent = new Intent(context, PlatformActivity.class).putExtra("screen", "account");
                    context.startActivity(accountIntent);
                }
                break;
            }
            default: {
                RentaViaActivity current = this.activity;
                String theme;
                // Button 0 picks modern; any other value, including negative dialog button
                // constants, picks classic.
                if (which == 0) {
                    theme = "modern";
                } else {
                    theme = "classic";
                }
                dialog.dismiss();
                current.applyTheme(theme);
                // signed-in users also get the choice saved on the server
                if (!ApiClient.userId.isEmpty()) {
                    // themeLocked is set before the save is queued, so it stays set even if the
                    // request later fails.
                    current.themeLocked = true;
                    FetchOrSaveTask saveTask = new FetchOrSaveTask(current, theme, 1);
                    // A kind 1 FetchOrSaveTask does the network save on the shared executor, off
                    // the UI thread.
                    ApiClient.executor.execute(saveTask);
                }
                break;
            }
        }
    }
}
