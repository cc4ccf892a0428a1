/*
 * Combines several small roles in one class, chosen by the kind each constructor sets. Kind 0
 * creates and configures MediaCodec adapters, kind 1 attaches, restores and saves a saved-state
 * registry bound to a lifecycle owner, and kind 2 runs a queue of pending actions under a private
 * lock. Kind 5 finishes a notification once its large-icon bitmap loads, kind 6 finishes playback
 * resumption, and kinds 3 and 4 only set up their fields here. The fields primary, secondary and
 * started mean something different in each role. Apart from onResult and onError the methods do
 * not check kind, so calling one on the wrong role fails on a cast.
 */
package app.codec;

import app.activity.DrawnExecutor;
import app.activity.ReportCallback;
import app.auth.CredentialManagerHolder;
import app.collections.IterableMap;
import app.collections.MapIterator;
import app.compat.NotificationBuilder;
import app.concurrent.ResultCallback;
import app.media.ResumptionParams;
import app.mediastyle.PostedNotification;
import app.notification.BitmapRequest;
import app.offline.DispatchTask;
import app.playback.CodecConfiguration;
import app.savedstate.AttachObserver;
import app.savedstate.StateProvider;
import app.savedstate.StateRegistry;
import app.savedstate.StateRegistryOwner;
import app.savedstate.StateRestarter;
import app.session.ControllerHandle;
import app.session.NotificationController;
import app.session.NotificationListener;
import app.session.ResumptionItems;
import app.session.SessionImpl;
import app.session.SessionUtils;
import app.tasks.ActionTarget;
import app.tasks.PendingAction;
import app.util.Log;
import app.util.Util;

import android.graphics.Bitmap;
import android.media.MediaCodec;
import android.media.MediaCrypto;
import android.media.MediaFormat;
import android.os.Build;
import android.os.Bundle;
import android.os.HandlerThread;
import android.os.Trace;
import android.view.Surface;

import androidx.lifecycle.L_2;

import com.rentavia.app.RentaViaMediaService;

import java.io.IOException;
import java.util.ArrayDeque;
import java.util.ArrayList;
import java.util.Map;

public final class CodecSessionHelper implements CodecAdapterFactory, ResultCallback {
    /**
     * Role-dependent: the adapter-thread factory (kind 0), the lifecycle owner (1), the lock
     * object (2, 3), the service (4), the notification builder (5) or the controller to notify
     * (6).
     */
    public final Object primary;
    /**
     * Role-dependent partner of primary: the queueing-thread factory, state registry, action
     * deque, list, bitmap request or session; it is reassigned when kind 2 creates its deque on
     * first enqueue.
     */
    public Object secondary;
    /**
     * Role-dependent flag: low-latency mode for codec creation, attach done for the registry, or a
     * drain in progress for the queue. While it is set, the kind 5 bitmap callbacks do nothing;
     * for kind 6 it says whether to notify the controller.
     */
    public boolean started;

    /** Selects which of the roles below this instance plays. */
    public final int kind;

    /**
     * Creates the codec by name and wraps it in a Coordinator that gets a new adapter thread and
     * the chosen callback, then configures it; any failure releases what was built so far and
     * rethrows.
     */
    @Override
    public Coordinator createCodec(CodecConfiguration configuration) throws IOException {
        MediaCodec codec = null;
        DownloadFileFilter codecInfo = (DownloadFileFilter) configuration.codecInfo;
        String codecName = codecInfo.name;
        Coordinator adapter = null;
        try {
            Trace.beginSection("createCodec:" + codecName);
            codec = MediaCodec.createByCodecName(codecName);
            final int asyncFlags;
            final Dispatcher callback;
            // The low-latency path, set by the kind 0 constructor, uses a CredentialManagerHolder
            // callback and configure flag 4 on API 36 and up instead of a separate queueing
            // thread.
            boolean lowLatency = this.started;
            if (lowLatency && Build.VERSION.SDK_INT >= 36) {
                callback = new CredentialManagerHolder(7, codec);
                asyncFlags = 4;
            } else {
                asyncFlags = 0;
                // Otherwise input is queued through a StreamRequest on a new thread from the
                // queueing factory in secondary.
                callback = new StreamRequest(codec, (HandlerThread) ((HandlerThreadFactory) secondary).get());
            }
            adapter = new Coordinator(codec, (HandlerThread) ((HandlerThreadFactory) primary).get(), callback, (android.support.v4.media.session.w_2) configuration.loudnessController);
            Trace.endSection();
            Surface surface = (Surface) configuration.surface;
            int flags = asyncFlags;
            // Without an output surface, a codec that supports a detached surface on API 35+ gets
            // flag 8 added; e.g. asyncFlags 4 becomes 12.
            if (surface == null && codecInfo.detachedSurfaceSupported && Build.VERSION.SDK_INT >= 35) {
                flags = asyncFlags | 8;
            }
            Coordinator.configure(adapter, (MediaFormat) configuration.mediaFormat, surface, (MediaCrypto) configuration.crypto, flags);
            return adapter;
        } catch (Exception e) {
            // Once the adapter exists it is released in place of the raw codec; before that only
            // the codec is released.
            if (adapter == null) {
                if (codec != null) {
                    codec.release();
                }
            } else {
                adapter.release();
            }
            throw e;
        }
    }

