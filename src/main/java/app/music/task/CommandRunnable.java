/*
 * Bundles two unrelated deferred jobs behind one Runnable, chosen by which constructor built it.
 * Mode 0 finishes a track load on the activity: it starts playback and stores a pending queue.
 * Mode 1 handles a custom command from a connected controller to a media session. The shared
 * Object fields hold different types per mode, as their comments list, and run casts them back
 * according to mode. In mode 1, every outcome for an accepted controller is reported under the
 * given sequence number, either as a numeric error result or through one of the stub's dispatch
 * calls.
 */
package app.music.task;

import com.rentavia.app.RentaViaActivity;

import java.util.ArrayList;

import x1.B1_2;
import x1.F0_2;
import x1.Z0_2;
import x1.c1_2;
import x1.e1_2;
import x1.h1_2;
import x1.n1_2;
import x1.t1_2;
import x1.x1_2;

public final class CommandRunnable implements Runnable {
    public final int mode;

    // Activity (mode 0) or session stub (mode 1).
    public final Object owner;

    // Selected track id (mode 0) or custom command (mode 1).
    public final Object targetId;

    // Loaded tracks (mode 0) or session (mode 1).
    public final Object payload;

    // Pending track list (mode 0) or controller callback (mode 1).
    public final Object extras;

    // Start index (mode 0) or sequence number (mode 1).
    public final int index;

    // Requesting user id (mode 0) or controller (mode 1).
    public final Object callerPackage;

    public CommandRunnable(
            RentaViaActivity activity,
            String requestUserId,
            ArrayList<Track> tracks,
            String trackId,
            ArrayList<Track> queue,
            int startIndex
    ) {
        // The mode is fixed by the constructor chosen; run relies on it to cast the fields
        // correctly.
        this.mode = 0;
        this.owner = activity;
        this.callerPackage = requestUserId;
        this.payload = tracks;
        this.targetId = trackId;
        this.extras = queue;
        this.index = startIndex;
    }

    public CommandRunnable(
            n1_2 stub,
            x1.w0_2 controller,
            x1_2 command,
            F0_2 session,
            int sequence,
            x1.o_2 callback
    ) {
        this.mode = 1;
        this.owner = stub;
        this.callerPackage = controller;
        this.targetId = command;
        this.payload = session;
        this.index = sequence;
        this.extras = callback;
    }

    @Override
    public final void run() {
        final int mode = this.mode;
        final Object owner;
        final Object callerPackage;
        final Object targetId;
        final Object payload;
        final Object extras;
        final int index;
        switch (mode) {
            case 0: {
                owner = this.owner;
                callerPackage = this.callerPackage;
                payload = this.payload;
                targetId = this.targetId;
                extras = this.extras;
                index = this.index;
                final RentaViaActivity activity = (RentaViaActivity) owner;
                final String requestUserId = (String) callerPackage;
                final ArrayList<Track> tracks = (ArrayList<Track>) payload;
                final String id = (String) targetId;
                final ArrayList<Track> queue = (ArrayList<Track>) extras;
                final int startIndex = index;
                // Stale results are dropped: a destroyed activity, a user id that no longer
                // matches ApiClient.userId, or an empty load. In each of these cases nothing is
                // played or stored.
                if (activity.isDestroyed() || !requestUserId.equals(ApiClient.userId) || tracks.isEmpty()) break;
                activity.indexTracks(tracks);
                // Defaults to the first track when no id matches. The loop does not break, so with
                // duplicate ids the last match wins.
                Track selectedTrack = tracks.get(0);
                for (final Track t : tracks)
                    if (t.id.equals(id)) selectedTrack = t;
                activity.playTrack(selectedTrack, tracks);
                activity.pendingTracks = queue;
                // An out-of-range start becomes -1. For example, a queue of 3 with startIndex 3
                // stores -1.
                activity.pendingIndex = startIndex >= queue.size() ? -1 : startIndex;
                activity.pendingSource = "";
                break;
            }
            case 1: {
                owner = this.owner;
                callerPackage = this.callerPackage;
                targetId = this.targetId;
                payload = this.payload;
                index = this.index;
                extras = this.extras;
                final x1_2 command = (x1_2) targetId;
                String commandName = command.b;
                final F0_2 session = (F0_2) payload;
                int sequence = index;
                final n1_2 sessionService = (n1_2) owner;
                A1.p_2 connectedControllerRecord = sessionService.d;
                final x1.w0_2 controller = (x1.w0_2) callerPackage;
                // Commands from a controller the record's A check rejects are ignored, and no
                // result is sent back.
                if (!connectedControllerRecord.A(controller)) break;
                x1.d_2 converted;
                try {
                    // A conversion failure is logged and answered with result -3 for this
                    // sequence.
                    converted = x1.d_2.d(command);
                } catch (RuntimeException ex) {
                    v0.a_2.k(
                            "MediaSessionStub",
                            "Failed to convert predefined custom command: " + commandName, ex
                    );
                    n1_2.d2(
                            session, controller, sequence, new B1_2(
                                    -3
                            )
                    );
                    break;
                }
                // When the converted command's b() check is false, result -6 is sent instead and
                // nothing runs.
                if (!converted.b()) {
                    v0.a_2.j(
                            "MediaSessionStub",
                            "Can't execute predefined custom command: " + commandName
                    );
                    n1_2.d2(
                            session, controller, sequence, new B1_2(
                                    -6
                            )
                    );
                    break;
                }
                x1_2 innerCommand = converted.a;
                // A converted command that carries an inner command goes through F0 with code
                // 40010 and the callback held in extras. x2.b_2.u is given whether the inner code
                // equals 40010.
                if (innerCommand != null) {
                    x2.b_2.u(
                            innerCommand.a == 40010
                    );
                    h1_2 handler = new h1_2(
                            converted
                    );
                    e1_2 wrapped = new e1_2(
                            handler, 1
                    );
                    sessionService.F0(
                            (x1.o_2) extras, sequence, null, 40010, wrapped
                    );
                    break;
                }
                t1_2 sessionCallback = session.t;
                Object value = converted.j;
                int commandCode = converted.b;
                // Code 1 takes the a2 path when its value is Boolean true, or when the value is
                // null and the session callback's R() is false. For example, code 1 with value
                // false falls through to the generic c2 call with code 1.
                if ((commandCode != 1) ? false : (value != null ? ((Boolean) value).booleanValue() :
                        (!sessionCallback.R()))) {
                    sessionService.a2(controller, sequence);
                } else if (commandCode == 31) {
                    // A code-31 command with a null value throws NullPointerException here, before
                    // anything is dispatched.
                    value.getClass();
                    final s0.K_2 rating = (s0.K_2) value;
                    Z0_2 setter = new Z0_2(
                            rating, true, 0
                    );
                    c1_2 transform = new c1_2(4);
                    A0.c_2 chained = new A0.c_2(
                            setter, transform, 24);
                    sessionService.c2(
                            controller, sequence, 31, new e1_2(
                                    chained, 1)
                    );
                } else {
                    sessionService.c2(
                            controller, sequence, commandCode, n1_2.e2(
                                    new h1_2(
                                            converted
                                    )
                            )
                    );
                }
                // Reached only after one of the three dispatch branches; the early breaks skip
                // this call.
                connectedControllerRecord.o(controller);
                break;
            }
        }
    }
}
