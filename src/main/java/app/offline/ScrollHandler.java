/*
 * Scroll listener whose behaviour is picked by kind, and target must be of the type that kind
 * expects or the cast fails. Kind 0 starts loading the next page of tracks on the activity when a
 * downward scroll in list mode nears the end of the loaded tracks. Any other kind recomputes
 * proportional position and length values for both axes on an E1.m_2 target and switches its
 * state.
 */
package app.offline;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.rentavia.app.RentaViaActivity;

public final class ScrollHandler extends E1.O_2 {
    public final int kind;
    public final Object target;

    public ScrollHandler(int kind, Object target) {
        this.kind = kind;
        this.target = target;
    }

    @Override
    public final void b(RecyclerView recyclerView, int dx, int dy) {
        switch (kind) {
            case 0 -> {
                // Only downward scrolls (positive dy) can trigger paging; upward or zero moves
                // return at once.
                if (dy <= 0) return;
                RentaViaActivity activity = (RentaViaActivity) target;
                if (activity.isGridMode()) return;
                // Paging starts only when the layout manager's N0 value reaches within five of the
                // track count, no load is already running, listIndex is valid, and the query built
                // now still matches queryKey, so results for a changed query are never appended.
                if (recyclerView.getLayoutManager() instanceof LinearLayoutManager
                        && ((LinearLayoutManager) recyclerView.getLayoutManager()).N0()
                        >= activity.tracks.size() - 5
                        && !activity.loading && !activity.loadingMore && activity.listIndex >= 0
                        && activity.buildQueryUrl().equals(activity.queryKey)) {
                    // loadingMore is set before the task is queued, so further scroll events
                    // during the load fail the check above and no duplicate load starts.
                    activity.loadingMore = true;
                    ApiClient.executor.execute(new TrackLoader(activity, activity.savedTracks,
                            activity.queryKey, activity.listIndex, activity.requestSeq));
                }
            }
            default -> {
                int x = recyclerView.computeHorizontalScrollOffset();
                int y = recyclerView.computeVerticalScrollOffset();
                E1.m_2 indicator = (E1.m_2) target;
                int limit = indicator.s.computeVerticalScrollRange();
                int visible = indicator.r;
                // An axis counts as active only if its scroll range exceeds the visible size and
                // that size is at least indicator.a.
                indicator.t = (limit - visible > 0 && visible >= indicator.a);
                int rowLimit = indicator.s.computeHorizontalScrollRange();
                int rowVisible = indicator.q;
                indicator.u = (rowLimit - rowVisible > 0 && rowVisible >= indicator.a);
                // With neither axis active, f(0) is called unless v is already 0, and no extents
                // are computed.
                if (!indicator.t && !indicator.u) {
                    if (indicator.v != 0) indicator.f(0);
                    return;
                }
                if (indicator.t) {
                    // Position maps the middle of the view onto the visible size, and length
                    // scales by visible over range: visible 1000, y 500, range 4000 gives l = 1000
                    // * 1000 / 4000 = 250 and k = min(1000, 1000000 / 4000) = 250.
                    indicator.l = (int) (visible * (y + visible / 2f) / limit);
                    indicator.k = Math.min(visible, visible * visible / limit);
                }
                if (indicator.u) {
                    indicator.o = (int) (rowVisible * (x + rowVisible / 2f) / rowLimit);
                    indicator.n = Math.min(rowVisible, rowVisible * rowVisible / rowLimit);
                }
                // Only v values 0 and 1 lead to f(1); any other value is left as it is.
                switch (indicator.v) {
                    case 0:
                    case 1:
                        indicator.f(1);
                        break;
                    default:
                        break;
                }
            }
        }
    }
}
