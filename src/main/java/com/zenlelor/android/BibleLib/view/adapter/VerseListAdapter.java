/*
 * Shows a chapter's verses, one row each, with the number marked by a star for favorites, text
 * color and size from the user's settings, and bookmarked rows tinted with the palette color
 * stored on the bookmark.
 */
package com.zenlelor.android.BibleLib.view.adapter;

import java.util.List;

import android.content.Context;
import android.graphics.Color;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.TextView;

import com.zenlelor.android.BibleLib.R;
import com.zenlelor.android.BibleLib.model.Bookmark;
import com.zenlelor.android.BibleLib.model.Verse;
import com.zenlelor.android.BibleLib.util.AppSettings;

/**
 * Verses of a chapter, a row each
 */
public class VerseListAdapter extends ArrayAdapter<Verse> {

	/**
	 * Bookmark colors indexed by the number stored on a bookmark.
	 */
	private int[] palette;

	public VerseListAdapter(Context context, List<Verse> verses) {
		super(context, R.layout.verse_row, verses);
		// Read once when the adapter is built.
		palette = context.getResources().getIntArray(R.array.bookmark_colors);
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		View row = convertView;
		if (row == null)
			row = LayoutInflater.from(getContext()).inflate(R.layout.verse_row, parent, false);
		Verse verse = getItem(position);
		Bookmark m = verse.getBookmark();
		// Bookmarked rows take the palette's light colors, so their text is black
		int textColor = getContext().getResources().getColor(
				AppSettings.getColorScheme() == 0 || m != null ? R.color.black : R.color.white);
		// Zoom level 0 is 18sp, each step 2sp
		float textSize = 18 + 2 * AppSettings.getZoomLevel();

		TextView number = (TextView) row.findViewById(R.id.verse_no);
		// Favorites get a trailing star after the number, for example "3 ★".
		number.setText(verse.getNumber() + (verse.isFavorite() ? " ★" : ""));
		TextView text = (TextView) row.findViewById(R.id.verse_text);
		text.setText(verse.getText());
		// Number and text share color and size; zoom -4 gives 10sp and zoom 5 gives 28sp.
		for (TextView view : new TextView[] { number, text }) {
			view.setTextColor(textColor);
			view.setTextSize(textSize);
		}
		// Rows without a bookmark are transparent so the screen's own background shows through.
		row.setBackgroundColor(m != null ? palette[m.getColor()] : Color.TRANSPARENT);
		return row;
	}
}
