/*
 * Handles clicks for several views, with action choosing how owner and payload are cast. Actions
 * either toggle a panel, switch activity sections, jump playback to a row, apply a filter, or open
 * PlatformActivity on a playlist. Each branch works on the RentaViaActivity reached through its
 * owner, and only one branch runs per click.
 */
package app.offline;

import android.content.Context;
import android.content.Intent;
import android.view.View;

import com.rentavia.app.PlatformActivity;
import com.rentavia.app.RentaViaActivity;

import org.json.JSONObject;

/**
 * Deferred anonymous callbacks that captured activity or UI fields.
 */
public final class ShuffleClickListener implements View.OnClickListener {
	/** 0 bg toggle, 1 subnav, 2 play, 3 field, 4 playlist row. */
	public final int action;
	/**
	 * Their types are set by action: the case that runs casts them, so a mismatched pair throws
	 * ClassCastException on click.
	 */
	public final Object owner, payload;

	public ShuffleClickListener(Object owner, Object payload, int action) {
		this.action = action;
		this.owner = owner;
		this.payload = payload;
	}

	@Override
	public void onClick(View v) {
		Object payload = this.payload;
		Object owner = this.owner;
		switch (action) {
		case 0:
		ExpandablePanel bgBtn = (ExpandablePanel) owner;
		bgBtn.setExpanded(!bgBtn.expanded);
		((ActionClickListener) payload).onClick(bgBtn);
			break;
		case 1:
		RentaViaActivity owner1 = (RentaViaActivity) owner;
		String section = (String) payload;
		// "playlists" opens another screen and leaves the current section, filter and search
		// untouched.
		if (section.equals("playlists")) {
			owner1.startActivity(new Intent(owner1, PlatformActivity.class).putExtra("screen", "playlists"));
		} else {
			owner1.section = section;
			owner1.selectedFilter = owner1.searchQuery = "";
			// settingSearchText is true only while the search text is cleared.
			owner1.settingSearchText = true;
			owner1.searchField.setText("");
			owner1.settingSearchText = false;
			owner1.buildSectionTabs();
			owner1.refreshList();
		}
			break;
		case 2:
		TrackListAdapter owner2 = (TrackListAdapter) owner;
		TrackRowHolder holder = (TrackRowHolder) payload;
		int pos = holder.b();
		RentaViaActivity activity = owner2.activity;
		x1.z_2 ps = activity.playerService;
		// A position outside 0 to W0() minus 1, such as -1 for a detached row, is ignored.
		if (ps != null && pos >= 0 && pos < ps.W0()) {
			activity.playerService.Y(pos);
		}
			break;
		case 3:
		RentaViaActivity oa = ((LibraryListAdapter) owner).activity;
		oa.selectedFilter = (String) payload;
		oa.refreshList();
			break;
		default:
		LibraryListAdapter owner3 = (LibraryListAdapter) owner;
		Context context = owner3.activity;
		context.startActivity(new Intent(context, PlatformActivity.class)
					.putExtra("screen", "playlists")
					.putExtra("playlist_id", ((JSONObject) payload).optString("id")));
		}
	}
}
