/*
 * Builds and runs the main library screen in code: a header with search and section tabs, a track
 * list that switches between list and grid layouts, a mini player, and bottom sheets for the
 * player, output and devices. Track pages are fetched on ApiClient.executor by task objects that
 * receive this activity and a request number taken from requestSeq or playSeq. buildQueryUrl,
 * queryKey and refreshList together decide whether the tracks on screen still match the current
 * section, search and filter. Playback goes through a controller created in onCreate for
 * RentaViaMediaService; until it is set, playTrack and processPendingIntent only keep what was
 * asked for. The public fields are state shared with those helper tasks and listeners, and
 * buildHeader must have created the views before refreshList or updatePlayerUi do any work.
 */
package com.rentavia.app;

import app.playback.GoogleSignInCallback;
import app.playback.InsetsPaddingListener;

import A1.g0_2;

import audio.DispatchTask;

import app.loader.QueryTask;

import app.offline.ShuffleClickListener;
import app.offline.NowPlayingView;
import app.offline.ExpandablePanel;
import app.offline.ActionClickListener;
import app.offline.ActivityTaskRunnable;
import app.offline.TrackLoadTask;
import app.offline.SessionTask;
import app.offline.FetchOrSaveTask;
import app.offline.OptionClickListener;
import app.offline.SheetItemClickListener;
import app.offline.TrackLoader;
import app.offline.SheetShowListener;
import app.offline.DownloadTask;
import app.offline.TitleMapper;
import app.offline.CountLookup;
import app.offline.TrackIdExtractor;
import app.offline.ApiClient;
import app.offline.AlbumArtView;
import app.offline.DialogDismissListener;
import app.offline.PollTask;
import app.offline.ListenerRegistration;
import app.offline.ScrollHandler;
import app.offline.BaseActivity;
import app.offline.SearchTextWatcher;
import app.offline.IconDrawable;
import app.offline.SeekTrackListener;
import app.offline.OfflineStore;
import app.offline.LibraryListAdapter;
import app.offline.ThemeUtils;
import app.offline.TrackInfo;
import app.music.task.MulticastListener;
import app.offline.SheetContentLoader;

import l.w_2;

import m.K0_2;

import W2.i;
import W2.k_2;

import h.s_2;

import i2.e_2;

import x1.A_2;
import x1.D1_2;
import x1.x1_2;
import x1.y_2;
import x1.z_2;

import android.content.ActivityNotFoundException;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.res.ColorStateList;
import android.graphics.LinearGradient;
import android.graphics.Shader;
import android.graphics.Typeface;
import android.graphics.drawable.GradientDrawable;
import android.media.AudioManager;
import android.net.Uri;
import android.os.BaseBundle;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.os.SystemClock;
import android.text.InputType;
import android.text.TextUtils;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.view.inputmethod.EditorInfo;
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.HorizontalScrollView;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.ScrollView;
import android.widget.SeekBar;
import android.widget.TextView;
import android.widget.Toast;

import androidx.lifecycle.L_2;
import androidx.mediarouter.app.MediaRouteButton;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import java.io.File;
import java.util.ArrayList;
import java.util.Comparator;
import java.util.HashMap;
import java.util.HashSet;
import java.util.Iterator;
import java.util.List;
import java.util.Locale;
import java.util.TreeSet;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * Single activity for the library; helper listeners and tasks are built with `this` and a mode
 * number, and they read and write the public fields below directly.
 */
public final class RentaViaActivity extends BaseActivity {
    /**
     * The colour fields are not final. Views read them only when they are created, which is why
     * applyTheme removes and rebuilds the whole view tree instead of recolouring it.
     */
    public static int C_BG = -15658222, C_CARD = -14999268, C_ACCENT = -3081839,
            C_TEXT = -789009, C_MUTED = -6247775;
    /**
     * Indexed by sortMode; buildQueryUrl puts API_SORTS[sortMode] into the sort= parameter, so
     * sortMode 2 gives "sort=plays". SORT_LABELS is the parallel label array, indexed by sortMode
     * or downloadSortMode in refreshList.
     */
    public static final String[] API_SORTS = {"new", "name", "plays", "likes"};
    public static final int[] SORT_LABELS = {R.string.sort_new, R.string.sort_name,
            R.string.sort_plays, R.string.sort_likes};
    public static final int[] SORT_ORDER = {2, 0, 1};
    public static final int[] DOWNLOAD_SORTS = {0, 1, 2, 3};
    public LinearLayout root, sectionTabs, miniPlayer;
    public RecyclerView trackList;
    public LibraryListAdapter trackAdapter;
    public TextView libraryTitle, librarySubtitle, emptyStateView, miniTitle,
            miniArtist, miniStats;
    public EditText searchField;
    public ImageButton clearSearchButton, miniPlayButton;
    public ProgressBar miniProgress;
    public AlbumArtView miniArtwork;
    public TextView countLabel;
    public MediaRouteButton castButton;
    public MulticastListener sheetCloseTask;
    public k_2 playerSheet, playlistSheet;
    public A_2 serviceConnection;
    public z_2 playerService;
    /**
     * tracks holds the loaded items for queryKey; visibleTracks is the filtered and, in downloads,
     * sorted subset that refreshList rebuilds on every call.
     */
    public final ArrayList<TrackInfo> tracks = new ArrayList<>();
    public final ArrayList<TrackInfo> visibleTracks = new ArrayList<>();
    /**
     * Read by statsText and the like button, and filtered on in the liked section; the count maps
     * default to 0 for missing ids and are replaced wholesale by readCounts.
     */
    public final HashSet<String> likedIds = new HashSet<>();
    public final HashMap<String, Long> playCounts = new HashMap<>();
    public final HashMap<String, Long> likeCounts = new HashMap<>();
    /**
     * Starts at 2, the "plays" entry of API_SORTS; onCreate maps a restored 3 back to 2.
     */
    public int sortMode = 2;
    public int downloadSortMode = 0;
    /**
     * Query string that the contents of tracks belong to. refreshList compares it with a fresh
     * buildQueryUrl() to tell whether tracks are stale, and playTrack copies it into playQueryKey
     * for prefetching.
     */
    public String queryKey = "";
    public String playQueryKey = "";
    /**
     * -1 means no list position. playTrack copies listIndex into playIndex outside downloads, and
     * prefetchNextPage only runs while playIndex is 0 or more.
     */
    public int listIndex = -1;
    public int playIndex = -1;
    /**
     * prefetchStarted stops a second prefetch from being dispatched while one is pending;
     * prefetchAfter is an elapsedRealtime instant before which no prefetch starts, and playTrack
     * resets it to 0.
     */
    public boolean loadingMore = false, prefetchStarted = false;
    public long prefetchAfter = 0;
    /**
     * Filled by indexTracks and used to map controller item ids back to TrackInfo; cleared
     * together with trackCache when ApiClient.state changes.
     */
    public final HashMap<String, TrackInfo> trackById = new HashMap<>();
    public final HashMap<String, ArrayList<TrackInfo>> trackCache = new HashMap<>();
    public final ArrayList<String> artistNames = new ArrayList<>(), genreNames = new ArrayList<>();
    /**
     * playTrack copies savedTracks into playbackTracks so a later reload, which sets savedTracks
     * to null, does not change the list handed to TrackLoader.
     */
    public ArrayList<String> playbackTracks = null, savedTracks = null;
    /**
     * Posted by refreshList when the query changed and removed before every reload, so at most one
     * pending run exists.
     */
    public final ActivityTaskRunnable searchRunnable = new ActivityTaskRunnable(this, 6);
    /**
     * lastSearchKey is userId plus ":" plus the normalised query; a change bumps searchVersion,
     * clears suggestions and reschedules suggestionRunnable.
     */
    public String lastSearchKey = "";
    public int searchVersion = 0;
    public final ArrayList<JSONObject> suggestions = new ArrayList<>();
    public final ActivityTaskRunnable suggestionRunnable = new ActivityTaskRunnable(this, 8);
    public boolean settingSearchText = false, themeLocked = false;
    /**
     * All delayed work (search, suggestions, polls) is posted here, which lets onDestroy drop it
     * with one removeCallbacksAndMessages(null).
     */
    public final Handler mainHandler = new Handler(Looper.getMainLooper());
    public String section = "all";
    public String selectedFilter = "";
    public String searchQuery = "";
    public String pendingTrackId = "";
    public boolean loading = false;
    public boolean refreshingState = false;
    public final HashSet<String> downloadingIds = new HashSet<>();
    /**
     * Counters incremented before each library load or play request; each task gets the new value
     * so its result carries the number of the request that started it.
     */
    public int requestSeq = 0, playSeq = 0;
    /**
     * Snapshot of ApiClient.state; loadOfflineTracks compares it with the live value to notice a
     * change and drop cached tracks.
     */
    public volatile int apiState = ApiClient.state;
    /**
     * Set from intent extras by readPlaylistExtras and consumed by processPendingIntent once the
     * controller exists.
     */
    public String pendingPlaylistIds = "", pendingStartId = "";
    public boolean castAvailable = true;
    /**
     * Remembered by playTrack when it is called before playerService is connected, together with a
     * copy of the queue.
     */
    public TrackInfo currentTrack;
    public ArrayList<TrackInfo> queueTracks;
    public TextView sheetTitle, sheetArtist, sheetStats;
    public TextView elapsedLabel, durationLabel, outputLabel;
    public ExpandablePanel visualizerView;
    public ImageButton playButton, likeButton, shuffleButton, repeatButton, outputButton;
    public SeekBar seekBar;
    /**
     * While seeking is true updatePlayerUi leaves the seek bar progress alone so it does not jump
     * under the user's finger.
     */
    public boolean seeking = false;
    /**
     * Set in onStop when the player sheet was open; onResume clears it and posts a task to reopen.
     */
    public boolean reopenSheet = false;
    public boolean visualizerExpanded = true;
    /**
     * Two PollTask instances with modes 0 and 1: onCreate posts startupPoll once, onResume
     * schedules periodicPoll after 60 seconds.
     */
    public final PollTask startupPoll = new PollTask(this, 0);
    public final PollTask periodicPoll = new PollTask(this, 1);
    public ArrayList<String> groupNames = new ArrayList<>();