    /**
     * Must run while the owner's lifecycle is still INITIALIZED. It registers the restarter
     * observer, then the registry's AttachObserver, and marks the registry attached; a second
     * attach throws.
     */
    public final void ensureAttached() {
        androidx.lifecycle.q_2 owner = (StateRegistryOwner) this.primary;
        androidx.lifecycle.s_2 lifecycle = owner.h();
        if (lifecycle.c != androidx.lifecycle.l_2.INITIALIZED) {
            throw new IllegalStateException("Restarter must be created only during owner's initialization stage");
        }
        lifecycle.a(new StateRestarter(0, owner));
        StateRegistry mRegistry = (StateRegistry) this.secondary;
        mRegistry.getClass();
        if (mRegistry.attached) {
            throw new IllegalStateException("SavedStateRegistry was already attached.");
        }
        lifecycle.a(new AttachObserver(mRegistry));
        mRegistry.attached = true;
        // Marks attach as done, so performRestore does not attach again.
        this.started = true;
    }

    /**
     * Loads the registry's state from the owner's saved bundle; allowed only before the owner
     * reaches STARTED and only once per registry.
     */
    public final void performRestore(Bundle savedState) {
        if (!this.started) {
            ensureAttached();
        }
        androidx.lifecycle.s_2 lifecycle = ((StateRegistryOwner) this.primary).h();
        if (lifecycle.c.compareTo(androidx.lifecycle.l_2.STARTED) >= 0) {
            throw new IllegalStateException("performRestore cannot be called when owner is ".concat(lifecycle.c.toString()));
        }
        StateRegistry mRegistry = (StateRegistry) this.secondary;
        if (!mRegistry.attached) {
            throw new IllegalStateException("You must call performAttach() before calling performRestore(Bundle).");
        }
        if (mRegistry.restored) {
            throw new IllegalStateException("SavedStateRegistry was already restored.");
        }
        // Only the nested bundle under the registry key is kept; a null savedState, or one without
        // that key, leaves restoredState null.
        mRegistry.restoredState = savedState != null ? savedState.getBundle("androidx.lifecycle.BundlableSavedStateRegistry.key") : null;
        mRegistry.restored = true;
    }

    @Override
    public void onResult(Object input) {
        // Kind 5 handles a loaded bitmap; every other kind is treated as playback resumption with
        // the loaded items.
        switch (kind) {
            case 5:
                Bitmap bitmap = (Bitmap) input;
                if (!this.started) {
                    BitmapRequest request = (BitmapRequest) secondary;
                    NotificationController controller = (NotificationController) request.controller;
                    ((NotificationBuilder) primary).setLargeIcon(bitmap);
                    // The rebuilt notification goes, with the request's key and callback, into a
                    // DispatchTask (mode 3) run on the controller's main executor.
                    DispatchTask dispatchTask = new DispatchTask(controller, request.key, (NotificationListener) request.callback, new PostedNotification(((NotificationBuilder) primary).build()), 3);
                    controller.mainExecutor.execute(dispatchTask);
                }
                return;
            default:
                ResumptionItems value = (ResumptionItems) input;
                SessionImpl session = (SessionImpl) secondary;
                session.getClass();
                // The resumed items replace the player's items before the play-button action runs,
                // so playback starts from them.
                SessionUtils.setMediaItems(session.player, value);
                Util.handlePlayButtonAction(session.player);
                // Here started holds the notifyController argument of the kind 6 constructor.
                if (this.started) {
                    session.completeResumption((ControllerHandle) this.primary);
                }
                return;
        }
    }

    /**
     * Restored entries are copied in first, so a provider saving under the same key overwrites its
     * stale copy, while keys with no provider are carried forward.
     */
    public final void performSave(Bundle savedState) {
        StateRegistry mRegistry = (StateRegistry) this.secondary;
        mRegistry.getClass();
        Bundle b = new Bundle();
        Bundle originalBundle = (Bundle) mRegistry.restoredState;
        if (originalBundle != null) {
            b.putAll(originalBundle);
        }
        IterableMap map = (IterableMap) mRegistry.providers;
        map.getClass();
        // The iterator is registered in the map's iterators table before the walk begins.
        MapIterator searchIterator = new MapIterator(map);
        map.iterators.put(searchIterator, Boolean.FALSE);
        while (searchIterator.hasNext()) {
            Map.Entry entry = (Map.Entry) searchIterator.next();
            b.putBundle((String) entry.getKey(), ((StateProvider) entry.getValue()).saveState());
        }
        // With neither restored state nor any provider, savedState is left untouched.
        if (!b.isEmpty()) {
            savedState.putBundle("androidx.lifecycle.BundlableSavedStateRegistry.key", b);
        }
    }

