package com.zenlelor.android.BibleUK;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Intent;
import android.os.Looper;
import android.view.MenuItem;
import android.view.View;
import android.widget.Adapter;
import android.widget.ListView;
import android.widget.TextView;

import org.junit.Before;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowAlertDialog;

import com.zenlelor.android.BibleLib.ChapterActivity;
import com.zenlelor.android.BibleLib.model.Verse;

/**
 * Starts the app as the launcher does; the tests go from screen to screen as a user would.
 */
@RunWith(RobolectricTestRunner.class)
public abstract class AppTest {

	protected MainActivity main;

	@Before
	public void startApp() {
		// setup() creates, starts, and resumes the main screen, as the launcher would.
		main = Robolectric.buildActivity(MainActivity.class).setup().get();
	}

	/** The activity that the given one started last, created from its intent. */
	protected static <T extends Activity> T started(Activity from, Class<T> type) {
		Intent intent = shadowOf(from).getNextStartedActivity();
		// Fails the test when a different screen was started. The new screen is built from the
		// same intent, so its extras arrive.
		assertEquals(type.getName(), intent.getComponent().getClassName());
		return Robolectric.buildActivity(type, intent).setup().get();
	}

	/** Taps a book of the main list. */
	protected ChapterActivity openBook(int position) {
		// Position 0 is the first Old Testament book, because those are listed first.
		shadowOf(main.getListView()).performItemClick(position);
		return started(main, ChapterActivity.class);
	}

	protected static ListView verses(ChapterActivity chapter) {
		return (ListView) chapter.findViewById(R.id.list);
	}

	protected static Verse verse(ChapterActivity chapter, int position) {
		return (Verse) verses(chapter).getItemAtPosition(position);
	}

	/** The row that the chapter's list shows for a verse. */
	protected static View verseRow(ChapterActivity chapter, int position) {
		ListView list = verses(chapter);
		// A null convertView makes the adapter inflate a fresh row, apart from the rows on screen.
		return list.getAdapter().getView(position, null, list);
	}

	protected static String navigationText(ChapterActivity chapter) {
		return ((TextView) chapter.findViewById(R.id.nav_text)).getText().toString();
	}

	protected static void idle() {
		shadowOf(Looper.getMainLooper()).idle();
	}

	/** Long-presses a row and returns the menu that opens. */
	protected static AlertDialog longPress(ListView list, int position) {
		// Runs pending main-looper work first, so the list has child rows to press.
		idle();
		list.showContextMenuForChild(list.getChildAt(position));
		return ShadowAlertDialog.getLatestAlertDialog();
	}

	/** Long-presses a row and chooses an item of its menu. */
	protected static void choose(ListView list, int position, int itemId) {
		AlertDialog menu = longPress(list, position);
		Adapter items = shadowOf(menu).getAdapter();
		for (int i = 0; i < items.getCount(); i++) {
			if (((MenuItem) items.getItem(i)).getItemId() == itemId) {
				shadowOf(menu).clickOnItem(i);
				return;
			}
		}
		// Reached only when the menu has no item with that id.
		throw new AssertionError("no menu item " + itemId);
	}
}
