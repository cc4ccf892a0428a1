/*
 * Runs the result half of several asynchronous flows, chosen by the kind fixed at construction.
 * Kind 0 applies a background fetched by DeferredTask mode 0 to the panel. Kind 1 does blocking
 * address checks, connects a DlnaTvClient, and posts kind 2 to the service's handler. Kind 2 then
 * starts playback to that client and completes the futures. Kinds 0 and 2 compare a saved request
 * id with the owner's current counter, so a reply that was overtaken by a newer request is
 * dropped.
 */
package app.offline;

import android.graphics.Bitmap;
import android.net.LinkAddress;
import android.os.Handler;
import android.os.RemoteException;
import android.os.SystemClock;
import android.util.Pair;

import com.google.common.util.concurrent.Futures;
import com.rentavia.app.RentaViaMediaService;

import java.io.IOException;
import java.net.Inet4Address;
import java.net.InetAddress;
import java.net.URI;
import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.CancellationException;
import java.util.concurrent.ExecutionException;
import java.util.concurrent.atomic.AtomicInteger;

import x1.B1_2;
import x1.S0_2;
import x1.T0_2;
import x1.x1_2;

/**
 * Deferred result callbacks selected by {@code kind}.
 */
public final class ResultRunnable implements Runnable {
	public final int kind;
	public final Object target, argument, extra, result;
	public final int index;

	public ResultRunnable(d2.i owner, String host, int requestId, x3.F_2 future, x1.y0_2 legacyFuture) {
		kind = 1;
		target = owner; argument = host; index = requestId;
		extra = future; result = legacyFuture;
	}

	/**
	 * Note the argument order: index comes second, then extra, argument and result. DeferredTask
	 * passes (requestId, items, path, image) for kind 0, and case 1 passes (handle, future,
	 * client, legacyFuture) for kind 2.
	 */
	public ResultRunnable(Object target, int index, Object extra, Object argument, Object result, int kind) {
		this.kind = kind;
		this.target = target; this.index = index; this.extra = extra;
		this.argument = argument; this.result = result;
	}

	public ResultRunnable(x1.i0_2 owner, AtomicInteger completed, List<s0.K_2> tracks, ArrayList<x3.z_2> bitmaps, int start) {
		kind = 3;
		target = owner; argument = completed; result = tracks; extra = bitmaps;
		index = start;
	}

	public ResultRunnable(T0_2 owner, x1_2 command, int mediaItemIndex,
				   y1.K_2 controller, S0_2 customLayout) {
		kind = 4;
		target = owner; extra = command; index = mediaItemIndex; argument = controller;
		result = customLayout;
	}

	public ResultRunnable(app.player.PlayerHost owner, Pair<Integer, G0.D_2> mediaPeriodId, G0.u_2 loadEventInfo, app.media.MediaLoadData mediaLoadData, int id) {
		kind = 5;
		target = owner; extra = mediaPeriodId; argument = loadEventInfo;
		result = mediaLoadData; index = id;
	}

