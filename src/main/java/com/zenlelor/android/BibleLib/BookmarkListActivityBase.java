/*
 * Lists the user's saved verses and lets the user open or delete them, with subclasses supplying
 * the rows, the context menu resource and the list type (1 or 2). On each resume, loadList fetches
 * the rows again and swaps in a fresh adapter. A tap opens ChapterActivity at the verse. The
 * delete item of the long-press menu removes the row from AppSettings, as a bookmark or a favorite
 * depending on the list type, and then reloads the list.
 */
package com.zenlelor.android.BibleLib;

import java.util.List;

import android.app.ListActivity;
import android.content.Intent;
import android.os.Bundle;
import android.view.ContextMenu;
import android.view.LayoutInflater;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.ListView;
import android.widget.TextView;

import com.zenlelor.android.BibleLib.model.BibleLibrary;
import com.zenlelor.android.BibleLib.model.Bookmark;
import com.zenlelor.android.BibleLib.util.AdHelper;
import com.zenlelor.android.BibleLib.util.AppSettings;

/**
 * A list of saved verses: bookmarks (list type 1) or favorites (list type 2)
 */
public abstract class BookmarkListActivityBase extends ListActivity {

	/**
	 * Rows currently shown by the adapter; click and context-menu positions are mapped back
	 * through this list, so it must be replaced together with the adapter.
	 */
	private List<Bookmark> bookmarks;

	protected abstract List<Bookmark> getBookmarks();

	protected abstract int getMenuResId();

	protected abstract int getListType();

	/** Called when the activity is first created. */
	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// Without this registration a long press would not open the menu built in
		// onCreateOptionsMenu's counterpart below.
		registerForContextMenu(getListView());
	}

	@Override
	protected void onResume() {
		super.onResume();
		// Reloading here shows bookmarks or favorites added or removed on other screens when the
		// user returns.
		loadList();
	}

	protected void loadList() {
		bookmarks = getBookmarks();
		setListAdapter(new ArrayAdapter<Bookmark>(this, R.layout.list_row, bookmarks) {
			@Override
			public View getView(int position, View convertView, ViewGroup parent) {
				View row = convertView;
				if (row == null)
					row = LayoutInflater.from(getContext()).inflate(R.layout.list_row, parent, false);
				Bookmark m = getItem(position);
				// The library must already be loaded by BibleLibrary.getInstance(Context); getBook
				// also makes this book's testament the current one.
				String shortName = BibleLibrary.getInstance().getBook(m.getBookNo()).getShortName();
				((TextView) row.findViewById(R.id.row_ref)).setText(AdHelper.formatReference(
						shortName, m.getChapterNo(), m.getVerseNo()));
				((TextView) row.findViewById(R.id.row_text)).setText(m.getText());
				TextView note = (TextView) row.findViewById(R.id.row_note);
				note.setText(m.getNote());
				// Only list type 1 (bookmarks) shows the note; favorites hide the view so it takes
				// no space.
				note.setVisibility(getListType() == 1 ? View.VISIBLE : View.GONE);
				return row;
			}
		});
	}

	@Override
	protected void onListItemClick(ListView l, View v, int position, long id) {
		Bookmark m = bookmarks.get(position);
		Intent intent = new Intent(this, ChapterActivity.class);
		intent.putExtra("bookNo", m.getBookNo());
		intent.putExtra("chNo", m.getChapterNo());
		intent.putExtra("verseNo", m.getVerseNo());
		startActivity(intent);
	}

	@Override
	public void onCreateContextMenu(ContextMenu menu, View v, ContextMenu.ContextMenuInfo menuInfo) {
		getMenuInflater().inflate(getMenuResId(), menu);
	}

	@Override
	public boolean onContextItemSelected(MenuItem item) {
		// Any other item is passed to the default handling.
		if (item.getItemId() != R.id.mnm_delete)
			return super.onContextItemSelected(item);
		// The menu's position is the adapter position, which matches the bookmarks list built in
		// loadList.
		Bookmark m = bookmarks.get(((AdapterView.AdapterContextMenuInfo) item.getMenuInfo()).position);
		if (getListType() == 1) {
			AppSettings.getInstance().deleteBookmark(m.getBookNo(), m.getChapterNo(), m.getVerseNo());
		} else {
			AppSettings.getInstance().removeFavorite(m.getBookNo(), m.getChapterNo(), m.getVerseNo());
		}
		// Refetches the rows so the deleted verse disappears and positions stay in step with the
		// adapter.
		loadList();
		return true;
	}
}
