/*
 * Provides a bar with previous and next buttons, a title and a text line, inflated from the
 * navigation layout. Callers reach the buttons through the getters to attach their own handlers
 * and fill the two text views through the setters.
 */
package com.zenlelor.android.BibleLib.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.zenlelor.android.BibleLib.R;

/**
 * Navigation bar: previous button, title and text, next button
 */
public class Navigation extends LinearLayout {

	public Navigation(Context context, AttributeSet attrs) {
		super(context, attrs);
		// The layout's children become children of this bar, so the getters find them by id.
		LayoutInflater.from(context).inflate(R.layout.navigation, this);
	}

	/**
	 * Looked up on each call rather than cached.
	 */
	public Button getLeftButton() {
		return (Button) findViewById(R.id.nav_btn_left);
	}

	public Button getRightButton() {
		return (Button) findViewById(R.id.nav_btn_right);
	}

	public void setTitle(String title) {
		((TextView) findViewById(R.id.nav_title)).setText(title);
	}

	public void setText(String text) {
		((TextView) findViewById(R.id.nav_text)).setText(text);
	}
}
