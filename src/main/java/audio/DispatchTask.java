/*
 * A single Runnable carries an integer kind and three untyped objects, and run switches on kind to
 * do one of many unrelated jobs: releasing an audio track, reporting request results, SSDP
 * discovery of media renderers, finishing activity actions, dispatching events to transport
 * backends, loading an emoji font, chaining futures, playing a queue item, routing media buttons
 * and forwarding player load events. The meaning and cast type of target, argument and callback
 * depend entirely on kind, so a task built with a mismatched combination fails with
 * ClassCastException when run. Every case returns, and any kind without a case falls through to
 * the load-cancelled forwarding at the end. Every throwable, checked or not, leaves run unchanged.
 */
package audio;

import app.backend.TransportBackend;
import app.common.Period;
import app.core.CallbackTask;
import app.delivery.DeliveryTask;
import A1.g0_2;
import app.dispatch.ReleaseListener;
import app.dispatcher.EventDispatcher;
import app.emoji.FontLookup;
import app.offline.DiscoveryCallback;
import app.music.task.MulticastListener;
import app.offline.DlnaTvClient;
import app.offline.TrackInfo;

import android.content.Context;
import android.media.AudioTrack;
import android.net.LinkAddress;
import android.net.wifi.WifiManager;
import android.os.Bundle;
import android.os.Handler;
import android.util.Pair;
import android.view.KeyEvent;

import app.events.EmojiLoadRequest;
import app.events.EventData;
import app.events.PendingEvent;
import app.executor.ExecutorProvider;
import app.fonts.FontLoader;
import app.request.RequestKey;
import app.request.RequestListener;
import app.results.ClearCredentialCallback;
import app.scheduler.EventScheduler;
import app.text.FontCallback;
import app.text.FontProvider;
import app.text.FontProviderState;
import app.text.LookupRequest;
import app.tasks.AbstractFuture;
import app.tasks.CancelledValue;
import app.tasks.FutureListenerTask;
import app.tasks.SettableFuture;
import app.work.CompletionRunnable;
import app.queue.TrackList;
import app.queue.TrackSource;
import app.media.MediaLoadData;
import app.media.MediaPeriodId;
import app.player.Player;
import app.player.PlayerHost;
import app.player.PlayerRequest;
import app.playback.PlaybackCommand;
import app.playback.PlaybackState;
import app.playback.SessionController;
import app.state.ActionResult;
import x1.B1_2;
import app.state.CurrentTrackState;
import app.state.MediaButtonHandler;
import app.state.MediaButtonHolder;
import app.state.MediaCatalog;
import app.state.QueueEntry;
import app.state.QueueSnapshot;
import app.state.QueueState;
import app.state.SessionCallback;
import app.state.SessionCommand;
import app.state.SessionState;
import app.state.SessionStateUpdater;
import app.state.TrackActionListener;
import app.state.ButtonDispatcher;
import app.state.ButtonEvent;
import app.state.ButtonTask;
import app.input.ButtonPayload;
import h.b_2;

import com.google.common.base.Function;
import com.google.common.collect.ImmutableList;
import com.google.common.util.concurrent.ListenableFuture;
import com.google.common.util.concurrent.MoreExecutors;
import com.google.common.util.concurrent.Uninterruptibles;
import com.rentavia.app.R;
import com.rentavia.app.RentaViaActivity;

import java.net.DatagramPacket;
import java.net.Inet4Address;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.net.MulticastSocket;
import java.net.NetworkInterface;
import java.net.SocketTimeoutException;
import java.nio.charset.StandardCharsets;
import java.util.HashSet;
import java.util.Iterator;
import java.util.Set;
import java.util.concurrent.CancellationException;
import java.util.concurrent.ExecutionException;
import java.util.concurrent.Executor;
import java.util.concurrent.Future;
import java.util.concurrent.ThreadPoolExecutor;
import java.util.logging.Logger;

/**
 * Fields are final and set only by constructors, and the task keeps no other state, so running it
 * twice repeats the same work.
 */
public final class DispatchTask implements Runnable {

