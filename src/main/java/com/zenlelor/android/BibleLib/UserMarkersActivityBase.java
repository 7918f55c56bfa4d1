/*
 * Fills the bookmarks (markers) tab by giving the shared bookmark list base its entries, menu
 * resource and list type.
 */
package com.zenlelor.android.BibleLib;

import java.util.List;

import com.zenlelor.android.BibleLib.model.Bookmark;
import com.zenlelor.android.BibleLib.util.AppSettings;

public class UserMarkersActivityBase extends BookmarkListActivityBase {

	@Override
	protected List<Bookmark> getBookmarks() {
		return AppSettings.getInstance().getMarkers(0, 0);
	}

	@Override
	protected int getMenuResId() {
		return R.menu.markers_list_menu;
	}

	@Override
	protected int getListType() {
		// Type 1 marks this as the markers list; the favorites list returns 2.
		return 1;
	}
}
