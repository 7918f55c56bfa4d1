/*
 * Exercises saving verses through the chapter screen's context menu and reading them back from the
 * stored settings and the saved-verse lists. Bookmarks carry a note and a color chosen in a
 * dialog. Favorites are a toggle shown as a star on the verse number. Both survive reopening the
 * chapter. The saved lists sit in two tabs whose screens can open a verse or delete it, and the
 * settings queries treat a zero book or chapter as any.
 */
package com.zenlelor.android.BibleUK;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.graphics.drawable.ColorDrawable;
import android.view.MenuItem;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.Spinner;
import android.widget.TabHost;
import android.widget.TextView;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowDialog;

import com.zenlelor.android.BibleLib.ChapterActivity;
import com.zenlelor.android.BibleLib.UserBookmarksActivityBase;
import com.zenlelor.android.BibleLib.UserFavsActivityBase;
import com.zenlelor.android.BibleLib.UserMarkersActivityBase;
import com.zenlelor.android.BibleLib.dialog.NoteDialog;
import com.zenlelor.android.BibleLib.util.AppSettings;

public class SavedVersesTest extends AppTest {

	/** Saves a verse's bookmark with a note and a spinner position; returns the note shown before. */
	private String bookmark(ChapterActivity chapter, int position, String note, int colorItem) {
		// Picks the bookmark item from the verse's context menu, which opens the note dialog that
		// is read next as the latest dialog.
		choose(verses(chapter), position, R.id.mnm_bookmark);
		NoteDialog dialog = (NoteDialog) ShadowDialog.getLatestDialog();
		// Read before being overwritten, so callers can check that the dialog opens prefilled with
		// the stored note.
		String shown = ((EditText) dialog.findViewById(R.id.txtNote)).getText().toString();
		((EditText) dialog.findViewById(R.id.txtNote)).setText(note);
		((Spinner) dialog.findViewById(R.id.spnColor)).setSelection(colorItem);
		dialog.findViewById(R.id.btnSave).performClick();
		return shown;
	}

	private String rowNumber(ChapterActivity chapter, int position) {
		return ((TextView) verseRow(chapter, position).findViewById(R.id.verse_no)).getText().toString();
	}

	@Test
	public void bookmarksAVerseWithANoteAndAColor() {
		ChapterActivity chapter = openBook(0);
		bookmark(chapter, 1, "Темрява", 2);
		// Spinner item 2 colors the row with palette entry 1 and is stored as color 1, so the
		// stored color is the spinner position minus one; item 4 below is stored as 3.
		int[] palette = chapter.getResources().getIntArray(R.array.bookmark_colors);
		assertEquals(palette[1], ((ColorDrawable) verseRow(chapter, 1).getBackground()).getColor());

		chapter = openBook(0);
		assertEquals("Темрява", verse(chapter, 1).getBookmark().getNote());
		assertEquals(1, verse(chapter, 1).getBookmark().getColor());
		// Saving again returns the note that was shown, so the dialog opened with the earlier note
		// and the new save replaces it.
		assertEquals("Темрява", bookmark(chapter, 1, "Безодня", 4));

		chapter = openBook(0);
		assertEquals("Безодня", verse(chapter, 1).getBookmark().getNote());
		assertEquals(3, verse(chapter, 1).getBookmark().getColor());
		// An empty note with spinner item 0 removes the bookmark, both on this screen and after
		// reopening the chapter.
		bookmark(chapter, 1, "", 0);
		assertNull(verse(chapter, 1).getBookmark());
		assertNull(verse(openBook(0), 1).getBookmark());
	}

	@Test
	public void favoritesAVerse() {
		ChapterActivity chapter = openBook(0);
		choose(verses(chapter), 0, R.id.mnm_favorite);
		// A favorite verse shows a star after its number; removing the favorite brings back the
		// plain number.
		assertEquals("1 ★", rowNumber(chapter, 0));

		chapter = openBook(0);
		assertTrue(verse(chapter, 0).isFavorite());
		// Long-pressing a favorite verse changes the second menu item to its removal wording.
		MenuItem item = (MenuItem) shadowOf(longPress(verses(chapter), 0)).getAdapter().getItem(1);
		assertEquals("Видалити з обраного", item.getTitle().toString());
		choose(verses(chapter), 0, R.id.mnm_favorite);
		assertEquals("1", rowNumber(chapter, 0));
		assertFalse(verse(openBook(0), 0).isFavorite());
	}