	@Override
	public void run() {
		switch (kind) {
		case 0: {
		ExpandablePanel owner = (ExpandablePanel) target;
		int requestId = index;
		// A stale reply returns before loadTask is cleared, so the newer request's task reference
		// stays in place.
		if (requestId != owner.requestCounter) return;
		owner.loadTask = null;
		String next = (String) argument;
		// Once a background is shown and the view is not playing, the new result is dropped, and
		// the panel's items and image stay unchanged.
		if (owner.resultKey != null && !owner.nowPlayingView.playing) return;
		ArrayList<String> queue = (ArrayList<String>) extra;
		owner.items.clear(); owner.items.addAll(queue);
		owner.resultKey = next;
		owner.loadStartTime = 0L;
		NowPlayingView view = owner.nowPlayingView;
		Bitmap selected = (Bitmap) result;
		// VisualizerApi's cache hands back the same Bitmap instance for a repeated name, so
		// getting the image already on screen leaves the view untouched.
		if (selected != view.artwork) {
			view.label = next;
			view.setTag(next);
			// previousArtwork keeps the outgoing bitmap only when animations are enabled, and is
			// null otherwise.
			view.previousArtwork = view.animationsEnabled ? view.artwork : null;
			view.artwork = selected;
			view.animStartTime = SystemClock.uptimeMillis();
			view.invalidate();
		}
			break;
		}
		case 1: {
		String host = (String) argument;
		int handle = index;
		x3.F_2 future = (x3.F_2) extra;
		x1.y0_2 legacyFuture = (x1.y0_2) result;
		d2.i owner2 = (d2.i) target;
		RentaViaMediaService service = (RentaViaMediaService) owner2.m;
		Handler mainHandler = service.handler;
		try {
			LinkAddress local = DlnaTvClient.findWifiAddress(service);
			String remoteHost = new URI(host).getHost();
			if (local == null || remoteHost == null || !remoteHost.matches("[0-9.]+")) throw new IOException("No Wi-Fi TV connection");
			InetAddress remoteAddress = InetAddress.getByName(remoteHost);
			if (!DlnaTvClient.isSameSubnet(local.getAddress(), remoteAddress, local.getPrefixLength())) {
				throw new IOException("TV is outside Wi-Fi network");
			}
			DlnaTvClient client = DlnaTvClient.connect(host, (Inet4Address) remoteAddress,
					(Inet4Address) local.getAddress());
			mainHandler.post(new ResultRunnable(owner2, handle, future, client, legacyFuture, 2));
		} catch (Exception e) {
			// Any exception, including a failed Inet4Address cast or connect error, posts a C0.j
			// with the same handle and future instead of kind 2.
			mainHandler.post(new C0.j(owner2, handle, future, 8));
		}
			break;
		}
		case 2: {
		DlnaTvClient client = (DlnaTvClient) argument;
		x1.y0_2 legacyFuture = (x1.y0_2) result;
		RentaViaMediaService service = (RentaViaMediaService) ((d2.i) target).m;
		int expected = service.outputRequestId;
		x3.p_2 future = (x3.F_2) extra;
		// A newer output request or a missing session completes the future with code 0 and a
		// "cancelled" extra set to true, and starts no playback.
		if (index != expected || service.playerSession == null) {
			android.os.Bundle cancelled = new android.os.Bundle();
			cancelled.putBoolean("cancelled", true);
			future.l(new B1_2(0, cancelled));
			return;
		}
		OfflinePlayerSession session = service.playerSession;
		try {
			session.playStream(client);
			try {
				h2.b_2 sharedInstance = h2.b_2.a(service);
				r2.r_2.d();
				sharedInstance.c.b(true);
			} catch (RuntimeException ignored) { }
			android.os.Bundle response = new android.os.Bundle();
			response.putString("output_name", client.friendlyName);
			// legacyFuture receives the output name before future completes, so both see the
			// outcome of the same connection.
			legacyFuture.b(response);
			future.l(new B1_2(0));
		} catch (Exception e) {
			// The output is reset before future completes with -5.
			RentaViaMediaService.resetOutput(service);
			future.l(new B1_2(-5));
		}
			break;
		}
		case 3: {
		x1.i0_2 owner3 = (x1.i0_2) target;
		// Each finished bitmap load runs this, and only the run that brings the shared counter to
		// the track count continues. With 3 tracks, the first two runs return and the third
		// delivers every item.
		if (((AtomicInteger) argument).incrementAndGet() != ((List<?>) result).size()) return;
		ArrayList<x3.z_2> bitmapFutures = (ArrayList<x3.z_2>) extra;
		for (int i = 0; i < bitmapFutures.size(); i++) {
			x3.z_2 future = bitmapFutures.get(i);
			Bitmap bitmap = null;
			// A null or failed future gives a null bitmap, but the track is still delivered, at
			// position index + i.
			if (future != null) {
				try {
					bitmap = (Bitmap) Futures.getDone(future);
				} catch (CancellationException | ExecutionException e) {
					v0.a_2.c("MCImplLegacy", "Failed to get bitmap", e);
				}
			}
			owner3.i.b(x1.u_2.g((s0.K_2) ((List<?>) result).get(i), bitmap), index + i);
		}
			break;
		}
		case 4: {
		S0_2 customLayout = (S0_2) result;
		T0_2 root = (T0_2) target;
		// Nothing at all is done when root.h.k() is true.
		if (!root.h.k()) {
			boolean active = ((y1.E_2) root.n.m).a.isActive();
			if (!active) {
				x1_2 customCommand = (x1_2) extra;
				y1.K_2 controller = (y1.K_2) argument;
				v0.a_2.j("MediaSessionLegacyStub",
						"Ignore incoming session command before initialization. command=" +
								(customCommand == null ? Integer.valueOf(index) : customCommand.b)
								+ ", pid=" + controller.a.b);
				return;
			}
			x1_2 customCommand = (x1_2) extra;
			y1.K_2 controller = (y1.K_2) argument;
			x1.w0_2 caller = root.X(controller);
			A1.p_2 service = root.g;
			// With no custom command, index is the command code, and the check used is chosen by
			// which one is present.
			if (customCommand != null
					? service.D(caller, customCommand)
					: service.C(caller, index)) {
				try {
					customLayout.a(caller);
				} catch (RemoteException e) {
					v0.a_2.k("MediaSessionLegacyStub", "Exception in " + caller, e);
				}
			}
		}
			break;
		}
		default: {
		// Unpacks the Pair so the controller gets the index and the period id as separate
		// arguments.
		app.playback.SessionController controller = (app.playback.SessionController) ((app.player.PlayerHost) target).holder.controller;
		Pair<Integer, G0.D_2> mediaPeriodId = (Pair<Integer, G0.D_2>) extra;
		controller.i((Integer) mediaPeriodId.first, (G0.D_2) mediaPeriodId.second,
				(G0.u_2) argument, (app.media.MediaLoadData) result, index);
		}
		}
	}
}
