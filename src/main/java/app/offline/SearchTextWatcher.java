/*
 * Reacts to each edit of the search field by storing the text as the activity's search query,
 * moving a non-blank search out of any section except downloads into "all" with no filter, then
 * refreshing the list.
 */
package app.offline;

import android.text.Editable;
import android.text.TextWatcher;

import com.rentavia.app.RentaViaActivity;

public final class SearchTextWatcher implements TextWatcher {
    public final RentaViaActivity activity;

    public SearchTextWatcher(RentaViaActivity activity) {
        this.activity = activity;
    }

    @Override
    public final void beforeTextChanged(CharSequence s, int start, int before, int count) {}

    @Override public final void afterTextChanged(Editable s) {}

    @Override
    public final void onTextChanged(CharSequence s, int start, int before, int count) {
        // While settingSearchText is true, edits are ignored entirely, so the query, section and
        // list stay as they are.
        if (activity.settingSearchText) return;
        activity.searchQuery = s.toString();
        // Whitespace-only text does not change the section; the downloads section keeps its
        // section and filter even with a non-blank query.
        if (!activity.searchQuery.trim().isEmpty() && !activity.section.equals("downloads")) {
            activity.section = "all";
            activity.selectedFilter = "";
            activity.buildSectionTabs();
        }
        activity.refreshList();
        activity.trackList.f0(0);
    }
}
