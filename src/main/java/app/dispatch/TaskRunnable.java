/*
 * Packs many small deferred jobs into one Runnable type: kind picks the branch in run and target
 * is cast to the type that branch needs. Several branches re-post this same instance to keep
 * polling or animating (player readiness, listening time, auto-scroll), while the rest perform one
 * step such as starting list animations, releasing media buffers, settling a bottom sheet or
 * reporting a connection failure. A mismatched target only fails with ClassCastException when run
 * executes.
 */
package app.dispatch;

import android.animation.ValueAnimator;
import android.content.Context;
import android.os.SystemClock;
import android.text.TextUtils;
import android.util.Log;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewPropertyAnimator;
import android.view.animation.AnimationUtils;
import android.view.inputmethod.InputMethodManager;

import androidx.appcompat.widget.ActionMenuView;
import androidx.appcompat.widget.SearchView;
import androidx.appcompat.widget.Toolbar;
import androidx.recyclerview.widget.RecyclerView;
import androidx.recyclerview.widget.StaggeredGridLayoutManager;

import com.google.android.material.bottomsheet.BottomSheetBehavior;
import com.google.android.material.textfield.TextInputLayout;
import com.rentavia.app.RentaViaMediaService;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.Objects;

import activity.HostActivity;
import audio.AudioTask;
import connection.ClientConnection;
import connection.SignInCoordinator;
import content.Refresher;
import app.offline.ApiClient;
import app.offline.TvCastPlayer;
import drag.DragHelper;
import drm.DrmSessionRef;
import extractor.ExtractorHolder;
import fragment.BaseFragment;
import fragment.DialogHost;
import fragment.TransactionManager;
import fragment.TransitionEndTask;
import jobs.QueuedTask;
import menu.OverflowPresenter;
import menu.PopupListView;
import recycler.ChangeRecord;
import recycler.ItemAnimation;
import recycler.ItemHolder;
import recycler.ListItemAnimator;
import recycler.MoveRecord;
import recycler.PendingAnimationRunner;
import recycler.RemoveAnimationListener;
import recycler.ScrollbarController;
import result.ConnectionOutcome;
import scroll.ListAutoScroller;
import scroll.RampScroller;
import sheet.SettleRunnable;
import source.ProgressiveSource;
import source.SampleBuffer;
import sync.TaskScheduler;
import tasks.SignOutTask;

public final class TaskRunnable implements Runnable {

    /**
     * Selects the branch in run; values 25 and above, and negatives, take the default branch.
     */
    public final int kind;

    public final Object target;

    public TaskRunnable(int kind, Object target) {
        this.kind = kind;
        this.target = target;
    }

    /**
     * Fixed to kind 23, the branch that calls connect on the connection.
     */
    public TaskRunnable(ClientConnection clientConnection) {
        this.kind = 23;
        Objects.requireNonNull(clientConnection);
        this.target = clientConnection;
    }

    public TaskRunnable(SignInCoordinator coordinator) {
        // Kind 25 has no case of its own, so run reaches the default branch and reports a failed
        // outcome.
        this.kind = 25;
        Objects.requireNonNull(coordinator);
        this.target = coordinator;
    }

