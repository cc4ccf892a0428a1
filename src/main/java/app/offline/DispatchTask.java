/*
 * Runs one of five jobs picked by kind, with target, number, first and second holding that job's
 * arguments; the casts in each case must match the kind or a ClassCastException is thrown. Kind 0
 * runs a playlist search off the main thread and posts a kind 1 task to the activity's UI thread,
 * carrying the same request id, user id and results. Kind 1 applies those results only if they are
 * still current. Kind 2 queues an event, then either hands the request on or queues a retry event,
 * depending on connectivity. Kind 3 and the default forward first and second to methods of objects
 * reached through target.
 */
package app.offline;

import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.net.Uri;
import android.util.SparseBooleanArray;

import com.rentavia.app.RentaViaActivity;

import java.util.ArrayList;
import java.util.List;
import java.util.Objects;

import org.json.JSONArray;
import org.json.JSONObject;

import x1.F0_2;
import x1.T0_2;

public final class DispatchTask implements Runnable {
    public final int kind;
    public final Object target;
    public final int number;
    public final Object first;
    public final Object second;

    /**
     * Stores the same five fields as the other constructor, which takes first before number.
     */
    public DispatchTask(Object target, int number, Object first, Object second, int kind) {
        this.kind = kind;
        this.target = target;
        this.number = number;
        this.first = first;
        this.second = second;
    }

    @Override
    public final void run() {
        switch (this.kind) {
            case 0: {
                String query = (String) this.first;
                int myRequestId = this.number;
                String myUid = (String) this.second;
                RentaViaActivity rentaViaActivity = (RentaViaActivity) this.target;
                try {
                    // The query is URL-encoded so characters such as spaces or & cannot break the
                    // q parameter.
                    JSONObject response = ApiClient.requestJson("/api/playlists?scope=search&q=" + Uri.encode(query), null, 45000);
                    JSONArray playlistArray = response.optJSONArray("playlists");
                    ArrayList playlists = new ArrayList();
                    // A response with no playlists array yields an empty list, which is still
                    // posted and, if current, clears the old suggestions.
                    if (playlistArray != null) {
                        for (int index = 0; index < playlistArray.length(); index++) {
                            playlists.add(playlistArray.getJSONObject(index));
                        }
                    }
                    // Kind 1 touches the activity's list and view, so it is posted to the UI
                    // thread; the request id and user id travel with it so stale answers can be
                    // recognised there.
                    rentaViaActivity.runOnUiThread(new DispatchTask(rentaViaActivity, myRequestId, myUid, playlists, 1));
                    return;
                } catch (Exception e) {
                    // On any failure nothing is posted, so the previous suggestions stay on
                    // screen.
                    return;
                }
            }
            case 1: {
                RentaViaActivity rentaViaActivity = (RentaViaActivity) this.target;
                int requestId = this.number;
                String myUid = (String) this.first;
                ArrayList results = (ArrayList) this.second;
                // stale answers (newer search or another account) are dropped
                if (!rentaViaActivity.isDestroyed() && requestId == rentaViaActivity.searchVersion && myUid.equals(ApiClient.userId)) {
                    // clear followed by addAll replaces the suggestions rather than appending,
                    // before refreshList redraws.
                    rentaViaActivity.suggestions.clear();
                    rentaViaActivity.suggestions.addAll(results);
                    rentaViaActivity.refreshList();
                    return;
                }
                return;
            }
            case 2: {
                O1.i request = (O1.i) this.first;
                int attempt = this.number;
                Runnable onDone = (Runnable) this.second;
                V1.i uploader = (V1.i) this.target;
                X1.c_2 guard = uploader.f;
                try {
                    W1.d_2 store = uploader.c;
                    // A null store throws NullPointerException here, before any event is queued;
                    // the finally block still runs onDone.
                    Objects.requireNonNull(store);
                    A0.g_2 cleanupEvent = new A0.g_2(18, store);
                    ((W1.h_2) guard).e(cleanupEvent);
                    // getActiveNetworkInfo returns null when there is no active network, so both
                    // no network and a network that is not connected take the retry branch.
                    NetworkInfo activeNetworkInfo = ((ConnectivityManager) uploader.a.getSystemService("connectivity")).getActiveNetworkInfo();
                    if (activeNetworkInfo != null && activeNetworkInfo.isConnected()) {
                        uploader.a(request, attempt);
                        return;
                    } else {
                        V1.e_2 retryEvent = new V1.e_2(uploader, request, attempt);
                        ((W1.h_2) guard).e(retryEvent);
                        return;
                    }
                } catch (X1.a_2 e) {
                    // When X1.a_2 is thrown, the request goes to uploader.d.a with attempt raised
                    // by one (attempt 2 becomes 3) and false.
                    uploader.d.a(request, 1 + attempt, false);
                    return;
                } finally {
                    // onDone runs on every exit: after a hand-off, a queued retry, a caught
                    // X1.a_2, or any other exception.
                    onDone.run();
                }
            }
            case 3: {
                x1.s0_2 session = (x1.s0_2) this.target;
                int current = session.t;
                // The task acts only if number still equals session.t; a task created for an older
                // value does nothing.
                if (this.number == current) {
                    boolean check = session.c(false);
                    session.e((x1.y0_2) this.first, (f2.d_2) this.second, check);
                    return;
                }
                return;
            }
            default: {
                T0_2 host = (T0_2) ((C.d_2) this.target).o;
                int index = this.number;
                List items = (List) this.first;
                if (index == -1) {
                    host.h.t.Q(items);
                } else {
                    host.h.t.I(index, items);
                }
                F0_2 sessionImpl = host.h;
                new SparseBooleanArray().append(20, true);
                Object initialized = s0.X_2.b;
                sessionImpl.r((x1.w0_2) this.second);
                return;
            }
        }
    }

    public DispatchTask(Object target, Object first, int number, Object second, int kind) {
        this.kind = kind;
        this.target = target;
        this.first = first;
        this.number = number;
        this.second = second;
    }
}
