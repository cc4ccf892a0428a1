package app.loader;

import app.offline.ApiClient;
import app.offline.PageResultApplier;
import app.offline.StatusUpdater;

import com.rentavia.app.RentaViaActivity;

import org.json.JSONObject;

/**
 * Loads the first page of a list off the UI thread: the tracks for query (with ranking ids and
 * facets, meta=1) and the account state, then posts PageResultApplier. Any failure posts
 * StatusUpdater 0. Kind 7 is the only kind built.
 */
public final class QueryTask implements Runnable {
    public final int kind;
    public final RentaViaActivity activity;
    public final String query;
    public final int requestId;

    public QueryTask(RentaViaActivity activity, String query, int requestId, int kind) {
        this.kind = kind;
        this.activity = activity;
        this.query = query;
        this.requestId = requestId;
    }

    @Override
    public final void run() {
        try {
            JSONObject response = ApiClient.requestJson("/api/tracks?" + query + "&meta=1&offset=0", null, 45000);
            JSONObject state = ApiClient.requestJson("/api/state", null, 45000);
            // A changed ApiClient.state (another account) makes the page replace the cached pages
            // and the queue, as loadOfflineTracks does.
            activity.runOnUiThread(new PageResultApplier(activity, requestId, activity.apiState != ApiClient.state,
                    RentaViaActivity.parseTracks(response), query, response, state));
        } catch (Exception e) {
            activity.runOnUiThread(new StatusUpdater(activity, requestId, 0));
        }
    }
}