    /**
     * A missing "tracks" array yields an empty list; getJSONObject throws JSONException when an
     * element is not an object, which aborts the whole parse.
     */
    public static ArrayList<TrackInfo> parseTracks(JSONObject object) throws JSONException {
        ArrayList<TrackInfo> parsed = new ArrayList<>();
        JSONArray array = object.optJSONArray("tracks");
        if (array != null) {
            for (int index = 0; index < array.length(); index++) {
                JSONObject item = array.getJSONObject(index);
                // Rejected tracks are not listed.
                if (!item.optString("status").equals("reprovado")) {
                    parsed.add(new TrackInfo(item));
                }
            }
        }
        return parsed;
    }

    /**
     * A null object leaves the map unchanged, so earlier counts stay; otherwise the map is
     * replaced. Values below zero are clamped and non-numeric values read as 0, so {"a":-5,"b":12}
     * gives a=0, b=12.
     */
    public static void readCounts(JSONObject object, HashMap<String, Long> counts) {
        if (object == null) {
            return;
        }
        counts.clear();
        Iterator<String> keys = object.keys();
        while (keys.hasNext()) {
            String key = keys.next();
            counts.put(key, Math.max(0L, object.optLong(key)));
        }
    }

    /**
     * Undoes the one-line, end-ellipsized default that text() applies.
     */
    public static void allowWrappedText(TextView text) { text.setMaxLines(Integer.MAX_VALUE); text.setEllipsize(null); }

    // Loads the next page once playback is within three items of the end of the queue.
    public static void prefetchNextPage(RentaViaActivity activity) {
        z_2 controller = activity.playerService;
        if (controller != null && !activity.prefetchStarted && activity.playIndex >= 0
                && controller.L0() >= activity.playerService.W0() - 3
                && SystemClock.elapsedRealtime() >= activity.prefetchAfter) {
            // The flag is set before the task is queued, so repeated calls from progress updates
            // cannot start a second load; the play-time snapshot fields are read here on the main
            // thread and handed to TrackLoader.
            activity.prefetchStarted = true;
            int requestId = activity.playSeq, startIndex = activity.playIndex;
            String url = activity.playQueryKey;
            ArrayList<String> snapshot = activity.playbackTracks;
            ApiClient.executor.execute(new TrackLoader(activity, snapshot, startIndex, url, requestId));
        }
    }

    /**
     * Negative input clamps to 0 and milliseconds are truncated: 125,999 ms gives 125 s, shown as
     * "2:05". Minutes do not roll into hours, so 3,725,000 ms gives "62:05". Locale.ROOT keeps
     * ASCII digits.
     */
    public static String formatTime(long millis) {
        long seconds = Math.max(0L, millis) / 1000L;
        return String.format(Locale.ROOT, "%d:%02d", seconds / 60L, seconds % 60L);
    }

    /**
     * Looks up field a of controller.U0() in trackById; returns null when there is no controller,
     * U0() is null, or that id was never indexed.
     */
    public final TrackInfo currentTrackItem() {
        z_2 controller = playerService;
        if (controller != null && controller.U0() != null) {
            return trackById.get(playerService.U0().a);
        }
        return null;
    }

    /**
     * The grid of group names appears only in the artists or genres section with an empty (after
     * trim) search and no selected filter; picking a filter or typing switches back to the track
     * list.
     */
    public final boolean isGridMode() { return searchQuery.trim().isEmpty() && selectedFilter.isEmpty() && (section.equals("artists") || section.equals("genres")); }

    /**
     * Produces a 48dp square button with 12dp padding on all sides and the given icon tint.
     */
    public final ImageButton iconButton(String name, int description, int color, View.OnClickListener click) { ImageButton b = new ImageButton(this); b.setImageDrawable(new IconDrawable(name, color)); b.setContentDescription(getString(description)); b.setBackgroundResource(android.R.drawable.list_selector_background); b.setPadding(dpToPx(12), dpToPx(12), dpToPx(12), dpToPx(12)); b.setLayoutParams(new LinearLayout.LayoutParams(dpToPx(48), dpToPx(48))); b.setOnClickListener(click); return b; }

    /**
     * The downloads section is read from OfflineStore on the main thread. requestSeq is still
     * incremented there, so any library load already in flight carries an older number.
     */
    public final void reloadTracks() {
        if (section.equals("downloads")) {
            mainHandler.removeCallbacks(searchRunnable);
            requestSeq++; loadOfflineTracks();
            ApiClient.executor.execute(new ActivityTaskRunnable(this, 4)); return;
        }
        mainHandler.removeCallbacks(searchRunnable);
        // queryKey is set before tracks is cleared, so the refreshList below treats the empty list
        // as current and, with loading true, shows the loading message.
        loading = true;
        loadingMore = false;
        int requestId = ++requestSeq;
        queryKey = buildQueryUrl();
        String url = queryKey; listIndex = -1; savedTracks = null; tracks.clear(); refreshList();
        if (tracks.isEmpty()) emptyStateView.setText(R.string.loading);
        ApiClient.executor.execute(new QueryTask(this, url, requestId, 7));
    }

    /**
     * Produces text such as "♥ 1.2K · ▶ 340", where the formatting of the counts comes from
     * ThemeUtils.formatCount; a hollow heart is shown when the id is not in likedIds.
     */
    public final String statsText(String id) { long plays = playCounts.getOrDefault(id, 0L), likes = likeCounts.getOrDefault(id, 0L); return (likedIds.contains(id) ? "♥ " : "♡ ") + ThemeUtils.formatCount(likes) + " · ▶ " + ThemeUtils.formatCount(plays); }

    /**
     * Any earlier device search is closed first. The new MulticastListener is kept in
     * sheetCloseTask so the next call, onDestroy or the dismiss listener can close it, and the
     * found set is shared with the loader that fills the results layout.
     */
    public final void showDeviceSheet() {
        if (sheetCloseTask != null) sheetCloseTask.close();
        k_2 sheet = createBottomSheet();
        playlistSheet = sheet;
        LinearLayout layout = vertical();
        layout.setPadding(dpToPx(22), dpToPx(24), dpToPx(22), dpToPx(28));
        TextView title = text(24, C_TEXT, getString(2131820949), true);
        allowWrappedText(title);
        layout.addView(title);
        TextView description = text(13, C_MUTED, getString(2131821015), false);
        allowWrappedText(description);
        description.setPadding(0, dpToPx(12), 0, dpToPx(12));
        layout.addView(description);
        TextView status = text(14, C_MUTED, getString(2131820986), false);
        allowWrappedText(status);
        status.setPadding(0, dpToPx(14), 0, dpToPx(14));
        layout.addView(status);
        LinearLayout results = vertical();
        layout.addView(results);
        HashSet found = new HashSet<>();
        layout.addView(menuRow(2131820977, new SheetItemClickListener(this, sheet, 7)));
        ScrollView scroll = new ScrollView(this);
        scroll.addView(layout);
        sheet.setContentView(scroll);
        sheet.setOnShowListener(new SheetShowListener(this, sheet, false));
        sheet.show();
        SheetContentLoader loader = new SheetContentLoader(this, sheet, found, status, results);
        MulticastListener search = new MulticastListener();
        Context applicationContext = getApplicationContext();
        // Uses the application context rather than the activity for the background DispatchTask
        // started in mode 3.
        ApiClient.executor.execute(new DispatchTask(applicationContext, search, loader, 3));
        sheetCloseTask = search;
        sheet.setOnDismissListener(new DialogDismissListener(this, search, sheet));
    }

    /**
     * A pending playlist wins over a pending track and returns early, so a stored track id waits
     * for a later call. pendingPlaylistIds is cleared before dispatch so a second call does not
     * queue the same playlist again.
     */
    public final void processPendingIntent() {
        if (!pendingPlaylistIds.isEmpty() && playerService != null) {
            String ids = pendingPlaylistIds, start = pendingStartId;
            String userId = ApiClient.userId; pendingPlaylistIds = "";
            ApiClient.executor.execute(new SessionTask(this, ids, start, userId, 0));
            return;
        }
        if (!pendingTrackId.isEmpty() && playerService != null) {
            String id = pendingTrackId; pendingTrackId = "";
            // A track already indexed plays at once with the current list as its queue; otherwise
            // FetchOrSaveTask is queued in mode 0 with the id.
            TrackInfo local = trackById.get(id);
            if (local != null) playTrack(local, new ArrayList<>(tracks));
            else ApiClient.executor.execute(new FetchOrSaveTask(this, id, 0));
        }
    }