    /**
     * The deque is created on first use, so drain returns early until something has been enqueued.
     */
    public final void enqueue(PendingAction action) {
        synchronized (this.primary) {
            if (this.secondary == null) {
                this.secondary = new ArrayDeque();
            }
            ((ArrayDeque) this.secondary).add(action);
        }
    }

    /**
     * Runs queued actions one at a time against target until the queue is empty; a call made while
     * another drain is running returns at once and leaves the work to that drain.
     */
    public final void drain(ActionTarget target) {
        ArrayDeque queue;
        PendingAction next;
        synchronized (this.primary) {
            queue = (ArrayDeque) this.secondary;
            // only one caller drains the queue at a time
            if (queue == null || this.started) {
                return;
            }
            this.started = true;
        }
        while (true) {
            synchronized (this.primary) {
                // Each poll takes the lock on its own and each action runs outside it. Enqueue
                // from other threads or from inside an action is therefore not blocked, and those
                // actions are picked up by this same loop.
                next = (PendingAction) ((ArrayDeque) this.secondary).poll();
                if (next == null) {
                    // The flag is cleared under the same lock as the empty poll, so an action
                    // enqueued after this point waits for the next drain call.
                    this.started = false;
                    return;
                }
            }
            next.run(target);
        }
    }

    /**
     * Kind 5 only logs a failed bitmap load and leaves the notification as it was. Other kinds log
     * the resumption failure differently for unsupported callbacks, then still run the play-button
     * action and notify the controller when asked.
     */
    @Override
    public void onError(Throwable error) {
        switch (kind) {
            case 5:
                if (!this.started) {
                    Log.w("NotificationProvider", "Failed to load bitmap: " + error.getMessage());
                }
                return;
            default:
                if (error instanceof UnsupportedOperationException) {
                    Log.w("MediaSessionImpl", "UnsupportedOperationException: Make sure to implement MediaSession.Callback.onPlaybackResumption() if you add a media button receiver to your manifest or if you implement the recent media item contract with your MediaLibraryService.", error);
                } else {
                    Log.e("MediaSessionImpl", "Failure calling MediaSession.Callback.onPlaybackResumption(): " + error.getMessage(), error);
                }
                // Playback still proceeds with whatever items the player already has.
                SessionImpl session = (SessionImpl) this.secondary;
                Util.handlePlayButtonAction(session.player);
                if (this.started) {
                    session.completeResumption((ControllerHandle) this.primary);
                }
                return;
        }
    }

    /**
     * Kind 1: saved-state helper for owner, with a new registry whose providers map starts empty.
     */
    public CodecSessionHelper(StateRegistryOwner owner) {
        this.kind = 1;
        this.primary = owner;
        StateRegistry mRegistry = new StateRegistry();
        mRegistry.providers = new IterableMap();
        this.secondary = mRegistry;
    }

    /**
     * Kind 0: codec factory; started is set, so createCodec takes the low-latency path on API 36+.
     */
    public CodecSessionHelper(HandlerThreadFactory adapterThreadFactory, HandlerThreadFactory queueingThreadFactory) {
        this.kind = 0;
        this.primary = adapterThreadFactory;
        this.secondary = queueingThreadFactory;
        this.started = true;
    }

    /**
     * Kind 2: action queue with a private lock; the deque comes from the first enqueue.
     */
    public CodecSessionHelper() {
        this.kind = 2;
        this.primary = new Object();
    }

    /**
     * Kind 3: a private lock and an empty list in secondary.
     */
    public CodecSessionHelper(DrawnExecutor executor, ReportCallback callback) {
        this.kind = 3;
        this.primary = new Object();
        this.secondary = new ArrayList();
    }

    /**
     * Kind 4: keeps the service in primary and an L_2 built with 27 in secondary.
     */
    public CodecSessionHelper(RentaViaMediaService rentaViaMediaService) {
        this.kind = 4;
        this.primary = rentaViaMediaService;
        this.secondary = new L_2(27);
    }

    /**
     * Kind 5: started begins false, so both bitmap callbacks act on their result.
     */
    public CodecSessionHelper(NotificationBuilder builder, BitmapRequest request) {
        this.kind = 5;
        this.primary = builder;
        this.secondary = request;
    }

    /**
     * Kind 6: notifyController is kept in started and decides whether completeResumption runs
     * after success or failure.
     */
    public CodecSessionHelper(SessionImpl session, ControllerHandle controller, boolean notifyController, ResumptionParams params) {
        this.kind = 6;
        this.secondary = session;
        this.primary = controller;
        this.started = notifyController;
    }
}
