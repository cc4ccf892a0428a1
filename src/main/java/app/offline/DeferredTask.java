/*
 * Runs one of three background jobs on a worker thread, chosen by the mode each constructor fixes,
 * and hands results back to the owner's thread. Mode 0 picks and downloads the next visualizer
 * background through VisualizerApi, then posts a ResultRunnable of kind 0 to the panel. Mode 1
 * applies a fetched track list to the activity, but only while it is alive and the same user is
 * signed in. Any other mode converts an x1_2 command and reports the outcome through the n1_2
 * owner.
 */
package app.offline;

import android.graphics.Bitmap;

import com.rentavia.app.RentaViaActivity;

import java.util.ArrayList;
import java.util.Collections;

import x1.B1_2;
import x1.F0_2;
import x1.c1_2;
import x1.e1_2;
import x1.h1_2;
import x1.n1_2;
import x1.t1_2;
import x1.x1_2;

/**
 * Deferred tasks selected by {@code mode}: loading the next visualizer background, applying a
 * fetched track list, and running a predefined custom session command.
 */
public final class DeferredTask implements Runnable {
	/**
	 * Fixed by the constructor used; run() casts the shared Object fields according to it, so each
	 * field's meaning depends on the mode.
	 */
	public final int mode;
	public final Object owner, genre, subgenre, current, items;
	public final int position;

	/**
	 * Mode 0 mapping: items is the caller's list of remaining names, current the name on screen,
	 * position the request id that lets the result be recognised as stale.
	 */
	public DeferredTask(ExpandablePanel owner, ArrayList<String> recent, String genre, String subgenre, String currentName, int requestId) {
		mode = 0;
		this.owner = owner; this.genre = genre; this.subgenre = subgenre;
		items = recent; current = currentName; position = requestId;
	}

	/**
	 * Mode 1 mapping: genre holds the user id, subgenre the id of the track to start, current the
	 * playback queue, position the start index in that queue.
	 */
	public DeferredTask(RentaViaActivity owner, String userId, ArrayList<TrackInfo> tracks, String artist, ArrayList queue, int start) {
		mode = 1;
		this.owner = owner; genre = userId; items = tracks; subgenre = artist;
		current = queue; position = start;
	}

	/**
	 * Mode 2 mapping: items holds the controller, genre the command, subgenre the info, current
	 * the future and position the sequence number.
	 */
	public DeferredTask(n1_2 owner, x1.w0_2 controller, x1_2 command, F0_2 info,
				 int seq, x1.o_2 future) {
		mode = 2;
		this.owner = owner; items = controller; this.genre = command;
		this.subgenre = info; position = seq; current = future;
	}