    /**
     * Does nothing without a controller, when U0() is null, or while the sheet is already showing.
     * The widgets created here are stored in fields that updatePlayerUi reads, and updatePlayerUi
     * is called at the end to fill them.
     */
    public final void showPlayerSheet() {
        z_2 controller = playerService;
        if (controller != null && controller.U0() != null) {
            if (playerSheet != null && playerSheet.isShowing()) {
                return;
            }
            playerSheet = createBottomSheet();
            LinearLayout layout = vertical();
            layout.setPadding(dpToPx(26), dpToPx(12), dpToPx(26), dpToPx(24));
            LinearLayout header = row();
            header.addView(iconButton("close", 2131820648, C_MUTED, new ActionClickListener(this, 3)));
            TextView heading = text(12, C_MUTED, getString(2131820954), true);
            heading.setGravity(Gravity.CENTER);
            header.addView(heading, new LinearLayout.LayoutParams(0, dpToPx(48), 1));
            header.addView(iconButton("more", R.string.menu, C_MUTED, new ActionClickListener(this, 9)));
            layout.addView(header);
            LinearLayout trackRow = row();
            LinearLayout trackTexts = vertical();
            sheetTitle = text(25, C_TEXT, "", true);
            sheetTitle.setId(2131296660);
            allowWrappedText(sheetTitle);
            TextView artistView = text(15, C_MUTED, "", false);
            allowWrappedText(artistView);
            sheetArtist = artistView;
            artistView.setPadding(0, dpToPx(7), 0, dpToPx(4));
            trackTexts.addView(sheetTitle);
            trackTexts.addView(sheetArtist);
            trackTexts.addView(sheetStats = text(12, C_MUTED, "", false));
            trackRow.addView(trackTexts, new LinearLayout.LayoutParams(0, -2, 1));
            trackRow.addView(likeButton = iconButton("heart", R.string.like, C_MUTED, new ActionClickListener(this, 10)));
            layout.addView(trackRow);
            // Takes the screen width minus 52dp, capped at 430dp, scales it by 9/16 and caps it at
            // 134dp on screens under 500dp tall or 242dp otherwise. At density 2 and 1080px width:
            // min(976, 860)=860, times 9/16 is 483, under the 484px cap, so 483px.
            int visualizerHeight = Math.min(Math.min(getResources().getDisplayMetrics().widthPixels - dpToPx(52), dpToPx(430)) * 9 / 16,
                    dpToPx(getResources().getConfiguration().screenHeightDp < 500 ? 134 : 242));
            visualizerView = new ExpandablePanel(this, visualizerHeight, visualizerExpanded, new ActionClickListener(this, 11));
            // A collapsed panel is drawn 48dp high instead of the computed height.
            LinearLayout.LayoutParams visualizerLp = new LinearLayout.LayoutParams(-1, !visualizerExpanded ? dpToPx(48) : visualizerHeight);
            visualizerLp.topMargin = dpToPx(14);
            layout.addView(visualizerView, visualizerLp);
            seekBar = new SeekBar(this);
            seekBar.setId(2131296665);
            // The range 0 to 1000 matches the per-mille progress value computed in updatePlayerUi.
            seekBar.setMax(1000);
            seekBar.setContentDescription(getString(2131820990));
            seekBar.setProgressTintList(ColorStateList.valueOf(C_ACCENT));
            seekBar.setThumbTintList(ColorStateList.valueOf(C_ACCENT));
            LinearLayout.LayoutParams seekLp = new LinearLayout.LayoutParams(-1, dpToPx(44));
            // Negative side margins let the bar extend 12dp into the layout's 26dp side padding.
            seekLp.setMargins(-dpToPx(12), 0, -dpToPx(12), 0);
            layout.addView(seekBar, seekLp);
            seekBar.setOnSeekBarChangeListener(new SeekTrackListener(this));
            LinearLayout times = row();
            elapsedLabel = text(11, C_MUTED, "0:00", false);
            durationLabel = text(11, C_MUTED, "0:00", false);
            times.addView(elapsedLabel, new LinearLayout.LayoutParams(0, -2, 1));
            times.addView(durationLabel);
            layout.addView(times);
            LinearLayout controls = row();
            controls.setGravity(Gravity.CENTER);
            shuffleButton = iconButton("shuffle", 2131820995, C_MUTED, new ActionClickListener(this, 12));
            shuffleButton.setId(2131296666);
            controls.addView(shuffleButton);
            controls.addView(iconButton("previous", 2131820972, C_TEXT, new ActionClickListener(this, 13)));
            playButton = iconButton("play", R.string.play, C_BG, new ActionClickListener(this, 14));
            playButton.setId(2131296659);
            playButton.setBackground(round(C_ACCENT, 40));
            // Screens narrower than 360dp get a 64dp play button with 4dp side margins, others a
            // 76dp button with 12dp margins.
            boolean narrow = getResources().getConfiguration().screenWidthDp < 360;
            LinearLayout.LayoutParams playLp = new LinearLayout.LayoutParams(dpToPx(narrow ? 64 : 76), dpToPx(narrow ? 64 : 76));
            int playMargin = dpToPx(narrow ? 4 : 12);
            playLp.setMargins(playMargin, dpToPx(18), playMargin, dpToPx(18));
            controls.addView(playButton, playLp);
            controls.addView(iconButton("next", R.string.next, C_TEXT, new ActionClickListener(this, 15)));
            repeatButton = iconButton("repeat", R.string.repeat, C_MUTED, new ActionClickListener(this, 16));
            repeatButton.setId(2131296663);
            controls.addView(repeatButton);
            layout.addView(controls);
            LinearLayout actions = row();
            TextView outputView = text(13, C_ACCENT, getString(2131820677), false);
            allowWrappedText(outputView);
            outputLabel = outputView;
            outputView.setCompoundDrawablesWithIntrinsicBounds(null, null, null, null);
            outputLabel.setPadding(dpToPx(4), dpToPx(20), dpToPx(4), dpToPx(20));
            outputLabel.setId(2131296655);
            outputLabel.setOnClickListener(new ActionClickListener(this, 17));
            actions.addView(outputLabel, new LinearLayout.LayoutParams(0, -2, 1));
            actions.addView(outputButton = iconButton("close", 2131820678, C_ACCENT, new ActionClickListener(this, 4)));
            ImageButton queueButton = iconButton("queue", 2131820973, C_TEXT, new ActionClickListener(this, 5));
            queueButton.setId(2131296661);
            actions.addView(queueButton);
            actions.addView(iconButton("download", 2131820682, C_TEXT, new ActionClickListener(this, 6)));
            actions.addView(iconButton("playlist_add", R.string.add_to_playlist, C_TEXT, new ActionClickListener(this, 7)));
            actions.addView(iconButton("share", 2131820994, C_TEXT, new ActionClickListener(this, 8)));
            layout.addView(actions);
            ScrollView scroll = new ScrollView(this);
            scroll.setFillViewport(true);
            scroll.addView(layout);
            playerSheet.setContentView(scroll);
            k_2 sheet = playerSheet;
            sheet.setOnShowListener(new SheetShowListener(this, sheet, true));
            sheet.show();
            updatePlayerUi();
        }
    }

    /**
     * An offline track whose download fails OfflineStore.isDownloadValid is refused with a long
     * toast before anything else. Without a controller the request is stored in currentTrack and
     * queueTracks and only a loading toast appears.
     */
    public final void playTrack(TrackInfo track, ArrayList<TrackInfo> queue) {
        boolean downloadOnly = track.offline;
        String id = track.id;
        if (downloadOnly && !OfflineStore.isDownloadValid(id)) {
            Toast.makeText(this, 2131820680, Toast.LENGTH_LONG).show();
            return;
        }
        z_2 controller = playerService;
        if (controller == null) {
            currentTrack = track;
            queueTracks = new ArrayList<>(queue);
            showToast(R.string.loading);
            return;
        }
        // Asking again for the id that U0() already holds, while n() is null, just opens the
        // player sheet instead of restarting.
        if (controller.U0() != null && playerService.U0().a.equals(id) && playerService.n() == null) {
            showPlayerSheet();
            return;
        }
        ArrayList<TrackInfo> ordered = new ArrayList<>(queue);
        // A track missing from the queue is put at the front: queue [A, B] with track C becomes
        // [C, A, B] and starts at 0, while track B in [A, B] starts at index 1.
        if (!ordered.contains(track)) {
            ordered.add(0, track);
        }
        int startIndex = ordered.indexOf(track);
        int requestId = ++playSeq;
        playQueryKey = queryKey;
        // In the downloads section playIndex becomes -1, which keeps prefetchNextPage from loading
        // more pages for an offline queue.
        playIndex = section.equals("downloads") ? -1 : listIndex;
        playbackTracks = savedTracks == null ? null : new ArrayList<>(savedTracks);
        prefetchStarted = false;
        prefetchAfter = 0L;
        ApiClient.executor.execute(new TrackLoadTask(this, ordered, requestId, startIndex));
    }

