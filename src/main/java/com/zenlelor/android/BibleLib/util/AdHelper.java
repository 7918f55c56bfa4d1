package com.zenlelor.android.BibleLib.util;

import android.app.Activity;
import android.content.Context;
import android.view.ViewGroup;

import com.google.android.gms.ads.AdView;
import com.zenlelor.android.BibleLib.R;

/**
 * Banner ads and the app's name and verse references as shared and advertised
 */
public class AdHelper {

	/**
	 * Put a banner into the container
	 * 
	 * @return the banner, to destroy with the activity
	 */
	public static AdView setupAdView(Activity activity, int containerId) {
		// The container must be a ViewGroup. The banner is added last, after any views already in
		// it.
		AdView adView = new AdView(activity);
		((ViewGroup) activity.findViewById(containerId)).addView(adView);
		return adView;
	}

	/**
	 * @return a reference such as "Бут 1:3"
	 */
	public static String formatReference(String shortName, int chapterNo, int verseNo) {
		// Numbers are not padded: chapter 12 and verse 3 give "12:3".
		return shortName + " " + chapterNo + ":" + verseNo;
	}

	/**
	 * @return the app's name, short or full
	 */
	public static String getAdText(Context context, boolean shortForm) {
		return context.getString(shortForm ? R.string.app_name : R.string.app_name_full);
	}

	/**
	 * Uses the same text as the ad.
	 */
	public static String getShareSubject(Context context, boolean shortForm) {
		return getAdText(context, shortForm);
	}
}