	@Test
	public void listsSavedVersesInTabs() {
		ChapterActivity chapter = openBook(2);
		bookmark(chapter, 0, "Родовід", 1);
		choose(verses(chapter), 1, R.id.mnm_favorite);

		shadowOf(main).clickMenuItem(R.id.mnm_bookmarks);
		TabHost tabs = started(main, UserBookmarksActivityBase.class).getTabHost();
		Intent markersTab = shadowOf(shadowOf(tabs).getSpecByTag("Закладки")).getContentAsIntent();
		Intent favsTab = shadowOf(shadowOf(tabs).getSpecByTag("Обране")).getContentAsIntent();
		assertEquals(UserMarkersActivityBase.class.getName(), markersTab.getComponent().getClassName());
		assertEquals(UserFavsActivityBase.class.getName(), favsTab.getComponent().getClassName());

		// The markers tab's own intent is used to build its screen directly, so its list can be
		// driven.
		UserMarkersActivityBase markers = Robolectric.buildActivity(UserMarkersActivityBase.class, markersTab).setup().get();
		ListView list = markers.getListView();
		assertEquals(1, list.getCount());
		// The rows are read only after idle, once pending work for the list has run.
		idle();
		assertEquals("Мт 1:1", ((TextView) list.getChildAt(0).findViewById(R.id.row_ref)).getText().toString());
		assertEquals("Родовід", ((TextView) list.getChildAt(0).findViewById(R.id.row_note)).getText().toString());
		shadowOf(list).performItemClick(0);
		// Clicking the row starts a chapter screen at book 40, chapter 1, verse 1, matching the
		// bookmark saved on the first verse of list position 2.
		Intent open = shadowOf(markers).getNextStartedActivity();
		assertEquals(40, open.getIntExtra("bookNo", 0));
		assertEquals(1, open.getIntExtra("chNo", 0));
		assertEquals(1, open.getIntExtra("verseNo", 0));
		// Deleting through the row's context menu empties the list and also clears the verse's
		// bookmark.
		choose(list, 0, R.id.mnm_delete);
		assertEquals(0, list.getCount());
		assertNull(verse(openBook(2), 0).getBookmark());

		UserFavsActivityBase favs = Robolectric.buildActivity(UserFavsActivityBase.class, favsTab).setup().get();
		assertEquals(1, favs.getListView().getCount());
		choose(favs.getListView(), 0, R.id.mnm_delete);
		assertEquals(0, favs.getListView().getCount());
		assertFalse(verse(openBook(2), 1).isFavorite());
	}

	@Test
	public void savedVerseListsTakeZeroAsAny() {
		AppSettings settings = AppSettings.getInstance();
		settings.addBookmark(1, 1, 1, "", "", 0);
		settings.addBookmark(1, 2, 1, "", "", 0);
		settings.addBookmark(40, 1, 1, "", "", 0);
		settings.addFavorite(1, 1, 2, "");
		// Arguments are book then chapter, and 0 means any. That gives three bookmarks in all, two
		// in book 1, and one in book 1 chapter 2. Favorites are kept apart, so only one is
		// counted.
		assertEquals(3, settings.getMarkers(0, 0).size());
		assertEquals(2, settings.getMarkers(1, 0).size());
		assertEquals(1, settings.getMarkers(1, 2).size());
		assertEquals(1, settings.getFavorites(0, 0).size());
	}

	@Test
	public void writesReportNoRowsWhenNothingMatches() {
		AppSettings settings = AppSettings.getInstance();
		settings.addFavorite(1, 1, 1, "");
		// A favorite at the same verse is not a bookmark, so update and delete touch no rows and
		// return 0.
		assertEquals(0, settings.updateBookmark(1, 1, 1, "", 0));
		assertEquals(0, settings.deleteBookmark(1, 1, 1));
		assertEquals(1, settings.addBookmark(1, 1, 1, "", "", 0));
		// Adding a bookmark that already exists inserts nothing and returns 0.
		assertEquals(0, settings.addBookmark(1, 1, 1, "", "", 0));
	}
}