    /**
     * Selects the branch in run; a value with no case, including a negative one, runs the
     * load-cancelled forwarding after the switch.
     */
    public final int kind;
    /**
     * Untyped slots that each branch casts as it needs; for example kind 0 expects an AudioTrack,
     * a Handler and a ReleaseListener in that order.
     */
    public final Object target;
    public final Object argument;
    public final Object callback;

    /**
     * Dispatches an event to backends.
     * @param event The event to dispatch.
     */
    public DispatchTask(EventDispatcher that, PendingEvent event, PlaybackCommand dummy, EventData eventData) {
        // Fixes kind to 6, the event-dispatch branch; the PlaybackCommand parameter is not stored.
        this.kind = 6;
        this.target = that;
        this.argument = event;
        callback = eventData;
    }

    @Override
    public void run() {
        // The try wraps the whole switch so checked exceptions from any branch can leave run,
        // which cannot declare them, through sneakyThrow.
        try {
            switch (kind) {
                case 0: {
                    AudioTrack audioTrack = (AudioTrack) target;
                    Handler instance = (Handler) argument;
                    ReleaseListener listener = (ReleaseListener) callback;
                    try {
                        // The finally block runs even if flush or release throws, so the listener
                        // post and the user count are still handled.
                        audioTrack.flush();
                        audioTrack.release();
                    } finally {
                        // The listener is told only while the handler's thread is still alive;
                        // otherwise no notification is posted.
                        if (instance.getLooper().getThread().isAlive()) {
                            instance.post(new CallbackTask(5, listener));
                        }

                        // Decrements a user count shared through ErrorNotifier under its monitor;
                        // the user that brings it to zero shuts the release executor down and sets
                        // it to null.
                        synchronized (ErrorNotifier.monitor) {
                            if (--ErrorNotifier.users == 0) {
                                ErrorNotifier.releaseExecutor.getClass(); // Explicit null check.
                                ErrorNotifier.releaseExecutor.shutdown();
                                ErrorNotifier.releaseExecutor = null;
                            }
                        }
                    }
                    return;
                }

                case 1: {
                    RequestKey requestKey = (RequestKey) target;
                    int id = requestKey.id;
                    RequestListener requestListener = (RequestListener) argument;
                    // The listener receives the key's id and payload with the same exception
                    // object that was queued.
                    Exception e = (Exception) callback;
                    requestListener.onFailure(id, requestKey.payload, e);
                    return;
                }

                case 2: {
                    RequestKey requestKey = (RequestKey) target;
                    requestKey.getClass(); // Explicit null check.
                    RequestListener requestListener = (RequestListener) argument;
                    ClearCredentialCallback response = (ClearCredentialCallback) callback;
                    requestListener.onResult(requestKey.id, requestKey.payload, response);
                    return;
                }

                case 3: {
                    // SSDP discovery of media renderers on the local network.
                    Context context = (Context) target;
                    MulticastListener session = (MulticastListener) argument;
                    DiscoveryCallback callback = (DiscoveryCallback) this.callback;
                    // Stays false when no Wi-Fi address is found, so the finally block still runs
                    // on that early return and reports onFinished(false).
                    boolean success = false;
                    WifiManager.MulticastLock lock = null;
                    try {
                        LinkAddress localAddress = DlnaTvClient.findWifiAddress(context);
                        if (localAddress == null) {
                            return;
                        }

                        // Reported as finished once a local address is known, even if a later step fails.
                        success = true;

                        Inet4Address localIpv4 = (Inet4Address) localAddress.getAddress();
                        lock = ((WifiManager) context.getSystemService(Context.WIFI_SERVICE))
                            .createMulticastLock("Nimbus Tunes TV discovery");
                        // With reference counting off, one release frees the lock however many
                        // times it was acquired.
                        lock.setReferenceCounted(false);
                        lock.acquire();

                        // Binding to the Wi-Fi IPv4 address on an ephemeral port keeps requests
                        // and replies on that interface; try-with-resources closes the socket on
                        // every exit.
                        try (MulticastSocket socket = new MulticastSocket(new InetSocketAddress(localIpv4, 0))) {
                            socket.setNetworkInterface(NetworkInterface.getByInetAddress(localIpv4));
                            // A time-to-live of 2 limits how many router hops the multicast
                            // requests may cross.
                            socket.setTimeToLive(2);
                            session.socket = socket;
                            // A 500 ms receive timeout lets the loop recheck the closed flag and
                            // deadline about twice a second instead of blocking.
                            socket.setSoTimeout(500);

                            // Locations seen across both rounds; add returns false for a repeat,
                            // and once the set holds more than 64 entries every new location is
                            // skipped, so at most 64 devices are connected.
                            Set locations = new HashSet();
                            // Two rounds, each sending both search targets and then listening for
                            // four seconds; closing the session stops the rounds early.
                            for (int attempt = 0; attempt < 2 && !session.closed.get(); attempt++) {
                                String[] types = {
                                    "urn:schemas-upnp-org:device:MediaRenderer:1",
                                    "urn:schemas-upnp-org:service:AVTransport:1"
                                };

                                for (String type : types) {
                                    // SSDP M-SEARCH request; MX: 2 asks responders to reply within
                                    // two seconds, and the blank line ends the headers.
                                    byte[] payload =
                                        ("M-SEARCH * HTTP/1.1\r\n"
                                                + "HOST: 239.255.255.250:1900\r\n"
                                                + "MAN: \"ssdp:discover\"\r\n"
                                                + "MX: 2\r\n"
                                                + "ST: " + type + "\r\n"
                                                + "\r\n")
                                            .getBytes(StandardCharsets.US_ASCII);

                                    // Sent to the standard SSDP multicast group and port, or to the
                                    // rentavia.ssdp setting ("host:port") when set.
                                    String[] address = System.getProperty("rentavia.ssdp", "239.255.255.250:1900").split(":");
                                    // The value is split on ':' into host and port; any failure to
                                    // resolve or parse it reaches the outer catch, which ends
                                    // discovery.
                                    socket.send(new DatagramPacket(payload, payload.length, InetAddress.getByName(address[0]), Integer.parseInt(address[1])));
                                }

                                // Four-second listening window per round: 4,000,000,000 ns added
                                // to the current nanoTime.
                                long deadline = System.nanoTime() + 4000000000L;
                                while (!session.closed.get() && System.nanoTime() < deadline) {
                                    // A fresh 16384-byte buffer for each receive; longer datagrams
                                    // are cut to that size.
                                    DatagramPacket packet = new DatagramPacket(new byte[16384], 16384);
                                    try {
                                        socket.receive(packet);
                                    } catch (SocketTimeoutException ignored) {
                                        // A timeout only loops back to recheck the closed flag and
                                        // the deadline.
                                        continue;
                                    }

                                    // Only IPv4 replies that isSameSubnet places on the Wi-Fi
                                    // address's network, by its prefix length, are accepted.
                                    if (!(packet.getAddress() instanceof Inet4Address)
                                            || !DlnaTvClient.isSameSubnet(localIpv4, packet.getAddress(), localAddress.getPrefixLength())) {
                                        continue;
                                    }

                                    String response = new String(packet.getData(), 0, packet.getLength(), StandardCharsets.UTF_8);
                                    // Only successful search responses count; NOTIFY announcements
                                    // and error replies are dropped.
                                    if (!response.startsWith("HTTP/1.1 200")) {
                                        continue;
                                    }

                                    String location = DlnaTvClient.getHeaderValue(response, "location");
                                    if (location == null || !locations.add(location) || locations.size() > 64) {
                                        continue;
                                    }

                                    try {
                                        // A failure to connect to one device is ignored so the
                                        // scan continues, and onDeviceFound is skipped if the
                                        // session closed during the connect.
                                        DlnaTvClient device = DlnaTvClient.connect(location, (Inet4Address) packet.getAddress(), localIpv4);
                                        if (!session.closed.get()) {
                                            callback.onDeviceFound(device);
                                        }
                                    } catch (Exception ignored) {
                                    }
                                }
                            }
                        }
                    } catch (Exception ignored) {
                    } finally {
                        // Runs on every exit, including the early return without an address: the
                        // session is closed, the multicast lock freed if held, then onFinished
                        // reports the success flag.
                        session.close();
                        if (lock != null && lock.isHeld()) {
                            lock.release();
                        }
                        callback.onFinished(success);
                    }
                    return;
                }

                case 4: {
                    RentaViaActivity activity = (RentaViaActivity) target;
                    Future result = (Future) argument;
                    Runnable callback = (Runnable) this.callback;
                    // Nothing happens for a destroyed activity: no toast, callback or UI update.
                    if (activity.isDestroyed()) {
                        return;
                    }

                    try {
                        // Blocks until the future completes; a nonzero resultCode or any failure
                        // in get shows the same toast and stops before the callback.
                        B1_2 handle = (B1_2) result.get();
                        if (handle.resultCode != 0) {
                            activity.showToast(R.string.vat);
                            return;
                        }
                    } catch (Exception ignored) {
                        activity.showToast(R.string.vat);
                        return;
                    }

                    try {
                        // Reads the completed future again; the callback is skipped when none was
                        // given or the result's extras mark it cancelled, but the player UI is
                        // still updated.
                        if (callback != null && !((B1_2) result.get()).extras.getBoolean("cancelled", false)) {
                            callback.run();
                        }

                        activity.updatePlayerUi();
                    } catch (Exception ignored) {
                        activity.showToast(R.string.vat);
                    }
                    return;
                }

                case 5: {
                    RentaViaActivity activity = (RentaViaActivity) target;
                    TrackInfo track = (TrackInfo) argument;
                    // The id leaves the downloading set before the destroyed check, so it is
                    // cleared even when the activity is gone.
                    activity.downloadingIds.remove(track.id);
                    if (!activity.isDestroyed()) {
                        g0_2 builder = new g0_2(activity);
                        b_2 params = builder.n;
                        params.d = params.a.getText(R.string.download_failed);
                        // The message text is the exception held in callback; its getMessage may
                        // be null.
                        params.f = ((Exception) callback).getMessage();
                        params.g = params.a.getText(android.R.string.ok);
                        params.h = null;
                        builder.j();
                    }
                    return;
                }

                case 6: {
                    PendingEvent event = (PendingEvent) argument;
                    String backendName = event.transportName;
                    EventData eventData = (EventData) callback;
                    EventDispatcher backends = (EventDispatcher) target;
                    backends.getClass(); // Explicit null check.
                    Logger logger = EventDispatcher.logger;
                    try {
                        // Looks up the backend by the event's transport name; an unknown name only
                        // logs a warning and schedules nothing.
                        TransportBackend backend = backends.backends.find(backendName);
                        if (backend == null) {
                            String error = "Transport backend '" + backendName + "' is not registered";
                            logger.warning(error);
                            new IllegalArgumentException(error);
                        } else {
                            // The chosen backend encodes the data first, and the delivery task
                            // carries the encoded form rather than the original.
                            EventData newEventData = backend.encode(eventData);
                            EventScheduler scheduler = backends.scheduler;
                            DeliveryTask runnable =
                                new DeliveryTask(backends, event, newEventData, 2);
                            scheduler.schedule(runnable);
                        }
                    } catch (Exception e) {
                        logger.warning("Error scheduling event " + e.getMessage());
                    }
                    return;
                }

                case 7: {
                    EmojiLoadRequest that = (EmojiLoadRequest) target;
                    ExecutorProvider result = (ExecutorProvider) argument;
                    ThreadPoolExecutor executor = (ThreadPoolExecutor) callback;
                    that.getClass(); // Explicit null check.
                    try {
                        // A null lookup is turned into an exception so the same catch fails the
                        // result and shuts the executor down.
                        FontLookup lookup = FontLoader.load(that.query);
                        if (lookup == null) {
                            throw new RuntimeException("EmojiCompat font provider not available on this device.");
                        }

                        FontProviderState providerHelper = (FontProviderState) lookup.provider;
                        Object lock = providerHelper.lock;
                        // The executor is stored under the provider's own lock, so other code
                        // synchronizing on that lock sees it.
                        synchronized (lock) {
                            providerHelper.executor = executor;
                        }

                        ((FontProvider) lookup.provider)
                            .subscribe(new FontCallback(result, executor));
                    } catch (Throwable t) {
                        // On any failure the executor passed in is shut down, so its pool threads
                        // do not stay alive.
                        result.fail(t);
                        executor.shutdown();
                    }
                    return;
                }

                case 8: {
                    ListenableFuture firstFuture = (ListenableFuture) target;
                    AbstractFuture mutableFuture = (SettableFuture) argument;
                    Function function = (Function) callback;
                    Object result;
                    try {
                        // Waits for the first future without reacting to interrupts, then maps
                        // each outcome onto the settable one: cancellation becomes cancel(false),
                        // an execution failure becomes its cause, or the wrapper when the cause is
                        // null, and other runtime errors pass straight through.
                        result = Uninterruptibles.getUninterruptibly(firstFuture);
                    } catch (CancellationException e) {
                        mutableFuture.cancel(false);
                        return;
                    } catch (ExecutionException e) {
                        Throwable cause = e.getCause();
                        mutableFuture.setException(cause != null ? cause : e);
                        return;
                    } catch (RuntimeException | Error t) {
                        mutableFuture.setException(t);
                        return;
                    }
                    try {
                        // Exceptions thrown by the function also fail the result rather than
                        // escaping run.
                        mutableFuture.set(function.apply(result));
                    } catch (Throwable t) {
                        mutableFuture.setException(t);
                    }
                    return;
                }

                case 9: {
                    AbstractFuture targetFuture = (SettableFuture) target;
                    CompletionRunnable listener = (CompletionRunnable) argument;
                    ActionResult result = (ActionResult) callback;
                    try {
                        // A target already cancelled gets neither the listener run nor the result
                        // set.
                        if (!(targetFuture.value instanceof CancelledValue)) {
                            listener.run();
                            targetFuture.complete(result);
                        }
                    } catch (Throwable t) {
                        targetFuture.setException(t);
                    }
                    return;
                }

                case 10: {
                    CurrentTrackState trackState = (CurrentTrackState) target;
                    trackState.refresh();
                    String mediaId = (String) argument;
                    QueueState queueState = trackState.queue;
                    QueueSnapshot queue = !queueState.hasQueue() ? QueueSnapshot.EMPTY : queueState.getQueue();
                    QueueEntry entry = null;
                    Iterator itr;
                    for (itr = queue.entries.iterator(); itr.hasNext(); ) {
                        QueueEntry item = (QueueEntry) itr.next();
                        // Only entries of kind 0 match by id, and the first match wins.
                        if (item.kind == 0 && item.id.equals(mediaId)) {
                            entry = item;
                            break;
                        }
                    }
                    // The command is sent when the id is in the current queue or known to the
                    // catalog; otherwise the request is dropped without notice.
                    if (entry == null && !MediaCatalog.isKnown(mediaId)) {
                        return;
                    }

                    ListenableFuture future =
                        trackState.sendCommand(
                            new QueueEntry(mediaId, (Bundle) callback),
                            Bundle.EMPTY);

                    LookupRequest request = new LookupRequest(mediaId, false);
                    Executor executor = MoreExecutors.directExecutor();
                    // The direct executor runs the listener inline on whichever thread completes
                    // the future, or at once if it is already done.
                    future.addListener(new FutureListenerTask(future, request, 0), executor);
                    return;
                }

                case 11: {
                    MediaButtonHolder that = (MediaButtonHolder) target;
                    MediaButtonHandler handler = (MediaButtonHandler) that.handler;
                    ButtonEvent event = (ButtonEvent) argument;
                    // A handler that accepts the event gets the raw key event; otherwise the
                    // event's payload is posted to the handler's dispatcher.
                    if (handler.canHandle(event)) {
                        handler.handleKeyEvent((KeyEvent) callback, false, false);
                    } else {
                        ButtonPayload data = event.payload;
                        data.getClass(); // Explicit null check.
                        ButtonDispatcher buttonDispatcher = handler.dispatcher;
                        buttonDispatcher.getClass(); // Explicit null check.
                        buttonDispatcher.post(1, new ButtonTask(buttonDispatcher, 1), data, true);
                    }

                    // The pending event is cleared on both paths.
                    that.pending = null;
                    return;
                }

                case 12: {
                    MediaButtonHandler handler = (MediaButtonHandler) target;
                    // While the handler is busy the command is dropped, not queued for later.
                    if (!handler.isBusy()) {
                        SessionState sessionState = handler.sessionState;
                        SessionCallback that = (SessionCallback) argument;
                        SessionCommand command = (SessionCommand) callback;
                        that.getClass(); // Explicit null check.
                        SessionStateUpdater.apply(sessionState, command);
                    }
                    return;
                }

                case 13: {
                    PlayerRequest that = (PlayerRequest) target;
                    that.getClass(); // Explicit null check.
                    TrackList trackList = ((TrackSource) argument).getTracks();
                    SessionController controller = that.controller;
                    Player player = controller.player;
                    player.getClass(); // Explicit null check.
                    PlaybackState playbackState = controller.periodTracker;
                    playbackState.getClass(); // Explicit null check.
                    // The queue is replaced with an immutable copy of the source's tracks; the
                    // start and requested periods change only for a nonempty list, so an empty
                    // list keeps the old ones.
                    playbackState.queue = ImmutableList.copyOf(trackList);
                    if (!trackList.isEmpty()) {
                        playbackState.startPeriod = (MediaPeriodId) trackList.get(0);
                        MediaPeriodId startPeriod = (MediaPeriodId) callback;
                        startPeriod.getClass(); // Explicit null check.
                        playbackState.requestedPeriod = startPeriod;
                    }

                    MediaPeriodId currentPeriod = (MediaPeriodId) playbackState.currentPeriod;
                    // The current period is computed only when none is set yet, from the player,
                    // queue, start period and period.
                    if (currentPeriod == null) {
                        ImmutableList queue = (ImmutableList) playbackState.queue;
                        MediaPeriodId startPeriod = (MediaPeriodId) playbackState.startPeriod;
                        Period period = (Period) playbackState.period;
                        playbackState.currentPeriod = PlaybackState.create(player, queue, startPeriod, period);
                    }

                    // Runs on both paths, updating the state against the player's current
                    // timeline.
                    playbackState.update(player.getTimeline());
                    return;
                }

                case 14: {
                    // Argument is a Pair of an Integer and a MediaPeriodId, forwarded with the
                    // load data held in callback.
                    SessionController that = (SessionController) ((PlayerHost) target).holder.controller;
                    Pair values = (Pair) argument;
                    that.onLoad(
                        (Integer) values.first,
                        (MediaPeriodId) values.second,
                        (MediaLoadData) callback);
                    return;
                }

                case 15: {
                    SessionController that = (SessionController) ((PlayerHost) target).holder.controller;
                    Pair values = (Pair) argument;
                    that.onLoadError(
                        (Integer) values.first,
                        (MediaPeriodId) values.second,
                        (Exception) callback);
                    return;
                }
            }

            // Reached by any kind without a case above, because every case returns; it forwards a
            // load-cancelled event the same way cases 14 and 15 forward theirs.
            SessionController that = (SessionController) ((PlayerHost) target).holder.controller;
            Pair values = (Pair) argument;
            that.onLoadCanceled(
                (Integer) values.first,
                (MediaPeriodId) values.second,
                (ClearCredentialCallback) callback);
        } catch (Throwable t) {
            // sneakyThrow's return type lets this be written as a throw statement; the call itself
            // rethrows t unchanged, so checked exceptions pass through without wrapping.
            throw sneakyThrow(t);
        }
    }

    /**
     * General constructor; the caller must pair kind with objects of the types that branch casts
     * to.
     */
    public DispatchTask(Object target, Object argument, Object callback, int kind) {
        this.kind = kind;
        this.target = target;
        this.argument = argument;
        this.callback = callback;
    }

    /**
     * Fixes kind to 10; the listener is not stored, and extras become the bundle of the queue
     * entry sent as a command.
     */
    public DispatchTask(TrackActionListener listener, CurrentTrackState trackState, String argument, Bundle extras) {
        this.kind = 10;
        this.target = trackState;
        this.argument = argument;
        this.callback = extras;
    }

    /**
     * The cast to T is erased at runtime, so t is thrown whatever its type while the compiler
     * treats the method as throwing only an unchecked type.
     */
    private static <T extends Throwable> RuntimeException sneakyThrow(Throwable t) throws T {
        throw (T) t;
    }
}
