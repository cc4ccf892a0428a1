/*
 * Runs one of nine jobs picked by kind, with target, first, second and third cast to the types
 * that kind needs. Kind 0 parses a JSON list of track ids, fetches the page of tracks around the
 * current id, and posts a DeferredTask to the UI thread. The other kinds act on media session
 * objects. They guard work with a cancel flag or a k() check, forward a command to another
 * executor, complete futures, and build a list from items and bitmaps once every bitmap future has
 * finished. They also answer a controller's connection request and call o1_2.h on its callback
 * when no answer was sent.
 */
package app.offline;

import android.graphics.Bitmap;
import android.media.session.MediaSession;
import android.net.Uri;
import android.os.Bundle;
import android.os.IBinder;
import android.os.RemoteException;
import android.text.TextUtils;

import com.google.common.util.concurrent.Futures;
import com.rentavia.app.RentaViaActivity;

import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.CancellationException;
import java.util.concurrent.ExecutionException;
import java.util.concurrent.TimeUnit;
import java.util.concurrent.TimeoutException;
import java.util.concurrent.atomic.AtomicBoolean;
import java.util.concurrent.atomic.AtomicInteger;
import java.util.concurrent.atomic.AtomicReference;

import org.json.JSONArray;

import x1.F0_2;
import x1.R0_2;
import x1.T0_2;
import x1.X0_2;
import x1.i1_2;
import x1.k1_2;
import x1.n1_2;
import x1.o1_2;
import x1.r1_2;
import x1.t1_2;

public final class SessionTask implements Runnable {
    public final int kind;
    public final Object target;
    public final Object first;
    public final Object second;
    public final Object third;

    public SessionTask(Object target, Object first, Object second, Object third, int kind) {
        this.kind = kind;
        this.target = target;
        this.first = first;
        this.second = second;
        this.third = third;
    }

