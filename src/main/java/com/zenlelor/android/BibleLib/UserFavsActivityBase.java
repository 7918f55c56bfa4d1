/*
 * Fills the favorites tab by giving the shared bookmark list base its entries, menu resource and
 * list type.
 */
package com.zenlelor.android.BibleLib;

import java.util.List;

import com.zenlelor.android.BibleLib.model.Bookmark;
import com.zenlelor.android.BibleLib.util.AppSettings;

public class UserFavsActivityBase extends BookmarkListActivityBase {

	@Override
	protected List<Bookmark> getBookmarks() {
		return AppSettings.getInstance().getFavorites(0, 0);
	}

	@Override
	protected int getMenuResId() {
		return R.menu.fav_list_menu;
	}

	@Override
	protected int getListType() {
		// Type 2 marks this as the favorites list; the markers list returns 1.
		return 2;
	}

}