    /**
     * URIs that ApiClient.isAllowedUrl rejects are ignored. A fragment "playlist/" plus 36 hex
     * digits or dashes opens PlatformActivity, with substring(9) dropping the 9-character
     * "playlist/" prefix; otherwise a "track" parameter of 1 to 128 letters, digits, "_" or "-"
     * becomes pendingTrackId.
     */
    public final void handleDeepLink(Intent intent) {
        android.net.Uri data = intent.getData();
        if (data == null || !ApiClient.isAllowedUrl(data.toString())) return;
        String fragment = data.getFragment();
        if (fragment != null && fragment.matches("playlist/[0-9a-fA-F-]{36}")) {
            startActivity(new Intent(this, PlatformActivity.class)
                    .putExtra("screen", "playlists")
                    .putExtra("playlist_id", fragment.substring(9)));
            return;
        }
        String id = data.getQueryParameter("track");
        if (id != null && id.matches("[A-Za-z0-9_-]{1,128}")) pendingTrackId = id;
    }

    public final void readPlaylistExtras(Intent intent) {
        String raw = intent.getStringExtra("playlist_track_ids");
        // Strings longer than 70,000 characters are ignored and left on the intent. Accepted
        // extras are removed so a later read of the same Intent, for example after setIntent, does
        // not queue the playlist again.
        if (raw != null && raw.length() <= 70_000) {
            pendingPlaylistIds = raw;
            pendingStartId = intent.getStringExtra("playlist_start_id");
            intent.removeExtra("playlist_track_ids");
            intent.removeExtra("playlist_start_id");
        }
    }

    /**
     * Later items overwrite earlier ones with the same id in trackById.
     */
    public final void indexTracks(List<TrackInfo> list) {
        for (TrackInfo track : list) {
            trackById.put(track.id, track);
        }
    }

    public final void refreshList() {
        if (trackAdapter == null) return;
        // When the current filters no longer produce queryKey, searchRunnable is scheduled: 300 ms
        // after typing a search, immediately for section or filter changes. Until it runs, the
        // stale tracks are hidden because the loop below is skipped.
        boolean currentQuery = buildQueryUrl().equals(queryKey);
        boolean localResults = section.equals("downloads") ? !TrackInfo.normalizeSearchText(searchQuery).isEmpty() : !searchQuery.trim().isEmpty();
        mainHandler.removeCallbacks(searchRunnable);
        if (!currentQuery) mainHandler.postDelayed(searchRunnable, localResults ? 300 : 0);
        // userId is part of the key, so switching accounts with the same query still restarts
        // suggestions; suggestions only get scheduled, after 350 ms, for a non-empty normalised
        // query.
        String searchKey = ApiClient.userId + ":" + TrackInfo.normalizeSearchText(searchQuery);
        if (!lastSearchKey.equals(searchKey)) {
            lastSearchKey = searchKey; searchVersion++; suggestions.clear();
            mainHandler.removeCallbacks(suggestionRunnable);
            if (!TrackInfo.normalizeSearchText(searchQuery).isEmpty()) mainHandler.postDelayed(suggestionRunnable, 350);
        }
        clearSearchButton.setVisibility(searchQuery.isEmpty() ? View.GONE : View.VISIBLE);
        boolean downloads = section.equals("downloads");
        // The sort label is hidden during a text search outside downloads and in the popular
        // section, whose query uses a fixed sort.
        countLabel.setVisibility(!downloads && (localResults || section.equals("popular")) ? View.GONE : View.VISIBLE);
        countLabel.setText(SORT_LABELS[downloads ? downloadSortMode : sortMode]);
        visibleTracks.clear();
        if (currentQuery) {
            for (TrackInfo track : tracks) {
                if (downloads) {
                    boolean matches = true;
                    // Every space-separated token of the normalised query must occur in
                    // searchText, so "rock live" needs both words. An empty query splits into one
                    // empty token, which every string contains, so all downloads match.
                    for (String token : TrackInfo.normalizeSearchText(searchQuery).split("\\s+")) if (!track.searchText.contains(token)) { matches = false; break; }
                    if (!matches) continue;
                }
                // The liked filter applies only when no search is active; search results are shown
                // whether liked or not.
                if (localResults || !section.equals("liked") || likedIds.contains(track.id)) visibleTracks.add(track);
            }
            // Download sort modes: 1 by title; 2 and 3 by CountLookup values 0 and 1 in descending
            // order with title as tie-break; any other value by TrackIdExtractor in descending
            // order.
            if (downloads) visibleTracks.sort(downloadSortMode == 1 ? Comparator.comparing(new TitleMapper(0)) :
                    downloadSortMode == 2 ? Comparator.comparingLong(new CountLookup(this, 0)).reversed().thenComparing(new TitleMapper(1)) :
                    downloadSortMode == 3 ? Comparator.comparingLong(new CountLookup(this, 1)).reversed().thenComparing(new TitleMapper(2)) :
                    Comparator.comparingLong(new TrackIdExtractor()).reversed());
        }
        // The case-insensitive TreeSet sorts names and merges spellings that differ only by case,
        // keeping the spelling inserted first, so stored names win over names from the visible
        // tracks.
        TreeSet<String> groups = new TreeSet<>(String.CASE_INSENSITIVE_ORDER);
        if (isGridMode()) {
            groups.addAll(section.equals("artists") ? artistNames : genreNames);
            for (TrackInfo track : visibleTracks) groups.add(section.equals("artists") ? track.artist : track.genre);
        }
        groupNames = new ArrayList<>(groups);
        // The layout manager is replaced only when its kind does not match isGridMode(), which
        // avoids resetting the list on every refresh.
        if ((trackList.getLayoutManager() instanceof GridLayoutManager) != isGridMode()) trackList.setLayoutManager(isGridMode() ? new GridLayoutManager() : new LinearLayoutManager(1));
        libraryTitle.setText(localResults ? getString(R.string.search_results) : !selectedFilter.isEmpty() ? "‹  " + selectedFilter : section.equals("artists") ? getString(R.string.artists) : section.equals("genres") ? getString(R.string.genres) : section.equals("liked") ? getString(R.string.liked) : section.equals("downloads") ? getString(R.string.cached) : section.equals("creations") ? getString(R.string.creations) : section.equals("popular") ? getString(R.string.explore) : getString(2131821023));
        libraryTitle.setOnClickListener(new ActionClickListener(this, 24));
        librarySubtitle.setVisibility(View.GONE);
        // In grid mode emptiness depends only on group names; in list mode pending suggestions
        // keep the list visible even with no tracks.
        boolean empty = isGridMode() ? groupNames.isEmpty() : visibleTracks.isEmpty() && suggestions.isEmpty();
        emptyStateView.setVisibility(empty ? View.VISIBLE : View.GONE);
        trackList.setVisibility(empty ? View.GONE : View.VISIBLE);
        // Message order: downloads show the cached or premium text; otherwise loading or a stale
        // query shows the loading text; a signed-out user in creations gets the account hint;
        // anything else gets the two-line empty-library text.
        if (empty) emptyStateView.setText(downloads ? getString(ApiClient.premium ? R.string.empty_cached : R.string.downloads_premium) : loading || !currentQuery ? getString(R.string.loading) : section.equals("creations") && ApiClient.userId.isEmpty() ? getString(R.string.creations_account) : getString(R.string.empty_library) + "\n" + getString(R.string.empty_library_hint));
        trackAdapter.a.b();
    }

    public final LinearLayout row() { LinearLayout l = new LinearLayout(this); l.setOrientation(LinearLayout.HORIZONTAL); l.setGravity(Gravity.CENTER_VERTICAL); return l; }

    /**
     * Actions with no handling activity show a short toast instead of throwing.
     */
    public final void openSystemSettings(String action) { try { startActivity(new Intent(action)); } catch (ActivityNotFoundException missing) { showToast(R.string.not_available); } }

    public final GradientDrawable round(int color, int radius) { GradientDrawable d = new GradientDrawable(); d.setColor(color); d.setCornerRadius(dpToPx(radius)); return d; }

    /**
     * The track id is passed through Uri.encode before being appended to ApiClient.baseUrl as the
     * track parameter.
     */
    public final void shareTrack(TrackInfo track) {
        startActivity(Intent.createChooser(new Intent("android.intent.action.SEND").setType("text/plain")
                .putExtra("android.intent.extra.TEXT", ApiClient.baseUrl + "/?track=" + Uri.encode(track.id))
                .putExtra("android.intent.extra.SUBJECT", track.title), getString(2131820993)));
    }

    /**
     * Falls back to R.style.RentaViaBottomSheet when the theme does not define
     * bottomSheetDialogTheme.
     */
    public final k_2 createBottomSheet() {
        TypedValue themedBottomSheet = new TypedValue();
        int resolvedTheme = getTheme().resolveAttribute(R.attr.bottomSheetDialogTheme, themedBottomSheet, true) ? themedBottomSheet.resourceId : R.style.RentaViaBottomSheet;
        k_2 sheet = new k_2(this, resolvedTheme);
        sheet.u = true; sheet.v = true; sheet.A = new i(sheet); sheet.e().h(1);
        sheet.y = sheet.getContext()
                .getTheme()
                .obtainStyledAttributes(new int[]{R.attr.enableEdgeToEdge})
                .getBoolean(0, false);
        if (sheet.q == null) {
            sheet.i();
        }
        sheet.q.J = true;
        return sheet;
    }

