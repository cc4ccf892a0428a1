/*
 * Runs one of two unrelated jobs, fixed by the constructor used. Mode 0 applies a loaded page of
 * tracks to the activity: results from a superseded request are dropped, new tracks are appended
 * without duplicates, the page is cached, and the next paging position goes into selectedIndex.
 * Mode 1 checks that a connected controller may run a command, then either runs the session task
 * or sends a rejection result.
 */
package app.music.task;

import com.rentavia.app.RentaViaActivity;

import java.util.ArrayList;
import java.util.HashSet;
import java.util.Iterator;

import org.json.JSONObject;

import controllers.ConnectedControllers;
import mediasession.ControllerHandle;
import mediasession.CustomCommand;
import mediasession.ResultStatus;
import mediasession.SessionBinder;
import mediasession.SessionCore;
import mediasession.SessionTask;

public final class ListLoadTask implements Runnable {
    /**
     * Fields change meaning with mode: in mode 1, items holds the controller, previous the
     * command, key the binder, offset the sequence number, page the command code and json the
     * task.
     */
    public final int mode;
    public final Object target;
    public final int offset;
    public final Object items;
    public final Object key;
    public final int page;
    public final Object previous;
    public final Object json;

    public ListLoadTask(RentaViaActivity target, int offset, ArrayList items, String key, int page, ArrayList<Track> previous, JSONObject json) {
        this.mode = 0;
        this.target = target;
        this.offset = offset;
        this.items = items;
        this.key = key;
        this.page = page;
        this.previous = previous;
        this.json = json;
    }

    public ListLoadTask(SessionCore session, ControllerHandle controller, CustomCommand command, SessionBinder binder, int sequenceNumber, int commandCode, SessionTask task) {
        this.mode = 1;
        this.target = session;
        this.items = controller;
        this.previous = command;
        this.key = binder;
        this.offset = sequenceNumber;
        this.page = commandCode;
        this.json = task;
    }

    @Override
    public final void run() {
        Object json = this.json;
        int page = this.page;
        int offset = this.offset;
        Object previous = this.previous;
        Object key = this.key;
        Object items = this.items;
        Object target = this.target;
        switch (this.mode) {
            case 0:
                RentaViaActivity rentaViaActivity = (RentaViaActivity) target;
                // offset holds the request number this load started with; if the counter has moved
                // on since, the result is discarded.
                if (rentaViaActivity.isDestroyed() || offset != rentaViaActivity.requestCounter) {
                    return;
                }
                rentaViaActivity.loadingFlag = false;
                ArrayList loaded = (ArrayList) items;
                rentaViaActivity.indexTracks(loaded);
                // The page is cached under key@page; for example, key "abc" and page 40 give
                // "abc@40".
                rentaViaActivity.offlineById.put(((String) key) + "@" + page, loaded);
                HashSet ids = new HashSet();
                ArrayList tracks = rentaViaActivity.tracks;
                Iterator it = tracks.iterator();
                // Ids already shown are gathered first, so the append loop skips tracks repeated
                // across pages or within the loaded page.
                while (it.hasNext()) {
                    ids.add(((Track) it.next()).id);
                }
                Iterator it2 = loaded.iterator();
                while (it2.hasNext()) {
                    Track track = (Track) it2.next();
                    if (ids.add(track.id)) {
                        tracks.add(track);
                    }
                }
                // With a full list supplied, paging is local in steps of 20: page 20 of 55 tracks
                // sets 40, and page 40 of 55 sets -1, meaning no further page.
                ArrayList allTracks = (ArrayList) previous;
                if (allTracks != null) {
                    int next = page + 20;
                    if (next < allTracks.size()) {
                        rentaViaActivity.selectedIndex = next;
                    } else {
                        rentaViaActivity.selectedIndex = -1;
                    }
                } else {
                    // Otherwise the server's next_offset is used, and an absent or null value both
                    // give -1.
                    JSONObject response = (JSONObject) json;
                    int nextOffset = -1;
                    if (!response.isNull("next_offset")) {
                        nextOffset = response.optInt("next_offset", -1);
                    }
                    rentaViaActivity.selectedIndex = nextOffset;
                }
                rentaViaActivity.refreshList();
                return;
            default:
                ConnectedControllers controllers = ((SessionCore) target).controllers;
                ControllerHandle controller = (ControllerHandle) items;
                // A controller that is no longer connected is ignored, and no result is sent.
                if (controllers.isConnected(controller)) {
                    SessionBinder binder = (SessionBinder) key;
                    CustomCommand command = (CustomCommand) previous;
                    // A custom command is checked against custom command permissions, otherwise
                    // the numeric code is checked; a rejection sends result -4 under the
                    // controller's sequence number and skips the task.
                    if (command != null) {
                        if (!controllers.isCustomCommandAllowed(controller, command)) {
                            SessionCore.sendResult(binder, controller, offset, new ResultStatus(-4));
                            return;
                        }
                    } else if (!controllers.isCommandAllowed(controller, page)) {
                        SessionCore.sendResult(binder, controller, offset, new ResultStatus(-4));
                        return;
                    }
                    ((SessionTask) json).run(binder, controller, offset);
                }
                return;
        }
    }
}
