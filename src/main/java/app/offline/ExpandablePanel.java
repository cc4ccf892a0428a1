/*
 * A collapsible panel that stacks a NowPlayingView, a thin bottom divider and a 48dp toggle
 * button, all coloured by theme. setExpanded shows either the view or the divider and swaps the
 * icon and description. It also resizes the panel between expandedHeight and 48dp, and starts or
 * cancels a background load. startLoad submits a DeferredTask to VisualizerApi.executor with a
 * snapshot of genre, subgenre, the view's label and items, tagged with a new requestCounter value.
 * cancelLoad advances the counter and cancels the future, so an id handed out earlier no longer
 * matches requestCounter.
 */
package app.offline;

import android.content.res.ColorStateList;
import android.graphics.drawable.GradientDrawable;
import android.graphics.drawable.RippleDrawable;
import android.os.SystemClock;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageButton;

import com.rentavia.app.RentaViaActivity;

import cast.framework.remote.e_2;

import java.util.ArrayList;
import java.util.concurrent.Future;

public final class ExpandablePanel extends FrameLayout
{
    public final NowPlayingView nowPlayingView;
    public final int accentColor;
    public final View divider;
    public final ImageButton toggleButton;
    /**
     * Copied into each load request rather than shared with it.
     */
    public final ArrayList items = new ArrayList();
    public final int expandedHeight;
    public boolean expanded;
    public boolean loadAllowed;
    public String genre;
    public String subgenre;
    public String queryKey;
    public String resultKey;
    public long loadStartTime;
    public long loadEndTime;
    /**
     * Compared with SystemClock.elapsedRealtime, so it uses that boot-relative clock, not
     * wall-clock time.
     */
    public long nextLoadTime;
    public int requestCounter;
    /**
     * Non-null while a load is in flight; startLoad will not start a second one until it is
     * cleared.
     */
    public Future loadTask;
    public long lastSwitchTime;

    public ExpandablePanel(RentaViaActivity rentaViaActivity, int i, boolean flag, ActionClickListener actionClickListener)
    {
        super(rentaViaActivity);
        genre = "";
        subgenre = "";
        lastSwitchTime = -1L;
        expandedHeight = i;
        expanded = flag;
        boolean modern = ThemeUtils.isModernTheme(rentaViaActivity);
        int color;
        if (modern)
        {
            color = -3823617;
        } else
        {
            color = -3081839;
        }
        accentColor = color;
        nowPlayingView = new NowPlayingView(this, rentaViaActivity);
        addView(nowPlayingView, new FrameLayout.LayoutParams(-1, -1));
        divider = new View(rentaViaActivity);
        View view = divider;
        if (modern)
        {
            i = 1437039615;
        } else
        {
            i = 1087437201;
        }
        view.setBackgroundColor(i);
        // Gravity 80 pins the divider to the bottom edge; the toggle's 8388661 places it at
        // top|end.
        addView(divider, new FrameLayout.LayoutParams(-1, dp(1), 80));
        toggleButton = new ImageButton(rentaViaActivity);
        toggleButton.setId(2131296667);
        GradientDrawable gradientdrawable = new GradientDrawable();
        if (modern)
        {
            color = -14411211;
        } else
        {
            color = -14274527;
        }
        gradientdrawable.setColor(color);
        gradientdrawable.setCornerRadius(dp(8));
        if (modern)
        {
            color = 1437039615;
        } else
        {
            color = 1087437201;
        }
        gradientdrawable.setStroke(dp(1), color);
        toggleButton.setBackground(new RippleDrawable(ColorStateList.valueOf(872415231), gradientdrawable, null));
        toggleButton.setPadding(dp(15), dp(15), dp(15), dp(15));
        addView(toggleButton, new FrameLayout.LayoutParams(dp(48), dp(48), 8388661));
        toggleButton.setOnClickListener(new ShuffleClickListener(this, actionClickListener, 0));
        setExpanded(flag);
    }

    public final void cancelLoad()
    {
        if (loadTask == null)
        {
            return;
        } else
        {
            requestCounter = requestCounter + 1;
            loadTask.cancel(true);
            loadTask = null;
            return;
        }
    }

    /**
     * Rounds density-independent units to pixels; at density 2.75, dp(48) = 132.
     */
    public final int dp(int i)
    {
        return Math.round((float)i * getResources().getDisplayMetrics().density);
    }

    public final void startLoad()
    {
        // Every gate must pass: loading allowed, expanded, a queryKey set, no task running,
        // attached, and nextLoadTime reached. A refused call is not retried here, so it must be
        // made again once a gate changes.
        if (!loadAllowed || !expanded || queryKey == null || loadTask != null || !isAttachedToWindow() || SystemClock.elapsedRealtime() < nextLoadTime)
        {
            return;
        }
        int requestId;
        String currentGenre;
        String currentSubgenre;
        String currentName;
        ArrayList recent;
        // Example: a counter of 4 becomes 5, both in the field and in the task, so any later
        // cancelLoad or startLoad makes 5 stale.
        requestId = requestCounter + 1;
        requestCounter = requestId;
        currentGenre = genre;
        currentSubgenre = subgenre;
        currentName = nowPlayingView.label;
        // Snapshot taken so the background task never reads the live list.
        recent = new ArrayList(items);
        loadTask = VisualizerApi.executor.submit(new DeferredTask(this, recent, currentGenre, currentSubgenre, currentName, requestId));
    }

    public final void setExpanded(boolean flag)
    {
        expanded = flag;
        int visibility;
        if (flag)
        {
            visibility = 0;
        } else
        {
            visibility = 8;
        }
        nowPlayingView.setVisibility(visibility);
        int dividerVisibility;
        if (!flag)
        {
            dividerVisibility = 0;
        } else
        {
            dividerVisibility = 8;
        }
        divider.setVisibility(dividerVisibility);
        int i;
        String iconName;
        IconDrawable icondrawable;
        if (flag)
        {
            i = 2131821020;
        } else
        {
            i = 2131821021;
        }
        if (flag)
        {
            iconName = "triangle_down";
        } else
        {
            iconName = "triangle_up";
        }
        icondrawable = new IconDrawable(iconName, accentColor);
        toggleButton.setImageDrawable(icondrawable);
        toggleButton.setContentDescription(getResources().getString(i));
        e_2.K(toggleButton, getResources().getString(i));
        // Layout params are null until the panel is added to a parent, so the constructor's call
        // changes only visibility and icon; later calls switch the height between expandedHeight
        // and 48dp.
        if (getLayoutParams() != null)
        {
            if (flag)
            {
                i = expandedHeight;
            } else
            {
                i = dp(48);
            }
            getLayoutParams().height = i;
            requestLayout();
        }
        lastSwitchTime = -1L;
        if (flag)
        {
            nowPlayingView.invalidate();
            // On expand, a load starts only when resultKey is null; collapsing always cancels any
            // load in flight.
            if (resultKey == null)
            {
                startLoad();
            }
        } else
        {
            cancelLoad();
        }
    }

    @Override
    public final void onDetachedFromWindow()
    {
        // Cancels any running load on detach; startLoad also refuses while detached, so no new
        // load starts for a panel off the window.
        cancelLoad();
        super.onDetachedFromWindow();
    }
}
