/*
 * Shows one search result per row: its reference and its verse text, with each occurrence of the
 * search words in bold. Words are matched against a lower-cased copy of the text, and the spans
 * are set on the original text at the same offsets.
 */
package com.zenlelor.android.BibleLib.view.adapter;

import java.util.List;

import android.content.Context;
import android.graphics.Typeface;
import android.text.SpannableString;
import android.text.style.StyleSpan;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.TextView;

import com.zenlelor.android.BibleLib.R;
import com.zenlelor.android.BibleLib.model.BibleLibrary;
import com.zenlelor.android.BibleLib.model.SearchResult;
import com.zenlelor.android.BibleLib.util.AdHelper;

/**
 * Search results, a row each, with the search words in bold
 */
public class SearchResultAdapter extends ArrayAdapter<SearchResult> {

	/**
	 * Expected in lower case, since they are searched in the lower-cased text.
	 */
	private List<String> words;

	public SearchResultAdapter(Context context, List<SearchResult> results, List<String> words) {
		super(context, R.layout.list_row, results);
		this.words = words;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		View row = convertView;
		if (row == null)
			row = LayoutInflater.from(getContext()).inflate(R.layout.list_row, parent, false);
		SearchResult result = getItem(position);
		// Needs the library loaded by BibleLibrary.getInstance(Context); getBook also switches the
		// current testament.
		String shortName = BibleLibrary.getInstance().getBook(result.getBookNo()).getShortName();
		((TextView) row.findViewById(R.id.row_ref)).setText(AdHelper.formatReference(shortName,
				result.getChapterNo(), result.getVerseNo()));

		// The words are lower case, so they are looked up in the lower case text
		SpannableString text = new SpannableString(result.getText());
		String lowerText = result.getText().toLowerCase();
		for (String word : words) {
			// Each search resumes after the end of the previous match, so overlapping matches are
			// not counted: "aa" in "aaa" bolds only offsets 0 to 2.
			for (int i = lowerText.indexOf(word); i != -1; i = lowerText.indexOf(word, i + word.length())) {
				text.setSpan(new StyleSpan(Typeface.BOLD), i, i + word.length(), 0);
			}
		}
		((TextView) row.findViewById(R.id.row_text)).setText(text);
		// Search rows share the bookmark row layout but have no note.
		row.findViewById(R.id.row_note).setVisibility(View.GONE);
		return row;
	}
}