    /**
     * A change in ApiClient.state since the last check drops indexed and cached tracks and the
     * play-time snapshot, then calls playerService.S() when a controller exists.
     */
    public final void loadOfflineTracks() {
        if (apiState != ApiClient.state) {
            apiState = ApiClient.state;
            trackById.clear();
            trackCache.clear();
            playbackTracks = null;
            playIndex = -1;
            if (playerService != null) playerService.S();
        }
        // "offline-downloads" is also what buildQueryUrl returns for this section, so refreshList
        // treats the list as current and filters it locally.
        queryKey = "offline-downloads"; listIndex = -1; savedTracks = null; loading = false; loadingMore = false;
        tracks.clear();
        tracks.addAll(OfflineStore.listDownloads()); indexTracks(tracks); refreshList();
    }

    /**
     * Text views start single-line with an end ellipsis; bold uses the sans-serif-medium family
     * rather than a bold style.
     */
    public final TextView text(int sp, int color, String value, boolean bold) { TextView v = new TextView(this); v.setText(value); v.setTextSize(sp); v.setTextColor(color); v.setGravity(Gravity.CENTER_VERTICAL); v.setMaxLines(1); v.setEllipsize(TextUtils.TruncateAt.END); if (bold) v.setTypeface(Typeface.create("sans-serif-medium", Typeface.NORMAL)); return v; }

    /**
     * Toasts are skipped once the activity is destroyed, since background callbacks may still call
     * this.
     */
    public final void showToast(int message) { if (!isDestroyed()) Toast.makeText(this, message, Toast.LENGTH_SHORT).show(); }

    /**
     * When n() is non-null and the current item is known, the queue is rebuilt from the
     * controller's items through X0(index), dropping ids not in trackById, and replayed with
     * playTrack. With no items at all, the visible list starts from its first track.
     */
    public final void togglePlayback() {
        z_2 controller = playerService;
        if (controller == null) {
            return;
        }
        s0.U_2 error = controller.n();
        if (error != null) {
            TrackInfo current = currentTrackItem();
            if (current != null) {
                ArrayList<TrackInfo> queue = new ArrayList<>();
                for (int index = 0; index < playerService.W0(); index++) {
                    TrackInfo local = trackById.get(playerService.X0(index).a);
                    if (local != null) {
                        queue.add(local);
                    }
                }
                playTrack(current, queue);
                return;
            }
        }
        if (playerService.W0() == 0) {
            if (!visibleTracks.isEmpty()) {
                playTrack(visibleTracks.get(0), new ArrayList<>(visibleTracks));
            }
            return;
        }
        // When R() is true, h() is called. Otherwise G0() is called first when c() is 4 and d()
        // when c() is 1, and l() runs in both cases.
        if (playerService.R()) {
            playerService.h();
        } else {
            if (playerService.c() == 4) {
                playerService.G0();
            }
            if (playerService.c() == 1) {
                playerService.d();
            }
            playerService.l();
        }
    }

    /**
     * Item ids are 1, 2, 3, 6, 7, 8 and 5; GoogleSignInCallback in mode 3 receives the chosen item
     * together with the track.
     */
    public final void showTrackMenu(View anchor, TrackInfo track) {
        K0_2 popup = new K0_2(this, anchor);
        l.m_2 menu = popup.m_3;
        menu.add(0, 1, 0, 2131820967);
        menu.add(0, 2, 1, 2131820573);
        menu.add(0, 3, 2, 2131820993);
        menu.a(0, 6, 5, "Add to playlist");
        boolean downloading = downloadingIds.contains(track.id);
        String id = track.id;
        String downloadLabel;
        if (downloading) {
            downloadLabel = "Downloading\u2026";
        } else {
            boolean downloaded = false;
            try {
                // Any exception from OfflineStore.getDownloadFile is treated as "not downloaded"
                // rather than failing the menu.
                downloaded = OfflineStore.getDownloadFile(ApiClient.userId, id).isFile();
            } catch (Exception ignored) {}
            downloadLabel = downloaded ? "Renew download \u00b7 Premium" : "Download for offline \u00b7 Premium";
        }
        // The download entry stays in the menu but is disabled while the id is in downloadingIds,
        // matching the guard in downloadTrack.
        menu.a(0, 7, 3, downloadLabel).setEnabled(!downloadingIds.contains(id));
        boolean downloaded = false;
        try {
            downloaded = OfflineStore.getDownloadFile(ApiClient.userId, id).isFile();
        } catch (Exception ignored) {}
        // "Remove download" appears only when a download file exists for the current userId and
        // track id.
        if (downloaded) {
            menu.a(0, 8, 4, "Remove download");
        }
        if (track.mine) {
            menu.add(0, 5, 4, 2131820811);
        }
        popup.o = new GoogleSignInCallback(this, track, 3);
        // Show the popup anchored to the given view.
        w_2 helper = popup.n;
        // The popup is shown only when helper.b() is false; an IllegalStateException is thrown
        // when helper.e is null.
        if (!helper.b()) {
            if (helper.e == null) {
                throw new IllegalStateException("MenuPopupHelper cannot be used without an anchor");
            }
            helper.d(0, 0, false, false);
        }
    }

    /**
     * Without a controller only a loading toast is shown and onDone never runs. Otherwise a
     * DispatchTask in mode 4, holding the result and onDone, is registered on the result returned
     * by d1.
     */
    public final void sendCommand(x1_2 command, Bundle args, Runnable onDone) {
        z_2 controller = playerService;
        if (controller == null) {
            showToast(R.string.loading);
            return;
        }
        x3.z_2 result = controller.d1(command, args);
        result.a(new DispatchTask(this, result, onDone, 4), e_2.A(this));
    }

