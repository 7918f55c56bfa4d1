/*
 * Drives the search screen opened from the main menu. Typing a phrase and tapping Search starts a
 * search whose results fill the list only once idle() runs. Tests cover matching all words or a
 * quoted phrase, limiting the search to one testament or book, opening a chapter at a hit, closing
 * the screen mid-search, and a blank phrase. The search field holds the screen opened in
 * openSearch.
 */
package com.zenlelor.android.BibleUK;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.text.Spanned;
import android.text.style.StyleSpan;
import android.view.View;
import android.widget.EditText;
import android.widget.ListAdapter;
import android.widget.Spinner;
import android.widget.TextView;
import android.widget.ToggleButton;

import org.junit.Before;
import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowPausedAsyncTask;
import org.robolectric.shadows.ShadowToast;

import com.zenlelor.android.BibleLib.ChapterActivity;
import com.zenlelor.android.BibleLib.SearchActivity;
import com.zenlelor.android.BibleLib.model.SearchResult;

public class SearchTest extends AppTest {

	private SearchActivity search;

	@Before
	public void openSearch() {
		// The search task runs at once, its result is delivered by idle()
		ShadowPausedAsyncTask.overrideExecutor(Runnable::run);
		shadowOf(main).clickMenuItem(R.id.mnm_search);
		search = started(main, SearchActivity.class);
	}

	/** Types the phrase and taps Search; the result is delivered by idle(). */
	private static void startSearch(SearchActivity screen, String phrase) {
		((EditText) screen.findViewById(R.id.txtSearch)).setText(phrase);
		screen.findViewById(R.id.btnSearch).performClick();
	}

	/**
	 * Returns the adapter only after idle, so its count reflects the finished search.
	 */
	private ListAdapter search(String phrase) {
		startSearch(search, phrase);
		idle();
		return search.getListAdapter();
	}

	private SearchResult result(int position) {
		return (SearchResult) search.getListAdapter().getItem(position);
	}

	@Test
	public void findsVersesWithAllWordsOrAPhrase() {
		// Unquoted words must all appear in a verse, in any order; here only verse 3 holds both.
		assertEquals(1, search("Бог світло").getCount());
		assertEquals(3, result(0).getVerseNo());
		View row = search.getListAdapter().getView(0, null, search.getListView());
		assertEquals("Бут 1:3", ((TextView) row.findViewById(R.id.row_ref)).getText().toString());
		Spanned text = (Spanned) ((TextView) row.findViewById(R.id.row_text)).getText();
		// Matched words are marked with style spans; this row has three, and the third covers
		// "Бог".
		StyleSpan[] marks = text.getSpans(0, text.length(), StyleSpan.class);
		assertEquals(3, marks.length);
		assertEquals("Бог", text.subSequence(text.getSpanStart(marks[2]), text.getSpanEnd(marks[2])).toString());

		assertEquals(1, search("дня сьомого").getCount());
		// Quotes require the words in the given order, so the reversed phrase finds nothing while
		// "сьомого дня" finds the verse in chapter 2.
		assertEquals(0, search("\"дня сьомого\"").getCount());
		assertEquals(1, search("\"сьомого дня\"").getCount());
		assertEquals(2, result(0).getChapterNo());
	}

	@Test
	public void searchesOneTestamentOrOneBook() {
		ToggleButton ot = (ToggleButton) search.findViewById(R.id.tgbOT);
		ToggleButton nt = (ToggleButton) search.findViewById(R.id.tgbNT);
		Spinner books = (Spinner) search.findViewById(R.id.spnBooks);
		assertTrue(ot.isChecked());
		assertEquals("Буття", books.getItemAtPosition(1));

		// Choosing the New Testament refills the book spinner, so its position 1 now holds that
		// testament's first book.
		nt.performClick();
		assertEquals("Від Матвія", books.getItemAtPosition(1));
		// Clicking the testament that is already chosen leaves it checked and the Old Testament
		// unchecked.
		nt.performClick();
		assertTrue(nt.isChecked());
		assertFalse(ot.isChecked());
		assertEquals(3, search("Ісус").getCount());

		ot.performClick();
		assertTrue(search("та").getCount() > 1);
		// Spinner position 2 is book 2, as the result's getBookNo shows. idle lets the selection
		// take effect before the next search.
		books.setSelection(2);
		idle();
		assertEquals(1, search("та").getCount());
		assertEquals(2, result(0).getBookNo());
	}

	@Test
	public void opensTheChapterAtAResult() {
		search("сьомого");
		shadowOf(search.getListView()).performItemClick(0);
		ChapterActivity chapter = started(search, ChapterActivity.class);
		assertEquals("Розділ  2/3", navigationText(chapter));
		assertEquals(2, chapter.getIntent().getIntExtra("verseNo", 0));
	}

	@Test
	public void resultsReachTheListWhenTheSearchEndsAndNotAfterTheScreenCloses() {
		startSearch(search, "Бог");
		// Before idle the list is still empty, so results arrive only once the task's result is
		// delivered.
		assertEquals(0, search.getListAdapter().getCount());
		idle();
		assertEquals(4, search.getListAdapter().getCount());

		ActivityController<SearchActivity> screen = Robolectric.buildActivity(SearchActivity.class,
				search.getIntent()).setup();
		startSearch(screen.get(), "Бог");
		Dialog progress = ShadowDialog.getLatestDialog();
		// Destroying the second screen mid-search dismisses its progress dialog; after idle,
		// exactly one toast has been shown in the test.
		screen.destroy();
		assertFalse(progress.isShowing());
		idle();
		assertEquals(1, ShadowToast.shownToastCount());
	}

	@Test
	public void emptyPhraseSearchesNothing() {
		assertEquals(0, search("  ").getCount());
		// A blank phrase gives no results and opens no progress dialog.
		assertNull(ShadowDialog.getLatestDialog());
	}
}
