/*
 * Checks the chapter screen through user actions, starting each test from the first book of the
 * main list: moving between chapters, zoom limits, the keep-screen-on toggle, and sharing a verse.
 * The tests rely on the bundled text having three chapters in the first book and on AppSettings
 * starting at zoom level 0.
 */
package com.zenlelor.android.BibleUK;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.graphics.drawable.BitmapDrawable;
import android.net.Uri;
import android.view.Menu;
import android.view.View;
import android.view.WindowManager;
import android.widget.TextView;

import org.junit.Before;
import org.junit.Test;
import org.robolectric.fakes.RoboMenu;

import com.zenlelor.android.BibleLib.ChapterActivity;
import com.zenlelor.android.BibleLib.util.AppSettings;

/**
 * Inherits the app start and the screen helpers from AppTest.
 */
public class ChapterTest extends AppTest {

	private ChapterActivity chapter;

	/**
	 * Runs after AppTest.startApp, so main already exists when the first book is opened.
	 */
	@Before
	public void openGenesis() {
		chapter = openBook(0);
	}

	/**
	 * Builds and prepares a fresh menu each call, so enabled states and icons reflect the current
	 * settings.
	 */
	private Menu menu() {
		Menu menu = new RoboMenu(chapter);
		chapter.onCreateOptionsMenu(menu);
		chapter.onPrepareOptionsMenu(menu);
		return menu;
	}

	/**
	 * Renders the first verse's row anew, so the size follows the current zoom level.
	 */
	private float textSize() {
		return ((TextView) verseRow(chapter, 0).findViewById(R.id.verse_text)).getTextSize();
	}

	private void click(int itemId, int times) {
		for (int i = 0; i < times; i++)
			shadowOf(chapter).clickMenuItem(itemId);
	}

	@Test
	public void readsAndMovesBetweenChapters() {
		// Chapter 1 of 3 is shown after opening the first book.
		assertEquals("Розділ  1/3", navigationText(chapter));
		assertEquals(3, verses(chapter).getCount());
		assertEquals("На початку Бог створив небо та землю.", verse(chapter, 0).getText());

		View right = chapter.findViewById(R.id.nav_btn_right), left = chapter.findViewById(R.id.nav_btn_left);
		// Three clicks from chapter 1 still end on 3/3, so the next button stops at the last
		// chapter; likewise three back clicks stop at chapter 1.
		for (int i = 0; i < 3; i++)
			right.performClick();
		assertEquals("Розділ  3/3", navigationText(chapter));
		assertTrue(verse(chapter, 0).getText().startsWith("А змій"));
		for (int i = 0; i < 3; i++)
			left.performClick();
		assertEquals("Розділ  1/3", navigationText(chapter));
		assertEquals(1, verse(chapter, 0).getNumber());
	}

	@Test
	public void zoomChangesTheTextSizeWithinItsLimits() {
		float size = textSize();
		click(R.id.mnm_zoom_in, 1);
		assertTrue(textSize() > size);
		assertTrue(menu().findItem(R.id.mnm_zoom_in).isEnabled());

		// Six more steps from level 1 would reach 7, but the level is clamped at MAX_ZOOM 5, and
		// zoom in is then disabled.
		click(R.id.mnm_zoom_in, 6);
		assertEquals(5, AppSettings.getZoomLevel());
		assertFalse(menu().findItem(R.id.mnm_zoom_in).isEnabled());
		assertTrue(menu().findItem(R.id.mnm_zoom_out).isEnabled());

		// Eleven steps down from 5 would reach -6 and are clamped at MIN_ZOOM -4, below the
		// starting size.
		click(R.id.mnm_zoom_out, 11);
		assertEquals(-4, AppSettings.getZoomLevel());
		assertTrue(textSize() < size);
		assertFalse(menu().findItem(R.id.mnm_zoom_out).isEnabled());
	}

	@Test
	public void stayAwakeKeepsTheScreenOnAndLightsTheLamp() {
		// The pixel at (16, 16) of the icon tells the lit and unlit lamp icons apart.
		int lampOff = ((BitmapDrawable) menu().findItem(R.id.mnm_stay_awake).getIcon()).getBitmap().getPixel(16, 16);
		click(R.id.mnm_stay_awake, 1);
		assertTrue((chapter.getWindow().getAttributes().flags & WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON) != 0);
		int lampOn = ((BitmapDrawable) menu().findItem(R.id.mnm_stay_awake).getIcon()).getBitmap().getPixel(16, 16);
		assertNotEquals(lampOff, lampOn);

		click(R.id.mnm_stay_awake, 1);
		// A second toggle clears the flag and restores the unlit icon.
		assertEquals(0, chapter.getWindow().getAttributes().flags & WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);
		assertEquals(lampOff, ((BitmapDrawable) menu().findItem(R.id.mnm_stay_awake).getIcon()).getBitmap().getPixel(16, 16));
	}

	@Test
	public void sharesAVerse() {
		String link = chapter.getString(R.string.zenlelor_bible_link);
		chapter.findViewById(R.id.nav_btn_right).performClick();
		String verse = "Бут 2:2 " + verse(chapter, 1).getText();
		// The verse with its reference is longer than 116 characters, so the tweet check below
		// tests the cut.
		assertTrue(verse.length() > 116);

		// Each choice long-presses the second verse of chapter 2 and picks a share item from its
		// menu.
		choose(verses(chapter), 1, R.id.mnm_share_facebook);
		assertEquals("http://www.facebook.com/sharer.php?u=" + link,
				shadowOf(chapter).getNextStartedActivity().getDataString());

		choose(verses(chapter), 1, R.id.mnm_share_tweteer);
		Uri tweet = shadowOf(chapter).getNextStartedActivity().getData();
		// Spaces must be encoded, and the text parameter holds the first 116 characters of the
		// reference and verse.
		assertFalse(tweet.toString().contains(" "));
		assertEquals(verse.substring(0, 116), tweet.getQueryParameter("text"));
		assertEquals(link, tweet.getQueryParameter("url"));

		choose(verses(chapter), 1, R.id.mnm_share_more);
		Intent chooser = shadowOf(chapter).getNextStartedActivity();
		assertEquals(Intent.ACTION_CHOOSER, chooser.getAction());
		Intent send = chooser.getParcelableExtra(Intent.EXTRA_INTENT);
		// The chooser wraps a send intent whose text is the reference and verse, a blank line,
		// then the link.
		assertEquals(verse + "\n\n" + link, send.getStringExtra(Intent.EXTRA_TEXT));
	}
}