    /**
     * Returns early before buildHeader has created miniPlayer. When U0() is null the mini player
     * is hidden and an open player sheet is dismissed.
     */
    public final void updatePlayerUi() {
        z_2 controller = playerService;
        if (controller == null || miniPlayer == null) return;
        s0.K_2 track = controller.U0();
        miniPlayer.setVisibility(track == null ? View.GONE : View.VISIBLE);
        if (track == null) {
            if (playerSheet != null && playerSheet.isShowing()) playerSheet.dismiss();
            return;
        }
        boolean playing = playerService.R();
        s0.N_2 meta = track.d;
        String title = String.valueOf(meta.a), artist = String.valueOf(meta.b);
        miniTitle.setText(title); miniArtist.setText(artist);
        String stableId = track.a; miniStats.setText(statsText(stableId));
        miniArtwork.setLabel(stableId); miniPlayButton.setImageDrawable(new IconDrawable(playing ? "pause" : "play", C_TEXT));
        miniPlayButton.setContentDescription(getString(playing ? R.string.pause : R.string.play));
        long duration = Math.max(0, playerService.T()), position = Math.max(0, playerService.J0());
        // Progress is per-mille: 45,000 ms of 180,000 gives 250. A duration of 0 gives 0, and a
        // position past the duration is capped at 1000.
        int small = duration <= 0 ? 0 : (int) Math.min(1000, position * 1000 / duration);
        // The bar is indeterminate while c() equals 2.
        miniProgress.setIndeterminate(playerService.c() == 2);
        miniProgress.setProgress(small);
        if (playerSheet != null && playerSheet.isShowing()) {
            sheetTitle.setText(title); sheetArtist.setText(artist);
            sheetStats.setText(statsText(stableId)); String playerQuery = meta.E == null ? "" : meta.E.toString();
            BaseBundle extras = meta.I;
            String playerFilter = extras == null ? "" : extras.getString("subgenre", "");
            TrackInfo displayedTrack = currentTrackItem();
            // The item's "subgenre" extra is preferred; the indexed TrackInfo's subgenre is the
            // fallback when the extra is empty.
            if (playerFilter.isEmpty() && displayedTrack != null) playerFilter = displayedTrack.subgenre;
            boolean canUseHistory = playerService.c() != 4, rendererReady = playerService.i0();
            boolean tvOutput = playerService.Q0().a == 1;
            NowPlayingView nowPlaying = visualizerView.nowPlayingView;
            // A change of item id, E text or subgenre resets the panel's stored results and timers
            // and redraws the title and artist; unchanged values leave it alone, so repeated UI
            // updates keep any loaded state.
            if (!stableId.equals(visualizerView.queryKey) || !playerQuery.equals(visualizerView.genre) || !playerFilter.equals(visualizerView.subgenre)) { visualizerView.cancelLoad(); visualizerView.queryKey = stableId; visualizerView.genre = playerQuery; visualizerView.subgenre = playerFilter; visualizerView.items.clear(); visualizerView.resultKey = null; visualizerView.loadStartTime = 0; visualizerView.nextLoadTime = 0; visualizerView.lastSwitchTime = -1; nowPlaying.titleText = title; nowPlaying.subtitleText = artist; nowPlaying.buildLayouts(nowPlaying.getWidth(), nowPlaying.getHeight()); nowPlaying.invalidate(); }
            visualizerView.loadAllowed = canUseHistory;
            int visibility = canUseHistory ? View.VISIBLE : View.GONE;
            if (visualizerView.getVisibility() != visibility) visualizerView.setVisibility(visibility);
            // Whenever c() is 4 the panel is hidden and its load is cancelled.
            if (!canUseHistory) visualizerView.cancelLoad();
            boolean active = rendererReady && canUseHistory && visualizerView.expanded;
            if (nowPlaying.playing != active || nowPlaying.tvOutput != tvOutput) { nowPlaying.playing = active; nowPlaying.tvOutput = tvOutput; nowPlaying.invalidate(); }
            // Playback time is accumulated into loadStartTime only when the position moved forward
            // by no more than max(1.5 s, twice the wall time since the last update). From 10,000
            // to 11,000 ms after 1 s of wall time counts; a seek from 10,000 to 60,000 does not. A
            // new load starts with no result yet, or after 20,000 ms accumulated while
            // rendererReady.
            if (canUseHistory && visualizerView.expanded) { long now = SystemClock.elapsedRealtime(); if (rendererReady && visualizerView.resultKey != null && visualizerView.lastSwitchTime >= 0) { long renderDelta = position - visualizerView.lastSwitchTime; long wallDelta = now - visualizerView.loadEndTime; if (renderDelta > 0 && renderDelta <= Math.max(1_500, wallDelta * 2)) visualizerView.loadStartTime += renderDelta; } visualizerView.lastSwitchTime = rendererReady ? position : -1; visualizerView.loadEndTime = now; if (visualizerView.resultKey == null || rendererReady && visualizerView.loadStartTime >= 20_000) visualizerView.startLoad(); } else visualizerView.lastSwitchTime = -1;
            // The seek bar is disabled while the duration is unknown or zero.
            elapsedLabel.setText(formatTime(position)); durationLabel.setText(formatTime(duration)); if (!seeking) seekBar.setProgress(small); seekBar.setEnabled(duration > 0);
            playButton.setImageDrawable(new IconDrawable(playing ? "pause" : "play", C_BG)); playButton.setContentDescription(getString(playing ? R.string.pause : R.string.play));
            boolean liked = likedIds.contains(stableId); likeButton.setImageDrawable(new IconDrawable("heart", liked ? C_ACCENT : C_MUTED)); likeButton.setContentDescription(getString(liked ? R.string.remove_like : R.string.like)); likeButton.setSelected(liked);
            shuffleButton.setImageDrawable(new IconDrawable("shuffle", playerService.f0() ? C_ACCENT : C_MUTED)); shuffleButton.setSelected(playerService.f0());
            // b() drives the repeat button: 1 shows the repeat_one icon, any non-zero value uses
            // the accent colour, and the description reads "1", "All" or "Off" for 1, 2 or
            // anything else.
            repeatButton.setImageDrawable(new IconDrawable(playerService.b() == 1 ? "repeat_one" : "repeat", playerService.b() != 0 ? C_ACCENT : C_MUTED));
            repeatButton.setSelected(playerService.b() != 0); repeatButton.setContentDescription(getString(R.string.repeat) + ": " + (playerService.b() == 1 ? "1" : playerService.b() == 2 ? "All" : "Off"));
            A1.H_2.d(this);
            A1.F_2 activeRoute = A1.H_2.f();
            z_2 session = playerService;
            session.e1();
            y_2 output = session.d;
            // The output name comes from W0() only when S0() is true; otherwise Bundle.EMPTY
            // yields "".
            String device = (output.S0() ? output.W0() : Bundle.EMPTY).getString("output_name", "");
            // The output button shows when an output name is known or Q0().a is 1.
            if (outputButton != null) outputButton.setVisibility(device.isEmpty() && playerService.Q0().a != 1 ? View.GONE : View.VISIBLE);
            String outputSuffix;
            if (!device.isEmpty()) {
                outputSuffix = " \u00b7 ".concat(device);
            } else {
                A1.H_2.b();
                A1.F_2 defaultRoute = A1.H_2.c().v;
                if (defaultRoute == null) {
                    throw new IllegalStateException("There is no default route.  The media router has not yet been fully initialized.");
                }
                // With no named output the suffix is " · TV" when the default route is active and
                // Q0().a is 1, nothing for the default route otherwise, and the active route's d
                // field for any other route.
                outputSuffix = defaultRoute == activeRoute ? (playerService.Q0().a == 1 ? " \u00b7 TV" : "") : " \u00b7 " + activeRoute.d;
            }
            outputLabel.setText(getString(2131820677) + outputSuffix);
        }
    }

    /**
     * Rows wrap text and are at least 56dp high.
     */
    public final TextView menuRow(int label, View.OnClickListener click) { TextView row = text(15, C_TEXT, getString(label), false); allowWrappedText(row); row.setMinHeight(dpToPx(56)); row.setBackgroundResource(android.R.drawable.list_selector_background); row.setOnClickListener(click); return row; }

    @Override
    public final void onCreate(Bundle savedInstanceState) {
        // Cookies are accepted for the whole process through the WebView CookieManager.
        super.onCreate(savedInstanceState);
        android.webkit.CookieManager.getInstance().setAcceptCookie(true);
        setVolumeControlStream(AudioManager.STREAM_MUSIC);
        setContentView(R.layout.activity_main);
        root = findViewById(R.id.main);
        root.setBackgroundColor(C_BG); getWindow().setStatusBarColor(C_BG);
        getWindow().setNavigationBarColor(C_BG); e_2.d0(getWindow(), false);
        L.A_2.l(root, new InsetsPaddingListener(9));
        // State is restored before buildHeader, which reads section and searchQuery to build the
        // tabs and fill the search field.
        if (savedInstanceState != null) {
            section = savedInstanceState.getString("section", "all");
            selectedFilter = savedInstanceState.getString("selected", "");
            searchQuery = savedInstanceState.getString("query", "");
            // The "sort_mode" key wins; a bundle holding only the boolean "sort" maps true to 1
            // and false to 2.
            sortMode = savedInstanceState.getInt("sort_mode",
                    savedInstanceState.getBoolean("sort") ? 1 : 2);
            // A saved value of 3 ("likes") is not restored and falls back to 2.
            if (sortMode == 3) sortMode = 2;
            downloadSortMode = savedInstanceState.getInt("download_sort_mode", 0);
            visualizerExpanded = savedInstanceState.getBoolean("visualizer_expanded", true);
        }
        // Deep links and playlist extras are only stored here; they run in processPendingIntent
        // once the controller and track data are available.
        handleDeepLink(getIntent());
        readPlaylistExtras(getIntent());
        buildHeader();
        // Connect to the media session service; the controller arrives through the future's callback.
        D1_2 token = new D1_2(this, new ComponentName(this, RentaViaMediaService.class));
        Bundle connectionHints = Bundle.EMPTY;
        L_2 listener = new L_2(29);
        Looper looper = v0.H_2.r();
        A_2 future = new A_2(looper);
        s_2 bitmapLoader;
        if (token.a.e()) {
            K2.L_2 sourceLoader = new K2.L_2(this);
            x0.k_2 cachedLoader = new x0.k_2(sourceLoader);
            bitmapLoader = new s_2(27, cachedLoader);
        } else {
            bitmapLoader = null;
        }
        // The controller is created with the future, and the future's listener
        // (ActivityTaskRunnable mode 3) runs on the executor from e_2.A(this).
        z_2 controller = new z_2(this, token, connectionHints, listener, looper, future, bitmapLoader);
        v0.H_2.K(new Handler(looper), new x1.w_2(future, controller, 0));
        serviceConnection = future;
        future.a(new ActivityTaskRunnable(this, 3), e_2.A(this));
        // Runs after buildHeader because reloadTracks writes to emptyStateView and the list.
        reloadTracks();
        mainHandler.post(startupPoll);
        i().a(this, new ListenerRegistration(this));
        // Clears leftover files in cacheDir/shared_audio at each start; listFiles returns null
        // when the folder is missing, subfolders are not descended into, and delete failures are
        // ignored.
        File sharedDir = new File(getCacheDir(), "shared_audio");
        File[] files = sharedDir.listFiles();
        if (files != null) for (File f : files) f.delete();
    }

    @Override
    public final void onDestroy() {
        // Passing null removes every pending runnable and message, including the polls, search and
        // suggestion runnables.
        mainHandler.removeCallbacksAndMessages(null);
        if (playerSheet != null) playerSheet.dismiss();
        if (sheetCloseTask != null) sheetCloseTask.close();
        if (playlistSheet != null) playlistSheet.dismiss();
        // z_2.Z0 receives the connection future stored in onCreate.
        if (serviceConnection != null) z_2.Z0(serviceConnection);
        super.onDestroy();
    }

    @Override
    public final void onNewIntent(Intent intent) {
        // setIntent makes getIntent return this newer intent.
        super.onNewIntent(intent); setIntent(intent); handleDeepLink(intent);
        readPlaylistExtras(intent);
        // While a library load is running the new pending ids stay stored instead of being
        // processed here.
        if (!loading) processPendingIntent();
    }

