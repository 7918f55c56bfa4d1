package com.zenlelor.android.BibleLib;

import android.app.Activity;
import android.os.Bundle;
import android.text.Html;
import android.widget.TextView;

/**
 * A screen of HTML text
 */
public abstract class ContentActivityBase extends Activity {

	/**
	 * Markup that Html.fromHtml can read; it is shown once, when the screen is created.
	 */
	protected abstract String getAboutHtml();

	/** Called when the activity is first created. */
	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.act_content);
		((TextView) findViewById(R.id.txtContent)).setText(Html.fromHtml(getAboutHtml()));
	}
}
