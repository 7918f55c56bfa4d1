/*
 * Shows one chapter of a book as a verse list with previous and next buttons, and lets the user
 * favorite, bookmark with a note, or share a verse from a long-press menu. onCreate reads the
 * book, chapter and optional verse numbers from the launching intent, lets a saved chapter number
 * override the chapter, then calls loadChapter, which builds a fresh adapter; navigation and the
 * zoom menu items reload through the same method. The context-menu handler stores the pressed
 * item's position in contextMenuInfo, and toggleFavorite and showNoteDialog read the verse at that
 * stored position, so it must be set before they run. Favorites and bookmarks are written through
 * AppSettings and mirrored on the Verse objects before the list is redrawn.
 */
package com.zenlelor.android.BibleLib;

import android.app.Activity;
import android.content.ActivityNotFoundException;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.view.ContextMenu;
import android.view.Menu;
import android.view.MenuInflater;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.AdapterView;
import android.widget.ListView;

import com.google.android.gms.ads.AdView;
import com.zenlelor.android.BibleLib.dialog.NoteDialog;
import com.zenlelor.android.BibleLib.model.Bookmark;
import com.zenlelor.android.BibleLib.model.BibleLibrary;
import com.zenlelor.android.BibleLib.model.BibleType;
import com.zenlelor.android.BibleLib.model.Book;
import com.zenlelor.android.BibleLib.model.Chapter;
import com.zenlelor.android.BibleLib.model.Verse;
import com.zenlelor.android.BibleLib.util.AdHelper;
import com.zenlelor.android.BibleLib.util.AppSettings;
import com.zenlelor.android.BibleLib.view.Navigation;
import com.zenlelor.android.BibleLib.view.adapter.VerseListAdapter;

import java.util.List;

/**
 * Chapter list
 */
public class ChapterActivity extends Activity
{

	/**
	 * Filled from a string resource in onCreate before the first loadChapter, which builds the bar
	 * text as prefix, two spaces, then chapter over count, e.g. "<prefix>  3/50" for chapter 3 of
	 * a 50-chapter book.
	 */
	String titlePrefix = "";
	Book book;
	/**
	 * One-based chapter number, kept within 1 and the book's chapter count by navigate, and saved
	 * under "chNo" across recreation.
	 */
	int chapterNo;
	Chapter chapter;
	Navigation navigationBar;
	ListView verseList;
	private AdView adView = null;
	/**
	 * Replaced only when a selected menu item carries non-null info, so a selection without info
	 * reuses the last long-pressed position.
	 */
	private AdapterView.AdapterContextMenuInfo contextMenuInfo = null;

	/**
	 * Get facebook share link
	 * 
	 * @return URL to share with Facebook
	 */
	private String facebookShareUrl(String text) {
		return "http://www.facebook.com/sharer.php?u=" + getBibleLink();
	}

	private String verseShareText(int position) {
		Verse v = chapter.getVerses().get(position);
		// The list position indexes the current chapter's verses; chapter 3, verse 16 gives
		// "<short name> 3:16 <verse text>".
		return String.format("%s %d:%d %s", book.getShortName(), chapterNo, v.getNumber(), v.getText());
	}

	/**
	 * Get Twitter share link
	 * 
	 * @return URL to share with Twitter
	 */
	private String twitterShareUrl(String text) {
		// A 200-character verse keeps only its first 116 characters, which are then URL-encoded
		// and followed by the app link as a separate parameter.
		final int MAX_LEN = 116;
		if (text.length() > MAX_LEN)
			text = text.substring(0, MAX_LEN);
		return "https://twitter.com/intent/tweet?text=" + Uri.encode(text) + "&url="
				+ getBibleLink();
	}

	private String getBibleLink() {
		return getResources().getString(R.string.zenlelor_bible_link);
	}

