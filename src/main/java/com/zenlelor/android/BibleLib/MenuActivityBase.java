/*
 * Shows every book of the library as a single list, Old Testament books first, then New Testament
 * ones. Tapping a book opens ChapterActivity at chapter 1 of it. The options menu opens search or
 * the saved-verse list.
 */
package com.zenlelor.android.BibleLib;

import java.util.ArrayList;
import java.util.List;

import android.app.ListActivity;
import android.content.Intent;
import android.os.Bundle;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.widget.ArrayAdapter;
import android.widget.ListView;

import com.zenlelor.android.BibleLib.model.BibleLibrary;
import com.zenlelor.android.BibleLib.model.Book;

/**
 * Main screen: the books of the library, Old Testament first
 */
public class MenuActivityBase extends ListActivity {

	private List<Book> books = new ArrayList<Book>();

	/** Called when the activity is first created. */
	@Override
	public void onCreate(Bundle savedInstanceState) {
		// Loads the Bible text on first use and initialises AppSettings with the application
		// context before anything on this screen reads them.
		BibleLibrary library = BibleLibrary.getInstance(this);
		super.onCreate(savedInstanceState);

		// The order of books here fixes the list positions; names is built from the same list, so
		// a tapped position indexes the same book.
		books.addAll(library.getOldTestamentBooks());
		books.addAll(library.getNewTestamentBooks());
		List<String> names = new ArrayList<String>();
		for (Book book : books) {
			names.add(book.getName());
		}
		setListAdapter(new ArrayAdapter<String>(this, android.R.layout.simple_list_item_1, names));
	}

	@Override
	protected void onListItemClick(ListView l, View v, int position, long id) {
		Intent intent = new Intent(this, ChapterActivity.class);
		intent.putExtra("bookNo", books.get(position).getNumber());
		// Every book opens at its first chapter; no verse is passed.
		intent.putExtra("chNo", 1);
		startActivity(intent);
	}

	@Override
	public boolean onCreateOptionsMenu(Menu menu) {
		getMenuInflater().inflate(R.menu.main_menu, menu);
		return true;
	}

	@Override
	public boolean onOptionsItemSelected(MenuItem item) {
		if (item.getItemId() == R.id.mnm_search) {
			startActivity(new Intent(this, SearchActivity.class));
		} else if (item.getItemId() == R.id.mnm_bookmarks) {
			startActivity(new Intent(this, UserBookmarksActivityBase.class));
		} else {
			// Items other than search and bookmarks get the default handling, which reports them
			// as not handled.
			return super.onOptionsItemSelected(item);
		}
		return true;
	}
}
