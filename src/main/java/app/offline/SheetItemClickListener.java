/*
 * Maps a tap in an options sheet to one action on the activity, chosen by kind. The actions are
 * the output switcher, the device sheet, stopping playback, the service's custom command, a cast
 * command, and the Bluetooth or cast system settings.
 */
package app.offline;

import android.media.MediaRouter2;
import android.os.Build;
import android.os.Bundle;
import android.view.View;

import com.rentavia.app.RentaViaActivity;
import com.rentavia.app.RentaViaMediaService;

/**
 * Every kind dismisses the sheet before acting. Kind 1 and the default both open the device
 * sheet.
 */
public final class SheetItemClickListener implements View.OnClickListener {
    public final int kind;
    public final RentaViaActivity activity;
    public final W2.k_2 sheet;

    public SheetItemClickListener(RentaViaActivity activity, W2.k_2 sheet, int kind) {
        this.kind = kind;
        this.activity = activity;
        this.sheet = sheet;
    }

    @Override
    public final void onClick(View view) {
        // The W2.k_2 sheet is used through its h.C_2 supertype, which provides dismiss.
        h.C_2 dialog = this.sheet;
        RentaViaActivity current = this.activity;
        switch (this.kind) {
            case 0: {
                dialog.dismiss();
                // the system output switcher exists from API 34 on
                if (Build.VERSION.SDK_INT < 34 || !MediaRouter2.getInstance(current).showSystemOutputSwitcher()) {
                    current.openSystemSettings("android.settings.BLUETOOTH_SETTINGS");
                }
                break;
            }
            case 1: {
                dialog.dismiss();
                current.showDeviceSheet();
                break;
            }
            case 2: {
                dialog.dismiss();
                current.stopPlayback();
                break;
            }
            case 3: {
                dialog.dismiss();
                // Sends the service's custom command with empty extras and null as the third
                // argument.
                current.sendCommand(RentaViaMediaService.CUSTOM_COMMAND, Bundle.EMPTY, null);
                break;
            }
            case 4: {
                dialog.dismiss();
                // When castAvailable is false, the tap opens the system cast settings instead of
                // sending the command.
                if (current.castAvailable) {
                    // Only this path passes ActivityTaskRunnable 11 as the third argument.
                    current.sendCommand(RentaViaMediaService.CUSTOM_COMMAND, Bundle.EMPTY, new ActivityTaskRunnable(current, 11));
                } else {
                    current.openSystemSettings("android.settings.CAST_SETTINGS");
                }
                break;
            }
            case 5: {
                dialog.dismiss();
                current.openSystemSettings("android.settings.BLUETOOTH_SETTINGS");
                break;
            }
            case 6: {
                dialog.dismiss();
                current.openSystemSettings("android.settings.CAST_SETTINGS");
                break;
            }
            default: {
                dialog.dismiss();
                current.showDeviceSheet();
            }
        }
    }
}