    @Override public final void onResume() {
        super.onResume();
        // Removing first means a resume never leaves two periodic polls queued.
        mainHandler.removeCallbacks(periodicPoll);
        mainHandler.postDelayed(periodicPoll, 60000);
        // root is null only before onCreate's setContentView step; a load already running is not
        // restarted.
        if (root != null && !loading) reloadTracks();
        if (reopenSheet) {
            reopenSheet = false;
            mainHandler.post(new ActivityTaskRunnable(this, 2));
        }
    }

    /**
     * These keys must match the ones read in onCreate.
     */
    @Override public final void onSaveInstanceState(Bundle outState) {
        outState.putString("section", section); outState.putString("selected", selectedFilter);
        outState.putString("query", searchQuery); outState.putInt("sort_mode", sortMode);
        outState.putInt("download_sort_mode", downloadSortMode);
        outState.putBoolean("visualizer_expanded", visualizerExpanded);
        super.onSaveInstanceState(outState);
    }

    /**
     * An open player sheet is closed and flagged for reopening in onResume; the playlist or device
     * sheet is closed without a flag.
     */
    @Override public final void onStop() {
        mainHandler.removeCallbacks(periodicPoll);
        if (playerSheet != null && playerSheet.isShowing()) {
            reopenSheet = true; playerSheet.dismiss();
        }
        if (playlistSheet != null) playlistSheet.dismiss();
        super.onStop();
    }

    public final void applyServerPrefs(JSONObject state) {
        // The server theme is applied only for a signed-in user while themeLocked is false, and
        // only when it differs from the stored preference, since applying rebuilds every view.
        if (!ApiClient.userId.isEmpty() && !themeLocked) {
            String theme = state.optString("theme", "modern");
            if (!getSharedPreferences("appearance", Context.MODE_PRIVATE).getString("theme", "modern").equals(theme)) {
                applyTheme(theme);
            }
        }
        // A missing counts object leaves the previous counts in place, as readCounts returns on
        // null.
        readCounts(state.optJSONObject("play_counts"), playCounts);
        readCounts(state.optJSONObject("like_counts"), likeCounts);
    }

    public final void applyTheme(String theme) {
        // Any value other than "classic", including unknown ones, is stored as "modern".
        getSharedPreferences("appearance", Context.MODE_PRIVATE).edit().putString("theme", !theme.equals("classic") ? "modern" : "classic")
                .apply();
        ThemeUtils.applyTheme(this);
        setTheme(ThemeUtils.isModernTheme(this) ? 2131886744 : 2131886743);
        getWindow().setStatusBarColor(C_BG);
        getWindow().setNavigationBarColor(C_BG);
        // An open player sheet is dismissed rather than restyled; the next showPlayerSheet builds
        // a new one.
        if (playerSheet != null && playerSheet.isShowing()) {
            playerSheet.dismiss();
        }
        // All header, list and mini player views are discarded and recreated by buildHeader, which
        // also reassigns the view fields.
        root.removeAllViews();
        root.setBackgroundColor(C_BG);
        buildHeader();
        updatePlayerUi();
    }

    public final void buildSectionTabs() {
        sectionTabs.removeAllViews();
        // The three arrays are parallel and must keep the same length and order; each tab's click
        // hands its section key to ShuffleClickListener in mode 1.
        String[] ids = {"all", "artists", "genres", "liked", "downloads", "creations", "popular", "playlists"};
        int[] stableIds = {R.id.section_all, R.id.section_artists, R.id.section_genres, R.id.section_liked, R.id.section_downloads, R.id.section_creations, R.id.section_popular, R.id.section_playlists};
        int[] labels = {R.string.all, R.string.artists, R.string.genres, R.string.liked, R.string.cached,
                R.string.creations, R.string.explore, R.string.menu_playlists};
        for (int i = 0; i < ids.length; i++) {
            // The selected tab gets background-coloured bold text on the accent colour; other tabs
            // use muted text on the card colour.
            String key = ids[i]; TextView tab = text(12, section.equals(key)
                    ? C_BG : C_MUTED, getString(labels[i]), section.equals(key));
            tab.setId(stableIds[i]); tab.setGravity(Gravity.CENTER); tab.setPadding(dpToPx(17), 0, dpToPx(17), 0);
            tab.setBackground(round(section.equals(key) ? C_ACCENT : C_CARD, 22));
            tab.setSelected(section.equals(key));
            LinearLayout.LayoutParams lp = new LinearLayout.LayoutParams(-2, dpToPx(40));
            lp.setMargins(0, dpToPx(3), dpToPx(8), dpToPx(3)); sectionTabs.addView(tab, lp);
            tab.setOnClickListener(new ShuffleClickListener(this, key, 1));
        }
    }

    /**
     * Appends the main screen's rows to root in order: header, search, section tabs, title row,
     * list with empty-state overlay, mini player. Callers must clear root first, as applyTheme
     * does, or the rows are added twice.
     */
    public final void buildHeader() {
        LinearLayout top = row(); top.setPadding(dpToPx(22), dpToPx(10), dpToPx(10), dpToPx(4));
        ImageView brand = new ImageView(this); brand.setImageResource(R.drawable.sol_logo);
        brand.setContentDescription("Sol Music AI logo"); top.addView(brand, new LinearLayout.LayoutParams(dpToPx(38), dpToPx(38)) {{ setMargins(0, 0, dpToPx(10), 0); }});
        TextView title = text(22, C_TEXT, "Sol Music AI", true);
        if (ThemeUtils.isModernTheme(this))
            title.getPaint().setShader(new LinearGradient(0, 0, dpToPx(130), 0,
                    new int[]{-6819, -42807, -5473281, -11740161}, null, Shader.TileMode.CLAMP));
        top.addView(title, new LinearLayout.LayoutParams(0, dpToPx(52), 1));
        castButton = new MediaRouteButton(this, null); castButton.setContentDescription(getString(R.string.cast_start));
        // The cast button is laid out at zero size.
        top.addView(castButton, new LinearLayout.LayoutParams(0, 0));
        top.addView(iconButton("devices", R.string.device_output, C_TEXT, new ActionClickListener(this, 25)));
        // A RuntimeException from h2.a_2.a marks casting unavailable instead of failing the
        // header.
        try { h2.a_2.a(this, castButton); }
        catch (RuntimeException disabled) { castAvailable = false; }
        top.addView(iconButton("account", R.string.account, C_TEXT, new ActionClickListener(this, 26)));
        root.addView(top);

        LinearLayout searchRow = row(); searchRow.setPadding(dpToPx(10), 0, dpToPx(4), 0);
        searchRow.setBackground(round(C_CARD, 14));
        ImageView icon = new ImageView(this); icon.setImageDrawable(new IconDrawable("search", C_MUTED));
        searchRow.addView(icon, new LinearLayout.LayoutParams(dpToPx(24), dpToPx(24)));
        searchField = new EditText(this); searchField.setId(R.id.search_field); searchField.setSingleLine(true); searchField.setTextColor(C_TEXT);
        searchField.setHintTextColor(C_MUTED); searchField.setTextSize(15); searchField.setBackgroundColor(0);
        searchField.setPadding(dpToPx(12), 0, dpToPx(2), 0); searchField.setHint(R.string.search_hint);
        searchField.setContentDescription(getString(R.string.search_hint));
        searchField.setInputType(InputType.TYPE_CLASS_TEXT);
        searchField.setImeOptions(EditorInfo.IME_ACTION_SEARCH);
        searchRow.addView(searchField, new LinearLayout.LayoutParams(0, dpToPx(54), 1));
        clearSearchButton = iconButton("close", R.string.return_text, C_MUTED, new ActionClickListener(this, 27));
        searchRow.addView(clearSearchButton);
        LinearLayout.LayoutParams searchLp = new LinearLayout.LayoutParams(-1, dpToPx(54)); searchLp.setMargins(dpToPx(20), dpToPx(10), dpToPx(20), dpToPx(12)); root.addView(searchRow, searchLp);

        HorizontalScrollView tabsScroll = new HorizontalScrollView(this); tabsScroll.setHorizontalScrollBarEnabled(false);
        sectionTabs = row(); sectionTabs.setPadding(dpToPx(20), 0, dpToPx(16), 0); tabsScroll.addView(sectionTabs);
        root.addView(tabsScroll, new LinearLayout.LayoutParams(-1, dpToPx(48)));
        buildSectionTabs();

        LinearLayout titleRow = row(); titleRow.setPadding(dpToPx(22), dpToPx(18), dpToPx(12), dpToPx(8));
        LinearLayout titleTexts = vertical(); libraryTitle = text(24, C_TEXT, "", true);
        allowWrappedText(libraryTitle);
        librarySubtitle = text(12, C_MUTED, "", false); librarySubtitle.setPadding(0, dpToPx(5), 0, 0);
        titleTexts.addView(libraryTitle); titleTexts.addView(librarySubtitle);
        titleRow.addView(titleTexts, new LinearLayout.LayoutParams(0, -2, 1));
        // The sort label doubles as a button, handled by ActionClickListener mode 0.
        countLabel = text(12, C_MUTED, "", false); countLabel.setPadding(dpToPx(10), dpToPx(14), dpToPx(10), dpToPx(14)); countLabel.setOnClickListener(new ActionClickListener(this, 0));
        titleRow.addView(countLabel); titleRow.addView(iconButton("refresh", R.string.refresh, C_MUTED, new ActionClickListener(this, 1)));
        root.addView(titleRow);

        FrameLayout content = new FrameLayout(this); trackList = new RecyclerView(this, null); trackList.setId(R.id.main_list); trackList.setClipToPadding(false);
        trackList.setPadding(dpToPx(12), 0, dpToPx(12), dpToPx(16)); trackAdapter = new LibraryListAdapter(this);
        // Item animations are turned off; the list starts in linear mode and refreshList swaps the
        // manager as needed.
        trackList.setAdapter(trackAdapter); trackList.setItemAnimator(null); trackList.setLayoutManager(new LinearLayoutManager(1));
        trackList.j(new ScrollHandler(0, this)); content.addView(trackList, new FrameLayout.LayoutParams(-1, -1));
        emptyStateView = text(16, C_MUTED, getString(R.string.loading), false); emptyStateView.setGravity(Gravity.CENTER); emptyStateView.setMaxLines(5); emptyStateView.setPadding(dpToPx(30), dpToPx(40), dpToPx(30), dpToPx(40)); emptyStateView.setOnClickListener(new ActionClickListener(this, 2));
        content.addView(emptyStateView, new FrameLayout.LayoutParams(-1, -1));
        root.addView(content, new LinearLayout.LayoutParams(-1, 0, 1));

        // Hidden until updatePlayerUi finds an item to show.
        miniPlayer = vertical(); miniPlayer.setId(R.id.mini_panel); miniPlayer.setBackground(round(C_CARD, 14)); miniPlayer.setVisibility(View.GONE);
        miniProgress = new ProgressBar(this, null, android.R.attr.progressBarStyleHorizontal); miniProgress.setMax(1000);
        miniProgress.setProgressTintList(ColorStateList.valueOf(C_ACCENT));
        miniPlayer.addView(miniProgress, new LinearLayout.LayoutParams(-1, dpToPx(2)));
        LinearLayout mini = row(); mini.setPadding(dpToPx(10), dpToPx(6), dpToPx(4), dpToPx(6));
        mini.addView(miniArtwork = new AlbumArtView(this), new LinearLayout.LayoutParams(dpToPx(46), dpToPx(46)));
        LinearLayout miniWords = vertical();
        miniWords.setId(R.id.mini_info);
        miniWords.setOnClickListener(new ActionClickListener(this, 18));
        miniArtwork.setOnClickListener(new ActionClickListener(this, 19));
        miniWords.setPadding(dpToPx(12), 0, 0, 0); miniTitle = text(14, C_TEXT, "", true); miniArtist = text(11, C_MUTED, "", false);
        miniWords.addView(miniTitle); miniWords.addView(miniArtist); miniStats = text(10, C_MUTED, "", false); miniWords.addView(miniStats);
        mini.addView(miniWords, new LinearLayout.LayoutParams(0, -2, 1));
        mini.addView(iconButton("playlist_add", R.string.add_to_playlist, C_MUTED, new ActionClickListener(this, 20)));
        miniPlayButton = iconButton("play", R.string.play, C_TEXT, new ActionClickListener(this, 21)); miniPlayButton.setId(R.id.mini_play); mini.addView(miniPlayButton);
        mini.addView(iconButton("next", R.string.next, C_TEXT, new ActionClickListener(this, 22)));
        miniPlayer.addView(mini); mini.setOnClickListener(new ActionClickListener(this, 23));
        LinearLayout.LayoutParams miniLp = new LinearLayout.LayoutParams(-1, -2); miniLp.setMargins(dpToPx(12), dpToPx(4), dpToPx(12), dpToPx(8)); root.addView(miniPlayer, miniLp);
        // The text is restored before the watcher is attached, so setting it does not fire
        // SearchTextWatcher; refreshList then runs with the finished views.
        searchField.setText(searchQuery); searchField.setSelection(searchQuery.length());
        searchField.addTextChangedListener(new SearchTextWatcher(this)); refreshList();
    }

