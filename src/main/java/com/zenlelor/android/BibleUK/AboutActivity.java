/*
 * Supplies the about-page HTML for the shared content activity: a Ukrainian message with
 * AdHelper's ad text inserted in bold between quotes.
 */
package com.zenlelor.android.BibleUK;

import android.os.Bundle;

import com.zenlelor.android.BibleLib.ContentActivityBase;
import com.zenlelor.android.BibleLib.util.AdHelper;

public class AboutActivity extends ContentActivityBase {

	@Override
	protected String getAboutHtml() {
		// The string is rebuilt on each call, so the AdHelper text is fetched fresh every time.
		return "Якщо ви хотіли б підтримати і прискорити подальший розвиток проекту<br>\""
				+ "<b>"
				+ AdHelper.getAdText(this, false)
				+ "</b>\""
				+ "<br>Ви можете зробити це <b>БЕЗКОШТОВНО</b>, з необмеженою кількістю кліків на рекламні панелі."
				+ "<br><br>Дякую вам за вашу довіру!";
	}

	/** Called when the activity is first created. */
	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
	}
}