    @Override
    public final void run() {
        switch (this.kind) {
            case 0: {
                String idsJson = (String) this.first;
                String currentId = (String) this.second;
                String origin = (String) this.third;
                RentaViaActivity activity = (RentaViaActivity) this.target;
                try {
                    JSONArray idArray = new JSONArray(idsJson);
                    // A list of more than 500 ids ends the task without fetching or posting
                    // anything.
                    if (idArray.length() > 500) {
                        return;
                    }
                    ArrayList ids = new ArrayList();
                    for (int index = 0; index < idArray.length(); index++) {
                        String id = idArray.optString(index);
                        // Only ids of 1 to 128 letters, digits, underscores or hyphens are kept,
                        // and repeats are dropped, so ids keep the order of their first
                        // appearance; optString gives an empty string for a missing entry, which
                        // fails the pattern.
                        if (id.matches("[A-Za-z0-9_-]{1,128}") && !ids.contains(id)) {
                            ids.add(id);
                        }
                    }
                    // the page of twenty ids that holds the current one
                    int page = Math.max(0, ids.indexOf(currentId)) / 20;
                    int pageStart = page * 20;
                    // pageEnd is capped by the list size; for example, 47 ids on page 2 give the
                    // range 40 to 47.
                    int pageEnd = Math.min(ids.size(), pageStart + 20);
                    // An empty list, for example when every id failed the pattern, returns here
                    // with no request and no UI post.
                    if (ids.isEmpty()) {
                        return;
                    }
                    // Only the current page is requested, joined with commas and URL-encoded; the
                    // full id list and pageEnd go to DeferredTask along with the fetched tracks.
                    ArrayList parsedTracks = RentaViaActivity.parseTracks(ApiClient.requestJson("/api/tracks?limit=20&meta=0&ids=" + Uri.encode(TextUtils.join(",", ids.subList(pageStart, pageEnd))), null, 45000));
                    activity.runOnUiThread(new DeferredTask(activity, origin, parsedTracks, currentId, ids, pageEnd));
                    return;
                } catch (Exception e) {
                    // Any failure, including malformed JSON, posts ActivityTaskRunnable 1.
                    activity.runOnUiThread(new ActivityTaskRunnable(activity, 1));
                    return;
                }
            }
            case 1: {
                A1.p_2 manager = (A1.p_2) this.target;
                AtomicBoolean cancelled = (AtomicBoolean) this.first;
                x1.i controllerInfo = (x1.i) this.second;
                AtomicBoolean skipped = (AtomicBoolean) this.third;
                // The cancel check and the call to n happen under one lock on manager.m. If the
                // task was cancelled, skipped records that n was not called.
                synchronized (manager.m) {
                    if (cancelled.get()) {
                        skipped.set(true);
                    } else {
                        manager.n(controllerInfo);
                    }
                }
                return;
            }
            case 2: {
                x1.s0_2 session = (x1.s0_2) this.target;
                B0.D_2 task = new B0.D_2(session, (x1.z_2) this.third, (String) this.first, (Bundle) this.second);
                // The task is built from the session, controller, action and extras and runs on
                // session.p rather than on the calling thread.
                session.p.execute(task);
                return;
            }
            case 3: {
                x3.p_2 future = (x1.A_2) this.first;
                x1.r0_2 holder = (x1.r0_2) this.second;
                x1.y0_2 request = (x1.y0_2) this.third;
                x1.s0_2 session = (x1.s0_2) this.target;
                try {
                    // With a zero timeout, a future that is not yet done throws TimeoutException,
                    // which takes the catch path along with cancellation, failure and
                    // interruption.
                    x1.z_2 controller = (x1.z_2) future.get(0L, TimeUnit.MILLISECONDS);
                    // When session.d(request) is true, holder.l.g is called with holder.m and
                    // false before the controller's B0 receives holder.
                    if (session.d(request)) {
                        x1.y0_2 pending = holder.m;
                        holder.l.g(pending, false);
                    }
                    controller.B0(holder);
                    return;
                } catch (CancellationException | ExecutionException | InterruptedException | TimeoutException e) {
                    // Any of the four exceptions sends request to session.l.h, and the controller
                    // is not called.
                    session.l.h(request);
                    return;
                }
            }
            case 4: {
                R0_2 legacyStub = (R0_2) this.target;
                legacyStub.getClass();
                // Each run counts one finished item on the shared counter. Only the run whose
                // count reaches items.size() builds the list; with 3 items, the third run does the
                // work and the first two return.
                int completed = ((AtomicInteger) this.first).incrementAndGet();
                ArrayList items = (ArrayList) this.second;
                if (completed == items.size()) {
                    ArrayList queue = new ArrayList();
                    ArrayList bitmapFutures = (ArrayList) this.third;
                    for (int index = 0; index < bitmapFutures.size(); index++) {
                        x3.z_2 bitmapFuture = (x3.z_2) bitmapFutures.get(index);
                        Bitmap bitmap = null;
                        // getDone throws IllegalStateException on a future that is not done, so
                        // this depends on every future having finished by the last count. A null,
                        // failed or cancelled future leaves bitmap null, but the item still gets
                        // an entry.
                        if (bitmapFuture != null) {
                            try {
                                bitmap = (Bitmap) Futures.getDone(bitmapFuture);
                            } catch (CancellationException | ExecutionException e) {
                                v0.a_2.c("MediaSessionLegacyStub", "Failed to get bitmap", e);
                            }
                        }
                        y1.A_2 description = x1.u_2.g((s0.K_2) items.get(index), bitmap);
                        // Entries are added in index order, each with an id from x1.u_2.p(index).
                        long queueId = x1.u_2.p(index);
                        queue.add(new y1.H_2(null, description, queueId));
                    }
                    T0_2.P(((T0_2) legacyStub.p).n, queue);
                    return;
                }
                return;
            }
            case 5: {
                x1.u0_2 connectionResult = ((X0_2) this.target).u.n((x1.w0_2) this.second);
                ((AtomicReference) this.first).set(connectionResult);
                ((v0.g_2) this.third).d();
                return;
            }
            case 6: {
                x1.w0_2 controller = (x1.w0_2) this.first;
                F0_2 session = (F0_2) this.second;
                x1.o_2 callback = (x1.o_2) this.third;
                n1_2 stub = (n1_2) this.target;
                stub.getClass();
                A1.p_2 manager = stub.d;
                boolean sent = false;
                try {
                    // The controller is removed from stub.e first, whether or not session.k() is
                    // true.
                    stub.e.remove(controller);
                    // When session.k() is true, nothing is sent, sent stays false, and the finally
                    // block calls o1_2.h on the callback.
                    if (!session.k()) {
                        i1_2 controllerInfo = (i1_2) controller.e;
                        controllerInfo.getClass();
                        IBinder binder = controllerInfo.l.asBinder();
                        x1.u0_2 connectionResult = session.n(controller);
                        // A repeated request is only logged; c below still registers the
                        // controller again.
                        if (manager.A(controller)) {
                            v0.a_2.j("MediaSessionStub", "Controller " + controller + " has sent connection request multiple times");
                        }
                        manager.c(binder, controller, connectionResult.a, connectionResult.b);
                        E0.e_2 sequencer = manager.z(controller);
                        // A null from z means manager has no entry for this controller; only a
                        // warning is logged and sent stays false.
                        if (sequencer == null) {
                            v0.a_2.j("MediaSessionStub", "Ignoring connection request from unknown controller info");
                        } else {
                            t1_2 player = session.t;
                            r1_2 playerInfo = session.s;
                            s0.X_2 commands = connectionResult.b;
                            r1_2 filteredInfo = stub.j1(playerInfo);
                            MediaSession.Token token = ((y1.E_2) session.h.n.m).c.m;
                            // The c and d fields of connectionResult are used when set; otherwise
                            // session.B and session.C take their place.
                            x1.l_2 connectionState = new x1.l_2(1009004300, 8, stub, session.u, connectionResult.c == null ? session.B : connectionResult.c, connectionResult.d == null ? session.C : connectionResult.d, session.r, connectionResult.a, commands, player.K(), session.j.a.m(), session.D, filteredInfo, token);
                            if (!session.k()) {
                                try {
                                    int sequence = sequencer.u();
                                    // An x1.n0_2 callback receives the state wrapped as a binder
                                    // in a Bundle under key x1.l_2.B; other callbacks receive
                                    // connectionState.b(controller.c).
                                    if (callback instanceof x1.n0_2) {
                                        Bundle bundle = new Bundle();
                                        x1.k_2 stateBinder = new x1.k_2(connectionState);
                                        bundle.putBinder(x1.l_2.B, stateBinder);
                                        callback.A(sequence, bundle);
                                    } else {
                                        callback.A(sequence, connectionState.b(controller.c));
                                    }
                                    sent = true;
                                } catch (RemoteException e) {
                                }
                                if (sent && (!session.A || !F0_2.l(controller))) {
                                    session.e.getClass();
                                }
                            }
                        }
                        return;
                    }
                    return;
                } finally {
                    // the controller is disconnected unless the connection result reached it
                    if (!sent) {
                        o1_2.h(callback);
                    }
                }
            }
            case 7: {
                v0.h_2 consumer = (v0.h_2) this.second;
                x3.z_2 future = (x3.z_2) this.third;
                boolean released = ((F0_2) this.target).k();
                x3.F_2 result = (x3.F_2) this.first;
                // When session.k() is true, the consumer is skipped, but result.l(null) is still
                // called.
                if (released) {
                    result.l(null);
                    return;
                }
                try {
                    consumer.b(future);
                    result.l(null);
                    return;
                } catch (Throwable th) {
                    result.m(th);
                    return;
                }
            }
            default: {
                F0_2 session = (F0_2) this.target;
                // The command runs only while session.k() is false; otherwise the task does
                // nothing.
                if (!session.k()) {
                    t1_2 player = session.t;
                    ((k1_2) this.first).a(player, (x1.w0_2) this.second, (List) this.third);
                }
                return;
            }
        }
    }

    /**
     * Always builds a kind 2 task, with action, extras and controller in first, second and third.
     */
    public SessionTask(x1.s0_2 session, x1.y0_2 request, String action, Bundle extras, x1.z_2 controller) {
        this.kind = 2;
        this.target = session;
        this.first = action;
        this.second = extras;
        this.third = controller;
    }
}