	@Override
	public void run() {
		switch (mode) {
		case 0: {
		ArrayList<String> items = (ArrayList<String>) this.items;
		String genre = (String) this.genre;
		String subgenre = (String) this.subgenre;
		String current = (String) this.current;
		int requestId = position;
		ExpandablePanel owner = (ExpandablePanel) this.owner;
		try {
			if (items.isEmpty()) {
				// addAll copies the names into items, so the shuffle and remove below change only
				// this list and never the list held in VisualizerApi's cache. If the fetch yields
				// no names, items stays empty and remove(0) throws, which the catch below handles.
				items.addAll(VisualizerApi.fetchBackgroundNames(genre, subgenre));
				Collections.shuffle(items);
			}
			// Stops the image on screen from being picked twice in a row. For example, with items
			// [a, b] and current a, the swap gives [b, a] and b is taken. A single remaining name
			// is used even if it is the current one.
			if (items.size() > 1 && items.get(0).equals(current))
				Collections.swap(items, 0, 1);
			String path = items.remove(0);
			Bitmap image = VisualizerApi.fetchBackgroundImage(path);
			owner.post(new ResultRunnable(owner, requestId, items, path, image, 0));
		} catch (Exception e) {
			// Every exception from fetching, decoding or the empty-list remove lands here, so
			// nothing is thrown out of run().
			owner.post(new C0.j(owner, requestId, items, 6));
		}
			break;
		}
		case 1: {
		RentaViaActivity owner2 = (RentaViaActivity) this.owner;
		String userId = (String) this.genre;
		ArrayList<TrackInfo> tracks = (ArrayList<TrackInfo>) this.items;
		String artistKey = (String) this.subgenre;
		ArrayList queue2 = (ArrayList) this.current;
		int start = position;
		// The user id is compared with ApiClient.userId at run time, so a list fetched before an
		// account change is dropped.
		if (!owner2.isDestroyed() && userId.equals(ApiClient.userId) && !tracks.isEmpty()) {
			owner2.indexTracks(tracks);
			TrackInfo target = tracks.get(0);
			// There is no break, so the last track whose id equals artistKey wins. When none
			// matches, the first track is played.
			for (TrackInfo t : tracks)
				if (t.id.equals(artistKey)) target = t;
			owner2.playTrack(target, tracks);
			owner2.playbackTracks = queue2;
			// A start index past the end of the queue becomes -1. For example, a queue of 3 with
			// start 3 gives -1.
			owner2.playIndex = start >= queue2.size() ? -1 : start;
			owner2.playQueryKey = "";
		}
			break;
		}
		default: {
		x1.w0_2 controller = (x1.w0_2) this.items;
		x1_2 command = (x1_2) this.genre;
		String commandName = command.b;

		int seq = position;
		F0_2 info = (F0_2) this.subgenre;
		n1_2 owner = (n1_2) this.owner;
		if (owner.d.A(controller)) {
			x1.d_2 commandResult;
			try {
				commandResult = x1.d_2.d(command);
			} catch (RuntimeException e) {
				v0.a_2.k("MediaSessionStub", "Failed to convert predefined custom command: " + commandName, e);
				n1_2.d2(info, controller, seq, new B1_2(-3));
				// Returns early, so none of the result handling below runs after a failed
				// conversion.
				return;
			}
			if (!commandResult.b()) {
				v0.a_2.j("MediaSessionStub", "Can't execute predefined custom command: " + commandName);
				n1_2.d2(info, controller, seq, new B1_2(-6));
			} else {
				x1_2 newCustomCommand = commandResult.a;
				if (newCustomCommand != null) {
					x2.a_2.u(newCustomCommand.a == 40010);
					h1_2 progress = new h1_2(commandResult);
					e1_2 progress2 = new e1_2(progress, 1);
					owner.F0((x1.o_2) this.current, seq, null, 40010, progress2);
				} else {
					t1_2 legacyMapping = info.t;
					Object obj = commandResult.j;
					int code = commandResult.b;
					// Code 1 with a null obj uses the negation of legacyMapping.R(). Code 1 with a
					// non-null obj uses obj as a Boolean. Every other code gives false, so code 31
					// always reaches its own branch.
					boolean availableForOtherThisSession = code == 1 ? obj == null ? !legacyMapping.R() : ((Boolean) obj).booleanValue() : false;
					if (availableForOtherThisSession) {
						owner.a2(controller, seq);
					} else if (code == 31) {
						// getClass() throws NullPointerException when obj is null, so the code-31
						// path stops before the cast instead of passing on a null track.
						obj.getClass();
						s0.K_2 track = (s0.K_2) obj;
						MenuClickHandler l = new MenuClickHandler(track, true, 1);
						c1_2 l2 = new c1_2(4);
						A0.c_2 callback = new A0.c_2(l, l2, 24);
						owner.c2(controller, seq, 31, new e1_2(callback, 1));
					} else {
						owner.c2(controller, seq, code, n1_2.e2(new h1_2(commandResult)));
					}
					// Runs after each of the three result branches, but not on the custom-command
					// path above.
					owner.d.o(controller);
				}
			}
		}
		}
		}
	}
}
