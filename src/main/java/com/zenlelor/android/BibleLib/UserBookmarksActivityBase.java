/*
 * Builds a two-tab screen in the act_user_bookmark_list layout. The first tab runs the bookmarks
 * (markers) list activity and the second runs the favorites list activity, each started by an
 * intent. An ad view is set up after the tabs and released in onDestroy.
 */
package com.zenlelor.android.BibleLib;

import android.app.TabActivity;
import android.content.Intent;
import android.os.Bundle;
import android.widget.TabHost;

import com.google.android.gms.ads.AdView;
import com.zenlelor.android.BibleLib.util.AdHelper;

public class UserBookmarksActivityBase extends TabActivity {

	/**
	 * Kept so onDestroy can release the ad view; it stays null if setup never ran.
	 */
	private AdView adView = null;

	/** Called when the activity is first created. */
	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);

		setContentView(R.layout.act_user_bookmark_list);

		TabHost tabHost = getTabHost();

		// Tab for bookmarks
		String strLabel = getText(R.string.str_bookmark).toString();
		// The tab tag is the localized label itself, so the tags change with the language.
		TabHost.TabSpec spec1 = tabHost.newTabSpec(strLabel);
		spec1.setIndicator(strLabel, getResources().getDrawable(
				R.drawable.icon_marker_tab));
		spec1.setContent(new Intent(this, UserMarkersActivityBase.class));
		// Tab for favorites
		strLabel = getText(R.string.str_favorite).toString();
		TabHost.TabSpec spec2 = tabHost.newTabSpec(strLabel);
		spec2.setIndicator(strLabel, getResources().getDrawable(
				R.drawable.icon_fav_tab));
		spec2.setContent(new Intent(this, UserFavsActivityBase.class));

		// Adding all TabSpec to TabHost
		tabHost.addTab(spec1); // Adding bookmarks tab
		tabHost.addTab(spec2); // Adding favorites tab

		adView = AdHelper.setupAdView(this, R.id.advertisement);
	}

	@Override
	public void onDestroy() {
		// Any error from destroying the ad is swallowed so super.onDestroy still runs.
		try {
			if (adView != null)
				adView.destroy();
		} catch (Exception e) {

		}
		super.onDestroy();
	}
}