	private void toggleFavorite() {
		// Get data
		Verse verse = chapter.getVerses().get(contextMenuInfo.position);

		// Storage and the in-memory flag change together, so the next context menu, which reads
		// isFavorite, shows the matching title.
		if (verse.isFavorite()) {
			// Remove from favorites
			AppSettings.getInstance().removeFavorite(book.getNumber(), chapter.getNumber(), verse.getNumber());
			verse.setFavorite(false);
		} else {
			// Add to favorites
			AppSettings.getInstance().addFavorite(book.getNumber(), chapter.getNumber(), verse.getNumber(), verse.getText());
			verse.setFavorite(true);
		}
		refreshAdapter();
	}

	protected void loadChapter() {
		// A new adapter is built on every call, so navigation and zoom changes both rebuild the
		// rows from the current chapter's verses.
		chapter = book.getChapter(chapterNo);
		List<Verse> source = chapter.getVerses();
		navigationBar.setText(titlePrefix + "  " + chapterNo + "/"
				+ book.getChapterCount());
		VerseListAdapter adapter = new VerseListAdapter(this, source);
		verseList.setAdapter(adapter);
	}

	protected void navigate(int navId) {
		if (navId == R.id.nav_btn_right) { // Next chapter
			// At the last chapter the right button does nothing, at chapter 1 the left one does
			// nothing, and any other view id returns without reloading.
			if (chapterNo == book.getChapterCount())
				return;
			chapterNo++;
		} else if (navId == R.id.nav_btn_left) { // Previous chapter
			if (chapterNo == 1)
				return;
			chapterNo--;
		} else
			return;
		loadChapter();
	}

	/**
	 * Bookmark verses
	 * 
	 * @param verse Verse to save
	 */
	protected void saveBookmark(Verse verse, int color, String note) {
		Bookmark m = verse.getBookmark();
		// A color of -1 means delete; the verse's bookmark is cleared only when storage reports at
		// least one row removed.
		if(color == -1) {
			if (AppSettings.getInstance().deleteBookmark(book.getNumber(), chapter.getNumber(), verse.getNumber()) > 0) {
				verse.setBookmark(null);
			    // Verse removed
		    }
		} else {
			if(m == null) {
				if(AppSettings.getInstance().addBookmark(book.getNumber(), chapter.getNumber(), verse.getNumber(), verse.getText(), note, color) > 0) {
					// Note added
					m = new Bookmark(color, note);
				}
			} else {
				if(AppSettings.getInstance().updateBookmark(book.getNumber(), chapter.getNumber(), verse.getNumber(), note, color) > 0){
					//Note updated
					m = new Bookmark(color, note);
				}
			}
			// If the add or update reports zero rows, m keeps its earlier value (null for a new
			// bookmark, the old one for an update), so the verse still matches storage.
			verse.setBookmark(m);
		}
	}

	/**
	 * Refresh all data into the listview
	 */
	protected void refreshAdapter() {
		((VerseListAdapter) this.verseList.getAdapter()).notifyDataSetChanged();
	}