    /**
     * A non-empty search overrides section and filter: sortMode 2 and " rock " give
     * "limit=20&sort=plays&q=rock". Popular is fixed to the top 50 by plays. In the artists
     * section with sortMode 0 and filter "Ana B" the result is "limit=20&sort=new&artist=Ana%20B";
     * filters in any other section use genre=.
     */
    public final String buildQueryUrl() {
        if (section.equals("downloads")) return "offline-downloads";
        String query = "limit=20&sort=" + API_SORTS[sortMode];
        if (!searchQuery.trim().isEmpty()) return query + "&q=" + android.net.Uri.encode(searchQuery.trim());
        if (section.equals("popular")) return "limit=20&sort=plays&top=50";
        if (section.equals("liked")) query += "&liked=1";
        if (section.equals("creations")) query += "&mine=1";
        if (!selectedFilter.isEmpty()) query += (section.equals("artists") ? "&artist=" : "&genre=") + android.net.Uri.encode(selectedFilter);
        return query;
    }

    public final LinearLayout vertical() { LinearLayout l = new LinearLayout(this); l.setOrientation(LinearLayout.VERTICAL); return l; }

    /**
     * Offline items, found by an "offline" extra or a "rentavia-offline" URI scheme, get a dialog
     * instead of the output sheet.
     */
    public final void showOutputMenu() {
        z_2 controller = playerService;
        s0.K_2 item = controller == null ? null : controller.U0();
        if (item != null) {
            BaseBundle extras = item.d.I;
            s0.F_2 local = item.b;
            // Offline tracks cannot be sent to another device.
            if ((extras != null && extras.getBoolean("offline"))
                    || (local != null && "rentavia-offline".equals(local.a.getScheme()))) {
                g0_2 builder = new g0_2(this);
                h.b_2 params = builder.n;
                params.f = params.a.getText(2131820955);
                OptionClickListener listener = new OptionClickListener(this, 0);
                params.g = params.a.getText(2131820584);
                params.h = listener;
                params.i = params.a.getText(android.R.string.cancel);
                params.j = null;
                builder.j();
                return;
            }
        }
        k_2 sheet = createBottomSheet();
        LinearLayout layout = vertical();
        layout.setPadding(dpToPx(22), dpToPx(24), dpToPx(22), dpToPx(28));
        layout.addView(text(24, C_TEXT, getString(2131820677), true));
        layout.addView(menuRow(2131820584, new SheetItemClickListener(this, sheet, 0)));
        layout.addView(menuRow(2131820949, new SheetItemClickListener(this, sheet, 1)));
        z_2 session = playerService;
        if (session != null) {
            session.e1();
            y_2 output = session.d;
            // The two extra rows appear only when the controller reports an output name or Q0().a
            // is 1.
            if (!(output.S0() ? output.W0() : Bundle.EMPTY).getString("output_name", "").isEmpty() || playerService.Q0().a == 1) {
                layout.addView(menuRow(2131820678, new SheetItemClickListener(this, sheet, 2)));
                layout.addView(menuRow(2131820964, new SheetItemClickListener(this, sheet, 3)));
            }
        }
        layout.addView(menuRow(R.string.cast_start, new SheetItemClickListener(this, sheet, 4)));
        layout.addView(menuRow(2131820956, new SheetItemClickListener(this, sheet, 5)));
        layout.addView(menuRow(2131820844, new SheetItemClickListener(this, sheet, 6)));
        TextView note = text(12, C_MUTED, getString(2131820676), false);
        allowWrappedText(note);
        note.setPadding(0, dpToPx(16), 0, 0);
        layout.addView(note);
        sheet.setContentView(layout);
        sheet.setOnShowListener(new SheetShowListener(this, sheet, false));
        sheet.show();
    }

    /**
     * h() is called directly when a controller exists, then a "stop" command is sent; sendCommand
     * shows a loading toast and skips ActivityTaskRunnable mode 7 when there is none.
     */
    public final void stopPlayback() {
        if (playerService != null) {
            playerService.h();
        }
        Bundle args = new Bundle();
        args.putBoolean("stop", true);
        sendCommand(RentaViaMediaService.CONTROL_COMMAND, args, new ActivityTaskRunnable(this, 7));
    }

    public final void downloadTrack(TrackInfo track) {
        // Without premium a dialog appears; its button label is the account text for signed-out
        // users and OK otherwise, both handled by OptionClickListener mode 1.
        if (!ApiClient.premium) {
            g0_2 builder = new g0_2(this);
            h.b_2 params = (h.b_2) builder.n;
            params.f = params.a.getText(R.string.downloads_premium);
            int button = ApiClient.userId.isEmpty() ? R.string.account : android.R.string.ok;
            OptionClickListener listener = new OptionClickListener(this, 1);
            h.b_2 buttonParams = (h.b_2) builder.n;
            buttonParams.g = buttonParams.a.getText(button);
            buttonParams.h = listener;
            builder.j();
            return;
        }
        // HashSet.add returns false when the id is already present, so a second tap during a
        // download is ignored without a toast.
        if (!downloadingIds.add(track.id)) {
            return;
        }
        Toast.makeText(this, 2131820683, Toast.LENGTH_SHORT).show();
        ApiClient.executor.execute(new DownloadTask(this, track, 0));
    }

    /**
     * Rounds to the nearest pixel: 12dp at density 2.625 is 31.5, which becomes 32px.
     */
    public final int dpToPx(float dp) { return Math.round(dp * getResources().getDisplayMetrics().density); }

}