    @Override
    public final void run() {
        switch (this.kind) {
            case 0:
                ((PackageWatcher) this.target).refresh();
                return;
            case 1:
                // Polling stops once the player is released; until it is active and connected it
                // checks again every 500 ms, then hands one AudioTask carrying the current session
                // generation to the executor and stops re-posting.
                if (!((TvCastPlayer) this.target).released) {
                    if (((TvCastPlayer) this.target).active && ((TvCastPlayer) this.target).connected) {
                        int token = ((TvCastPlayer) this.target).sessionGeneration;
                        ((TvCastPlayer) this.target).executor.execute(new AudioTask(token, 2, this));
                        return;
                    }
                    ((TvCastPlayer) this.target).mainHandler.postDelayed(this, 500);
                    return;
                }
                return;
            case 2:
                // currentMediaId, listenedMs, playReported and lastPosition live on the service,
                // so progress carries over between ticks of this task.
                RentaViaMediaService musicService = (RentaViaMediaService) this.target;
                if (musicService.playerSession != null) {
                    s0.K_2 currentTrack = musicService.playerSession.U0();
                    String trackId = currentTrack == null ? "" : currentTrack.a;
                    // A new media id restarts the count: listened time and the reported flag
                    // reset, and the position is taken as the baseline so the jump into the new
                    // track isn't counted.
                    if (!trackId.equals(musicService.currentMediaId)) {
                        musicService.currentMediaId = trackId;
                        musicService.listenedMs = 0;
                        musicService.playReported = false;
                        musicService.lastPosition = musicService.playerSession.J0();
                    }
                    // Only small forward steps while playing count as listening time, so seeks are ignored.
                    long positionDuration = musicService.playerSession.J0();
                    long elapsed = positionDuration - musicService.lastPosition;
                    musicService.lastPosition = positionDuration;
                    // For example positions 30000 then 31000 add 1000 ms while playing; a jump
                    // from 30000 to 90000 (elapsed 60000), or any backward step, adds nothing.
                    if (musicService.playerSession.i0() && elapsed > 0 && elapsed < 2000) {
                        musicService.listenedMs += elapsed;
                    }
                    // A track is reported once after half its length, at most ten seconds.
                    long duration = musicService.playerSession.T();
                    // For example a 15000 ms track needs 7500 ms, a three-minute track 10000 ms,
                    // and a zero or unknown duration also 10000 ms.
                    long threshold = duration > 0 ? Math.min(10000, duration / 2) : 10000;
                    // An empty track id, including the one used when there is no current item, is
                    // never reported.
                    if (!musicService.playReported && !trackId.isEmpty() && musicService.listenedMs >= threshold) {
                        musicService.playReported = true;
                        // The report for the track id goes to ApiClient's shared executor as a
                        // QueuedTask of kind 9.
                        ApiClient.executor.execute(new QueuedTask(9, trackId));
                    }
                }
                // Re-posted every second whether or not a player session exists.
                musicService.handler.postDelayed(this, 1000);
                return;
            case 3:
                ScrollbarController scrollbar = (ScrollbarController) this.target;
                int state = scrollbar.animationState;
                ValueAnimator valueAnimator = scrollbar.showHideAnimator;
                // Only states 1 and 2 start the fade: state 1 first cancels the running animator,
                // any other state returns without touching it.
                if (state != 1) {
                    if (state != 2) {
                        return;
                    }
                } else {
                    valueAnimator.cancel();
                }
                scrollbar.animationState = 3;
                // Fades from the current animated value rather than from a fixed start, so an
                // interrupted show animation turns around where it stands.
                valueAnimator.setFloatValues(((Float) valueAnimator.getAnimatedValue()).floatValue(), 0.0f);
                valueAnimator.setDuration(500);
                valueAnimator.start();
                return;
            case 4:
                RecyclerView recyclerView = (RecyclerView) this.target;
                // Any non-null animation is cast to ListItemAnimator.
                ItemAnimation itemAnimation = recyclerView.U;
                if (itemAnimation != null) {
                    ListItemAnimator animator = (ListItemAnimator) itemAnimation;
                    ArrayList removals = animator.pendingRemovals;
                    boolean noRemovals = removals.isEmpty();
                    ArrayList moves = animator.pendingMoves;
                    boolean noMoves = moves.isEmpty();
                    ArrayList changes = animator.pendingChanges;
                    boolean noChanges = changes.isEmpty();
                    ArrayList additions = animator.pendingAdditions;
                    boolean noAdditions = additions.isEmpty();
                    // Nothing runs when all four pending lists are empty; otherwise removals start
                    // at once and the other batches are staged after them.
                    if (!noRemovals || !noMoves || !noAdditions || !noChanges) {
                        Iterator iterator = removals.iterator();
                        while (iterator.hasNext()) {
                            ItemHolder removedHolder = (ItemHolder) iterator.next();
                            View view = removedHolder.itemView;
                            ViewPropertyAnimator animate = view.animate();
                            animator.removeAnimations.add(removedHolder);
                            // Each removed view fades to alpha 0 over removeDuration and is
                            // tracked in removeAnimations.
                            animate.setDuration(animator.removeDuration).alpha(0.0f).setListener(new RemoveAnimationListener(animator, removedHolder, animate, view)).start();
                        }
                        removals.clear();
                        if (!noMoves) {
                            // Each batch is copied into a new list and recorded before the pending
                            // list is cleared, so items queued later form a separate batch.
                            ArrayList moveBatch = new ArrayList();
                            moveBatch.addAll(moves);
                            animator.movesList.add(moveBatch);
                            moves.clear();
                            PendingAnimationRunner moveRunner = new PendingAnimationRunner(animator, moveBatch, 0);
                            // Moves wait removeDuration only when something is being removed, and
                            // are posted on the first moved view.
                            if (!noRemovals) {
                                View moveView = ((MoveRecord) moveBatch.get(0)).holder.itemView;
                                moveView.postOnAnimationDelayed(moveRunner, animator.removeDuration);
                            } else {
                                moveRunner.run();
                            }
                        }
                        // Changes follow the same rule as moves, posted on the first change's old
                        // view.
                        if (!noChanges) {
                            ArrayList changeBatch = new ArrayList();
                            changeBatch.addAll(changes);
                            animator.changesList.add(changeBatch);
                            changes.clear();
                            PendingAnimationRunner changeRunner = new PendingAnimationRunner(animator, changeBatch, 1);
                            if (!noRemovals) {
                                View changeView = ((ChangeRecord) changeBatch.get(0)).oldHolder.itemView;
                                changeView.postOnAnimationDelayed(changeRunner, animator.removeDuration);
                            } else {
                                changeRunner.run();
                            }
                        }
                        if (!noAdditions) {
                            ArrayList additionBatch = new ArrayList();
                            additionBatch.addAll(additions);
                            animator.additionsList.add(additionBatch);
                            additions.clear();
                            PendingAnimationRunner additionRunner = new PendingAnimationRunner(animator, additionBatch, 2);
                            // Additions start at once only when nothing else was pending.
                            if (noRemovals && noMoves && noChanges) {
                                additionRunner.run();
                            } else {
                                // For example removeDuration 120, moveDuration 250 and no changes
                                // give 120 + max(250, 0) = 370 ms before additions start.
                                long removeDelay = noRemovals ? 0L : animator.removeDuration;
                                long totalDelay = Math.max(noMoves ? 0L : animator.moveDuration, noChanges ? 0L : animator.changeDuration) + removeDelay;
                                View additionView = ((ItemHolder) additionBatch.get(0)).itemView;
                                additionView.postOnAnimationDelayed(additionRunner, totalDelay);
                            }
                        }
                    }
                }
                recyclerView.v0 = false;
                return;
            case 5:
                ((StaggeredGridLayoutManager) this.target).E0();
                return;
            case 6:
                ProgressiveSource progressiveSource = (ProgressiveSource) this.target;
                // Every sample buffer is reset and, if it holds one, releases its DRM session and
                // clears it with the downstream format, before the loader's extractor holder is
                // released.
                SampleBuffer[] buffers = progressiveSource.sampleQueues;
                int length = buffers.length;
                for (int bufferIndex = 0; bufferIndex < length; bufferIndex++) {
                    SampleBuffer buffer = buffers[bufferIndex];
                    buffer.reset(true);
                    DrmSessionRef drmSession = buffer.drmSession;
                    if (drmSession != null) {
                        drmSession.release(buffer.eventDispatcher);
                        buffer.drmSession = null;
                        buffer.downstreamFormat = null;
                    }
                }
                android.support.v4.media.session.w_2 loader = progressiveSource.loader;
                ExtractorHolder extractorHolder = (ExtractorHolder) loader.n;
                if (extractorHolder != null) {
                    extractorHolder.release();
                    loader.n = null;
                }
                loader.o = null;
                return;
            case 7:
                ListAutoScroller autoScroller = (ListAutoScroller) this.target;
                // When animating is false this task stops re-posting itself, which ends the scroll
                // loop.
                if (autoScroller.animating) {
                    boolean needsReset = autoScroller.needsReset;
                    RampScroller rampScroller = autoScroller.scroller;
                    if (needsReset) {
                        autoScroller.needsReset = false;
                        // All three ramp timestamps share one clock reading, and stopTime -1 keeps
                        // the ramp-down end check below from firing until a real stop time is set.
                        long currentAnimationTimeMillis = AnimationUtils.currentAnimationTimeMillis();
                        rampScroller.startTime = currentAnimationTimeMillis;
                        rampScroller.stopTime = -1L;
                        rampScroller.lastDeltaTime = currentAnimationTimeMillis;
                        rampScroller.stopValue = 0.5f;
                    }
                    long stopTime = rampScroller.stopTime;
                    // Ends once the ramp-down after stopTime has fully elapsed or shouldAnimate
                    // returns false.
                    if (stopTime > 0 && AnimationUtils.currentAnimationTimeMillis() > stopTime + rampScroller.rampDownDuration || !autoScroller.shouldAnimate()) {
                        autoScroller.animating = false;
                    } else {
                        boolean needsCancel = autoScroller.needsCancel;
                        View targetView = autoScroller.targetView;
                        if (needsCancel) {
                            autoScroller.needsCancel = false;
                            long uptimeMillis = SystemClock.uptimeMillis();
                            // It ends the view's own touch handling once before scrolling starts.
                            MotionEvent cancelEvent = MotionEvent.obtain(uptimeMillis, uptimeMillis, MotionEvent.ACTION_CANCEL, 0.0f, 0.0f, 0);
                            targetView.onTouchEvent(cancelEvent);
                            cancelEvent.recycle();
                        }
                        if (rampScroller.lastDeltaTime == 0) {
                            throw new RuntimeException("Cannot compute scroll delta before calling start()");
                        }
                        // The same animation clock feeds both the ramp value and the frame delta.
                        long now = AnimationUtils.currentAnimationTimeMillis();
                        float rampValue = rampScroller.valueAt(now);
                        long deltaTime = now - rampScroller.lastDeltaTime;
                        rampScroller.lastDeltaTime = now;
                        // The factor 4r − 4r² peaks at 1 for r = 0.5; for example 16 ms at r 0.5
                        // scrolls 16 × targetVelocityY units, truncated to an int.
                        int scrollDelta = (int) (deltaTime * (rampValue * 4.0f + -4.0f * rampValue * rampValue) * rampScroller.targetVelocityY);
                        autoScroller.listView.scrollListBy(scrollDelta);
                        // Re-posted on the next animation frame until one of the stop conditions
                        // above is met.
                        targetView.postOnAnimation(this);
                    }
                }
                return;
            case 8:
                // Exceptions from the wrapped runnable are logged and swallowed, so they don't
                // reach the executing thread; Errors still propagate.
                try {
                    ((Runnable) this.target).run();
                    return;
                } catch (Exception failure) {
                    Log.e("TransportRuntime.".concat("Executor"), "Background execution failure.", failure);
                    return;
                }
            case 9:
                SettleRunnable settleRunnable = (SettleRunnable) this.target;
                settleRunnable.posted = false;
                BottomSheetBehavior bottomSheetBehavior = (BottomSheetBehavior) settleRunnable.behavior;
                DragHelper dragHelper = bottomSheetBehavior.M_3;
                // While the drag helper still moves, settling continues toward the same target
                // state; otherwise the target state is applied only when L_3 equals 2.
                if (dragHelper != null && dragHelper.continueSettling()) {
                    settleRunnable.settle(settleRunnable.targetState);
                    return;
                } else if (bottomSheetBehavior.L_3 == 2) {
                    bottomSheetBehavior.I(settleRunnable.targetState);
                    return;
                } else {
                    return;
                }
            case 10:
                androidx.lifecycle.x_2 liveValue = (androidx.lifecycle.x_2) this.target;
                Object pending;
                // Only the swap happens under the lock; the call with the taken value runs after
                // it is released.
                synchronized (liveValue.a) {
                    pending = liveValue.f;
                    liveValue.f = androidx.lifecycle.x_2.k;
                }
                liveValue.h(pending);
                return;
            case 11:
                ((DragHelper) this.target).setDragState(0);
                return;
            case 12:
                try {
                    // Only two known messages are swallowed, one for a back press after state is
                    // saved and one for a null fragment host callback; any other exception is
                    // rethrown.
                    HostActivity.superOnBackPressed((HostActivity) this.target);
                    return;
                } catch (IllegalStateException stateException) {
                    if (TextUtils.equals(stateException.getMessage(), "Can not perform this action after onSaveInstanceState")) {
                        return;
                    }
                    throw stateException;
                } catch (NullPointerException nullPointer) {
                    if (TextUtils.equals(nullPointer.getMessage(), "Attempt to invoke virtual method 'android.os.Handler android.app.FragmentHostCallback.getHandler()' on a null object reference")) {
                        return;
                    }
                    throw nullPointer;
                }
            case 13:
                ((TransitionEndTask) this.target).container.endViewTransition(((TransitionEndTask) this.target).view);
                ((TransitionEndTask) this.target).controller.complete();
                return;
            case 14:
                DialogHost dialogHost = (DialogHost) this.target;
                dialogHost.dismissListener.onDismiss(dialogHost.dialog);
                return;
            case 15:
                BaseFragment baseFragment = (BaseFragment) this.target;
                if (baseFragment.rootView != null) {
                    baseFragment.ensureAnimationInfo().getClass();
                    return;
                }
                return;
            case 16:
                ((TransactionManager) this.target).execPendingActions(true);
                return;
            case 17:
                ((Refresher) this.target).update(false);
                return;
            case 18:
                TaskScheduler scheduler = (TaskScheduler) this.target;
                scheduler.getClass();
                synchronized (TaskScheduler.LOCK) {
                    // dispatch(15) is called only when hasPending reports work, and both run while
                    // holding TaskScheduler.LOCK.
                    if (scheduler.hasPending()) {
                        scheduler.dispatch(15);
                    }
                }
                return;
            case 19:
                PopupListView popupListView = (PopupListView) this.target;
                popupListView.hoverRunnable = null;
                popupListView.drawableStateChanged();
                return;
            case 20:
                SearchView.SearchAutoComplete searchAutoComplete = (SearchView.SearchAutoComplete) this.target;
                // The soft keyboard is requested once per set flag; the flag is cleared only after
                // the request.
                if (searchAutoComplete.q) {
                    ((InputMethodManager) searchAutoComplete.getContext().getSystemService(Context.INPUT_METHOD_SERVICE)).showSoftInput(searchAutoComplete, 0);
                    searchAutoComplete.q = false;
                    return;
                }
                return;
            case 21:
                // Shows the overflow menu only when the menu view and its presenter both exist.
                ActionMenuView actionMenuView = ((Toolbar) this.target).l;
                if (actionMenuView != null) {
                    OverflowPresenter presenter = actionMenuView.E;
                    if (presenter != null) {
                        presenter.showOverflow();
                    }
                }
                return;
            case 22:
                // Taps the icon view in code, then skips drawable state animations so it shows its
                // final state at once.
                View iconView = ((TextInputLayout) this.target).n.r;
                iconView.performClick();
                iconView.jumpDrawablesToCurrentState();
                return;
            case 23:
                ((ClientConnection) this.target).connect();
                return;
            case 24:
                ClientConnection clientConnection = (ClientConnection) ((SignOutTask) this.target).connection;
                // Built from the client's runtime class name.
                String message = clientConnection.client.getClass().getName().concat(" disconnecting because it was signed out.");
                ((com.google.android.gms.common.internal.a_2) clientConnection.client).e(message);
                return;
            default:
                // Reached by kind 25 and by any kind above 24 or below 0; the outcome carries code
                // 4 with no further data.
                ConnectionOutcome outcome = new ConnectionOutcome(4, null, null);
                ((SignInCoordinator) this.target).callbacks.onFailed(outcome);
                return;
        }
    }
}