	/**
	 * Show or hide keep awake
	 */
	protected void updateKeepAwake() {
		if (AppSettings.isKeepScreenOn()) {
			getWindow().addFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);
		} else {
			getWindow().clearFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);
		}
	}
	/**
	 * Show full note dialog
	 */
	protected void showNoteDialog() {
		// Get data
		final Verse verse = chapter.getVerses().get(contextMenuInfo.position);
		Bookmark m = verse.getBookmark();
		
		// Full reference
		String ref = AdHelper.formatReference(book.getShortName(), chapter.getNumber(), verse.getNumber());
		// With no bookmark, the dialog opens with color -1 and an empty note.
		final NoteDialog noteDialog = new NoteDialog(this, ref, m!=null? m.getColor() : -1, m!=null?m.getNote():"");
		noteDialog.setOnSaveListener(new NoteDialog.OnSaveListener() {
			
			@Override
			public void onSave(int color, String note) {
				// The verse was captured when the dialog opened, so saving targets that verse even
				// if another item is long-pressed meanwhile.
				saveBookmark(verse, color, note);
				refreshAdapter();
			}
		});
		noteDialog.show(); 
	}

	// Navigation click listener
	View.OnClickListener navClickListener = new View.OnClickListener() {
		@Override
		public void onClick(View v) {
			navigate(v.getId());
		}
	};

	@Override
	public boolean onContextItemSelected(MenuItem item) {
		// Remember
		AdapterView.AdapterContextMenuInfo ci = (AdapterView.AdapterContextMenuInfo) item
				.getMenuInfo();
		// Keeps the previous position when the item has no menu info.
		if (ci != null)
			contextMenuInfo = ci;

		Intent startShare = null;
		// Bookmark and favorite leave startShare null, so they end by returning the superclass
		// result.
		if (item.getItemId() == R.id.mnm_bookmark) {
			showNoteDialog();
		} else if (item.getItemId() == R.id.mnm_favorite) {
			toggleFavorite();
		} else if (item.getItemId() == R.id.mnm_share_facebook) {
			startShare = new Intent(Intent.ACTION_VIEW);
			startShare.setData(Uri.parse(facebookShareUrl(verseShareText(contextMenuInfo.position))));
		} else if (item.getItemId() == R.id.mnm_share_tweteer) {
			startShare = new Intent(Intent.ACTION_VIEW);
			startShare.setData(Uri.parse(twitterShareUrl(verseShareText(contextMenuInfo.position))));
		} else if (item.getItemId() == R.id.mnm_share_more) {
			Intent sendIntent = new Intent(Intent.ACTION_SEND);
			sendIntent.setType("text/plain");
			sendIntent.putExtra(Intent.EXTRA_SUBJECT, AdHelper.getShareSubject(this, true));
			sendIntent.putExtra(Intent.EXTRA_TEXT, verseShareText(contextMenuInfo.position)+"\n\n"+getBibleLink());
			// If no activity can take the send intent, the exception is swallowed and the screen
			// stays as it is.
			try {
				startActivity(Intent.createChooser(sendIntent,
						getString(R.string.str_share)));
			} catch (ActivityNotFoundException ex) {
			}
			
			return true;
		}

		// If not sharing activity, default
		return (startShare == null) ? super.onContextItemSelected(item)
				: startShareActivity(startShare);
	}

	// Start a sharing activity and return true for ContextMenuItemSelected
	private boolean startShareActivity(Intent startShare) {
		startActivity(startShare);
		return true;
	}

	/** Called when the activity is first created. */
	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.act_chapter_base);

		// Set background color
		((ViewGroup) findViewById(R.id.root)).setBackgroundColor(getResources()
				.getColor(
						AppSettings.getColorScheme() == 0 ? R.color.white : R.color.black));

		verseList = (ListView) findViewById(R.id.list);
		navigationBar = (Navigation) findViewById(R.id.navigation);

		// Book number
		Bundle b = getIntent().getExtras();
		int bookN = b.getInt("bookNo");
		// The book number comes from the "bookNo" extra; an unknown number yields null and the
		// activity closes before any view uses the book.
		book = BibleLibrary.getInstance(this).getBook(bookN);

		if (book == null) {
			finish();
			return;
		}
		chapterNo = b.getInt("chNo");

		// A saved chapter wins over the intent's, so after recreation the user stays on the
		// chapter they navigated to; 0 means nothing was saved.
		if (savedInstanceState != null) {
			int cno = savedInstanceState.getInt("chNo", 0);
			if (cno > 0)
				chapterNo = cno;
		}

		navigationBar.getLeftButton().setOnClickListener(navClickListener);
		navigationBar.getRightButton().setOnClickListener(navClickListener);

		String fullBookName = book.getName();
		// A name such as "Abc (Xyz)" is cut at " (" to "Abc"; names without that marker are used
		// whole.
		int pos = fullBookName.indexOf(" (");
		if (pos != -1)
			fullBookName = fullBookName.substring(0, pos);
		navigationBar.setTitle(BibleLibrary.getInstance().formatBookTitle(fullBookName));
		// Set title
		setTitle(BibleLibrary.getInstance().getCurrentType() == BibleType.OT ? getString(R.string.str_ot)
				: getString(R.string.str_nt));

		// Create context menu
		verseList
				.setOnCreateContextMenuListener(new View.OnCreateContextMenuListener() {
					@Override
					public void onCreateContextMenu(ContextMenu menu, View v,
							ContextMenu.ContextMenuInfo menuInfo) {
						getMenuInflater().inflate(R.menu.verse_list_menu, menu);

						// Check with bookmarked value
						if (menuInfo != null) {
							AdapterView.AdapterContextMenuInfo ci = (AdapterView.AdapterContextMenuInfo) menuInfo;
							Verse currentVerse = chapter.getVerses().get(ci.position);
							// Renames the favorite item to its remove label when the pressed verse
							// is already a favorite.
							if (currentVerse.isFavorite()) {
								menu.findItem(R.id.mnm_favorite).setTitle(
										getString(R.string.str_favorite_rm));
							}
						}
					}
				});

		// Must be set before loadChapter so the first bar text carries the prefix.
		titlePrefix = getString(R.string.str_chapter);
		updateKeepAwake();

		loadChapter();

		// Select verse if requested
		int verseNo = b.getInt("verseNo");
		if (verseNo > 0) {
			// The verse number is one-based while list positions start at 0; a missing extra reads
			// as 0 and selects nothing.
			verseList.setSelection(verseNo - 1);
		}

		adView = AdHelper.setupAdView(this, R.id.advertisement);
	}

	@Override
	public boolean onCreateOptionsMenu(Menu menu) {
		MenuInflater inflater = getMenuInflater();
		inflater.inflate(R.menu.chapter_menu, menu);
		return true;
	}

	@Override
	public void onDestroy() {
		try {
			// Errors while destroying the ad are ignored so super.onDestroy always runs.
			if (adView != null)
				adView.destroy();
		} catch (Exception ex) {

		}
		super.onDestroy();
	}

	@Override
	public boolean onOptionsItemSelected(MenuItem item) {
		// Handle item selection
		boolean done = true;
		if (item.getItemId() == R.id.mnm_zoom_in) {
			// Each zoom step reloads the chapter so the rebuilt rows pick up the new level.
			AppSettings.zoomIn();
			loadChapter();
		} else if (item.getItemId() == R.id.mnm_zoom_out) {
			AppSettings.zoomOut();
			loadChapter();
		} else if (item.getItemId() == R.id.mnm_stay_awake) {
			// Flip the keep screen on value
			AppSettings.setKeepScreenOn(!AppSettings.isKeepScreenOn());
			// Update to the users preference
			updateKeepAwake();
		} else {
			done = super.onOptionsItemSelected(item);
		}
		return done;
	}

	@Override
	public boolean onPrepareOptionsMenu(Menu menu) {

		// Enable or disable zoom items
		menu.findItem(R.id.mnm_zoom_out)
				.setEnabled(AppSettings.getZoomLevel() != AppSettings.MIN_ZOOM);
		menu.findItem(R.id.mnm_zoom_in).setEnabled(
				AppSettings.getZoomLevel() != AppSettings.MAX_ZOOM);

		// Update stay awake indicator
		MenuItem stayAwake = menu.findItem(R.id.mnm_stay_awake);
		if (AppSettings.isKeepScreenOn()) {
			stayAwake.setIcon(R.drawable.lamp_on);
		} else {
			stayAwake.setIcon(R.drawable.lamp_off);
		}
		return super.onPrepareOptionsMenu(menu);
	}

	@Override
	protected void onSaveInstanceState(Bundle outState) {
		super.onSaveInstanceState(outState);
		// Stores the current chapter for the restore step in onCreate.
		if (outState != null)
			outState.putInt("chNo", chapterNo);
	}

}
