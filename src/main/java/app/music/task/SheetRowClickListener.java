/*
 * Handles a click on a row of a sheet dialog in one of two ways, fixed by the constructor that
 * built it. A TV row (kind 0) closes the dialog and asks the media service to connect to that TV.
 * A queue row (kind 1) passes the row holder's b() position to the player service and closes the
 * dialog only when that position lies from 0 up to, but not including, player.W0().
 */
package app.music.task;

import android.os.Bundle;
import android.view.View;

import app.offline.DlnaTvClient;
import app.offline.SheetContentLoader;
import app.offline.TrackListAdapter;
import app.offline.TrackRowHolder;

import com.rentavia.app.RentaViaActivity;
import com.rentavia.app.RentaViaMediaService;

/**
 * The constructor fixes kind: 0 connects to a TV, 1 jumps within the queue.
 */
public final class SheetRowClickListener implements View.OnClickListener {
    public final int kind;
    public final Object owner;
    public final W2.k_2 dialog;
    /**
     * owner and data hold a SheetContentLoader and a DlnaTvClient for kind 0, or a
     * TrackListAdapter and a TrackRowHolder for kind 1; onClick casts them by kind, so a
     * mismatched pair throws ClassCastException.
     */
    public final Object data;

    public SheetRowClickListener(SheetContentLoader owner, W2.k_2 dialog, DlnaTvClient row) {
        this.kind = 0;
        this.owner = owner;
        this.dialog = dialog;
        this.data = row;
    }

    @Override
    public final void onClick(View v) {
        h.C_2 dialog = this.dialog;
        Object data = this.data;
        Object ownerObj = this.owner;
        switch (this.kind) {
            case 0:
                SheetContentLoader owner = (SheetContentLoader) ownerObj;
                // The dialog closes before the toast and the connect command.
                dialog.dismiss();
                RentaViaActivity activity = owner.activity;
                activity.showToast(2131821010);
                Bundle bundle = new Bundle();
                bundle.putString("description", ((DlnaTvClient) data).descriptionUrl);
                // RentaViaMediaService reads "description" from these args, bumps outputRequestId
                // and resolves the TV off the main thread, so a later connect or output reset
                // supersedes this request.
                activity.sendCommand(RentaViaMediaService.COMMAND_CONNECT_TV, bundle, null);
                break;
            default:
                TrackListAdapter adapter = (TrackListAdapter) ownerObj;
                int position = ((TrackRowHolder) data).b();
                RentaViaActivity activity2 = adapter.activity;
                x1.z_2 player = activity2.playerService;
                // With no player, or a negative or past-the-end position, the click does nothing
                // and the dialog stays open.
                if (player != null && position >= 0 && position < player.W0()) {
                    activity2.playerService.G(position, 0L);
                    activity2.playerService.l();
                    dialog.dismiss();
                    return;
                }
                break;
        }
    }

    public SheetRowClickListener(TrackListAdapter owner, TrackRowHolder holder, W2.k_2 dialog) {
        this.kind = 1;
        this.owner = owner;
        this.data = holder;
        this.dialog = dialog;
    }
}
