/*
 * Checks the main screen and the book library against the bundled text. The main list shows four
 * books, and opening one starts a chapter screen for that book's number. The About menu item opens
 * a screen that quotes the ad text. The library reports a testament for each book and returns null
 * outside its books and chapters.
 */
package com.zenlelor.android.BibleUK;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.widget.ListAdapter;
import android.widget.TextView;

import org.junit.Test;

import com.zenlelor.android.BibleLib.ChapterActivity;
import com.zenlelor.android.BibleLib.model.BibleLibrary;
import com.zenlelor.android.BibleLib.model.BibleType;
import com.zenlelor.android.BibleLib.model.Book;
import com.zenlelor.android.BibleLib.util.AdHelper;

public class MainScreenTest extends AppTest {

	@Test
	public void listsBooksAndOpensTheFirstChapter() {
		ListAdapter books = main.getListView().getAdapter();
		assertEquals(4, books.getCount());
		assertEquals("Буття", books.getItem(0));
		assertEquals("Від Матвія", books.getItem(2));

		ChapterActivity chapter = openBook(2);
		// List position 2 carries book number 40, so positions in the list are not book numbers.
		assertEquals(40, chapter.getIntent().getIntExtra("bookNo", 0));
		assertEquals("ВІД МАТВІЯ", ((TextView) chapter.findViewById(R.id.nav_title)).getText().toString());
		// The navigation text reads chapter 1 of 3, with two spaces after the word.
		assertEquals("Розділ  1/3", navigationText(chapter));
		assertEquals("Новий Завіт", chapter.getTitle().toString());
	}

	@Test
	public void aboutShowsTheAppName() {
		shadowOf(main).clickMenuItem(R.id.mnm_about);
		AboutActivity about = started(main, AboutActivity.class);
		String text = ((TextView) about.findViewById(R.id.txtContent)).getText().toString();
		assertTrue(text.contains("\"" + AdHelper.getAdText(about, false) + "\""));
	}

	@Test
	public void libraryKnowsItsBooksChaptersAndTestaments() {
		BibleLibrary library = BibleLibrary.getInstance();
		// Book 3 is not among the library's books, so getBook returns null for it.
		assertNull(library.getBook(3));
		assertEquals(BibleType.OTNT, library.getContentType());
		assertEquals(BibleType.OT, library.getTypeOfBook(39));
		assertEquals(BibleType.NT, library.getTypeOfBook(40));

		Book genesis = library.getBook(1);
		// Fetching book 1 switches the current type to the Old Testament.
		assertEquals(BibleType.OT, library.getCurrentType());
		// Chapters count from 1 and this book has three, so both 0 and 4 give null.
		assertNull(genesis.getChapter(0));
		assertNotNull(genesis.getChapter(3));
		assertNull(genesis.getChapter(4));
	}
}
