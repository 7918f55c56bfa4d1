package com.zenlelor.android.BibleLib;

import android.app.ListActivity;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.AsyncTask;
import android.os.Bundle;
import android.os.Handler;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.view.inputmethod.InputMethodManager;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.Button;
import android.widget.EditText;
import android.widget.Spinner;
import android.widget.Toast;
import android.widget.ToggleButton;

import com.zenlelor.android.BibleLib.model.Book;
import com.zenlelor.android.BibleLib.model.BibleLibrary;
import com.zenlelor.android.BibleLib.model.BibleType;
import com.zenlelor.android.BibleLib.model.Chapter;
import com.zenlelor.android.BibleLib.model.SearchResult;
import com.zenlelor.android.BibleLib.model.Verse;
import com.zenlelor.android.BibleLib.util.AppSettings;
import com.zenlelor.android.BibleLib.view.adapter.SearchResultAdapter;

import java.util.ArrayList;
import java.util.List;

/**
 * Search for words in the Bible
 */
public class SearchActivity extends ListActivity implements
		View.OnClickListener, AdapterView.OnItemClickListener {

	private ToggleButton otToggle, ntToggle;
	private Spinner bookSpinner;
	private ProgressDialog progressDialog = null;
	private BibleType bibleType; // OT or NT
	private List<String> searchWords = new ArrayList<String>();
	private List<SearchResult> results = new ArrayList<SearchResult>();
	private SearchResultAdapter resultsAdapter;
	private SearchTask searchTask;
	private final int maxResults = 100;
	private String successText;
	private String verseWord, versesWord;

	/**
	 * Return a description text of the amount of search results.
	 * @param count the number of search results
	 * @param returnEmptyString if the count is zero, return
	 *            an empty string.
	 * @return a description text of the amount of search results
	 */
	private String formatResultCount(int count, boolean returnEmptyString) {
		// With returnEmptyString set, a zero count gives "", so the progress line stays blank
		// until the first match.
		return returnEmptyString && (count == 0) ? "" :
				String.format(successText, count,
					(count == 1 ? this.verseWord : this.versesWord));
	}

	
	StringBuffer statusText;
	private boolean searching = false;
	
	// Populate books drop down list
	private void populateBookSpinner() {
		List<Book> bookList;
		if (this.bibleType == BibleType.OT) {
			bookList = BibleLibrary.getInstance().getOldTestamentBooks();
		} else {
			bookList = BibleLibrary.getInstance().getNewTestamentBooks();
		}

		// Slot 0 holds the "all" entry, so spinner position n is book list index n - 1, as
		// SearchTask assumes.
		int listItem = 1;
		String[] books = new String[bookList.size() + 1];
		books[0] = getResources().getString(R.string.str_all);
		for (Book book : bookList) {
			books[listItem] = book.getName();
			listItem++;
		}

		// Now create an adapter to describe how the items are displayed,
		// adapters are used in several places in android.
		ArrayAdapter<String> adapter = new ArrayAdapter<String>(this,
				android.R.layout.simple_spinner_item, books);

		// Set the drop down item layout
		adapter.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
		this.bookSpinner.setAdapter(adapter);
	}

	protected void applyKeepAwake() {
		if (AppSettings.isKeepScreenOn()) {
			getWindow().addFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);
		} else {
			getWindow().clearFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);
		}
	}

	@Override
	public void onClick(View v) {
		if (v.getId() == R.id.btnSearch) {
			EditText txtSearch = (EditText) findViewById(R.id.txtSearch);
			// Get phrase
			StringBuffer phrase = new StringBuffer(txtSearch.getText()
					.toString().trim());
			// Return if no words were entered
			if (phrase.length() == 0)
				return;
			// Parse the phrase letter-by-letter looking for quotes
			this.searchWords.clear();

			// Each pass removes at least the opening quote, so the loop ends; an unmatched quote
			// takes the rest of the phrase as one term.
			while (phrase.indexOf("\"") > -1) {
				// Look for start of potential phrase
				int start = phrase.indexOf("\"");
				// Last character is a quote
				if (start == phrase.length() - 1) {
					// Word will not be searched for
					phrase.delete(start, phrase.length());
				} else {
					// Check for matching end quote anywhere after the start
					// quote
					int end = phrase.indexOf("\"", start + 1);
					if (end == -1) {
						// If there is no matching end quote, everything after
						// the quote is added to searchWords
						String singleWord = phrase.substring(start + 1);
						// Terms of one character or less are dropped, and terms are kept in
						// descending length order; a new term goes after all terms of equal or
						// greater length.
						if (singleWord.length() > 1) {
							int pos = 0;
							for (String word : this.searchWords) {
								if (word.length() >= singleWord.length()) {
									pos++;
								} else
									break;
							}
							this.searchWords.add(pos, singleWord.toLowerCase());
						}
						phrase.delete(start, phrase.length());
					} else {
						// There is a matching end quote.
						// Everything between the quotes is added to
						// searchWords,
						// and then the quoted portion is deleted.
						String singleWord = phrase.substring(start + 1, end);
						if (singleWord.length() > 1) {
							int pos = 0;
							for (String word : this.searchWords) {
								if (word.length() >= singleWord.length()) {
									pos++;
								} else
									break;
							}
							this.searchWords.add(pos, singleWord.toLowerCase());
						}
						phrase.delete(start, end + 1);
					}

				}
			}
			// All quoted phrases accounted for, so add the remaining words
			if (phrase.length() > 0) {
				// Splitting on single spaces yields empty strings for runs of spaces; the length
				// check below discards them.
				String[] additionalWords = phrase.toString().split(" ");
				for (String addWord : additionalWords) {
					if (addWord.length() > 1) {
						int pos = 0;
						for (String word : this.searchWords) {
							if (word.length() >= addWord.length()) {
								pos++;
							} else
								break;
						}
						this.searchWords.add(pos, addWord.toLowerCase());
					}
				}
			}
			// If every term was dropped, no search starts and the keyboard stays up.
			if (this.searchWords.size() != 0) {
				// Dismiss the soft keyboard
				InputMethodManager imm = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
				imm.hideSoftInputFromWindow(
						txtSearch.getApplicationWindowToken(), InputMethodManager.HIDE_NOT_ALWAYS);

				// Compile the status label's text
				this.statusText = new StringBuffer();
				this.statusText
						.append(getResources().getString(
								R.string.str_searching_for)
								+ " ");
				for (String word : this.searchWords) {
					this.statusText.append("'").append(word).append("', ");
				}
				// Removes the trailing ", " after the last term; safe because searchWords is
				// non-empty here.
				this.statusText.delete(this.statusText.length() - 2,
						this.statusText.length());
				this.statusText.append("\n");

				// Start searching
				this.progressDialog = ProgressDialog.show(
						SearchActivity.this,
						getResources().getString(R.string.str_please_wait),
						statusText.toString(), true, true,
						new DialogInterface.OnCancelListener() {
							@Override
							public void onCancel(DialogInterface dialog) {
								// Cancelling clears the flag, which stops both the background
								// loops and the progress updater.
								searching = false;
							}
						});

				// Clear results and prepare to execute search
				this.results.clear();
				this.resultsAdapter.notifyDataSetChanged();
				progressMessage = "";
				this.searchTask = new SearchTask(this);
				this.searchTask.execute();
				// The updater first runs after 500 ms and then repeats every 250 ms while
				// searching is true.
				this.handler.postDelayed(progressUpdater, 500);
			}
		}
	}
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.act_search);

		// Initialize messages
		successText = getResources().getString(R.string.str_search_success);
		verseWord = getResources().getString(R.string.str_verse);
		versesWord = getResources().getString(R.string.str_verses);

		int bookNo = (getIntent().getExtras() != null) ? getIntent()
				.getExtras().getInt("bookNo") : 0;
		
		// Set background color
		((ViewGroup) findViewById(R.id.root)).setBackgroundColor(getResources()
				.getColor(
						AppSettings.getColorScheme() == 0 ? R.color.white : R.color.black));

		this.otToggle = (ToggleButton) findViewById(R.id.tgbOT);
		this.ntToggle = (ToggleButton) findViewById(R.id.tgbNT);
		this.otToggle.setOnClickListener(this.testamentClickListener);
		this.ntToggle.setOnClickListener(this.testamentClickListener);
		this.bookSpinner = (Spinner) findViewById(R.id.spnBooks);
		
		// Set the correct book
		if (BibleLibrary.getInstance().getContentType() == BibleType.OT) {
			// Set OT toggle
			this.otToggle.setChecked(true);
			this.ntToggle.setVisibility(View.GONE);
			this.bibleType = BibleType.OT;
		} else if (BibleLibrary.getInstance().getContentType() == BibleType.NT) {
			// Set NT toggle
			this.ntToggle.setChecked(true);
			this.otToggle.setVisibility(View.GONE);
			this.bibleType = BibleType.NT;
		} else {
			if (bookNo > 0) {
				this.bibleType = BibleLibrary.getInstance().getTypeOfBook(bookNo);
			} else {
				this.bibleType = BibleType.OT;
			}
			if (this.bibleType == BibleType.OT) {
				otToggle.setChecked(true);
			} else {
				ntToggle.setChecked(true);
				// In the mixed library, New Testament books are numbered after the 39 Old
				// Testament books, so this maps a book number to its spinner position; slot 0 is
				// "all".
				bookNo = bookNo - 39;
			}
		}

		// Populate spinner and set selection
		this.populateBookSpinner();
		// With bookNo 0 this selects the "all" entry.
		this.bookSpinner.setSelection(bookNo);
		this.bookSpinner.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
			@Override
			public void onItemSelected(AdapterView<?> parent, View view,
					int position, long id) {
				// The background task reads this position when it starts, so changing the spinner
				// mid-search does not change the books being searched.
				SearchActivity.this.selectedBook = position;
			}

			@Override
			public void onNothingSelected(AdapterView<?> parent) {
			}
		});

		Button btnSearch = (Button) findViewById(R.id.btnSearch);
		btnSearch.setOnClickListener(this);

		this.resultsAdapter = new SearchResultAdapter(this, this.results,
				this.searchWords);
		setListAdapter(this.resultsAdapter);
		
		registerForContextMenu(getListView());
		getListView().setOnItemClickListener(SearchActivity.this);
		applyKeepAwake();
	}

	@Override
	protected void onDestroy() {
		this.handler.removeCallbacks(this.progressUpdater);
		// A running search stops and delivers nothing to the closed screen
		searching = false;
		if (this.searchTask != null)
			this.searchTask.cancel(false);
		if (this.progressDialog != null)
			this.progressDialog.dismiss();
		this.results.clear();
		this.resultsAdapter.notifyDataSetChanged();
		super.onDestroy();
	}

	@Override
	public void onItemClick(AdapterView<?> av, View view, int position, long id) {
		if (av == this.getListView()) {
			SearchResult result = this.results.get(position);
			if (result != null) {
				// Prepare an bundle and launch the chapter activity.
				Intent viewChapterIntent = new Intent(this, ChapterActivity.class);
				viewChapterIntent.putExtra("bookNo", result.getBookNo());
				viewChapterIntent.putExtra("chNo", result.getChapterNo());
				viewChapterIntent.putExtra("verseNo", result.getVerseNo());
				startActivity(viewChapterIntent);
			}
		}
	}

	// Handle testament toggle button clicks
	private View.OnClickListener testamentClickListener = new View.OnClickListener() {

		@Override
		public void onClick(View v) {
			BibleType newTestament = null;
			if (v.getId() == R.id.tgbOT) {
				// A click that would uncheck the active toggle is undone, so exactly one testament
				// stays selected.
				if (!otToggle.isChecked())
					otToggle.setChecked(true);
				else {
					newTestament = BibleType.OT;
					if (ntToggle.getVisibility() == View.VISIBLE)
						ntToggle.setChecked(false);
				}
			} else if (v.getId() == R.id.tgbNT) {
				if (!ntToggle.isChecked())
					ntToggle.setChecked(true);
				else {
					newTestament = BibleType.NT;
					if (otToggle.getVisibility() == View.VISIBLE)
						otToggle.setChecked(false);
				}
			}
			
			// The spinner is rebuilt only when the testament actually changes, which keeps the
			// current book selection otherwise.
			if (newTestament != null && bibleType != newTestament) {
				bibleType = newTestament;
				populateBookSpinner();
			}
		}
	};

	private int selectedBook = 0;
	private String progressMessage = "";
	private Handler handler = new Handler();

	// Update the search status message every 0.25 seconds while searching.
	private Runnable progressUpdater = new Runnable() {
		public void run() {
			try {
				progressDialog.setMessage(progressMessage);
			} catch (Exception ex) {
			}
			// Repeat
			if (searching) {
				handler.postDelayed(progressUpdater, 250);
			}
		}
	};

	/**
	 * Perform the search in a separate thread
	 */
	private class SearchTask extends AsyncTask<Object, Void, Object> {
		// Context
		private Context context;

		/**
		 * Constructor.
		 * @param context the application context
		 */
		public SearchTask(Context context) {
			this.context = context;
		}

		@Override
		protected Object doInBackground(Object... args) {
			// The flag is set inside the task, so a progress update that runs before the task
			// starts may see it false and stop repeating.
			searching = true;
			// Collected here and handed to the list on the UI thread when the search ends
			List<SearchResult> found = new ArrayList<SearchResult>();
			try {
				List<Book> searchBooks = new ArrayList<Book>();
				if (selectedBook == 0) {
					if (bibleType == BibleType.OT) {
						searchBooks = BibleLibrary.getInstance().getOldTestamentBooks();
					} else {
						searchBooks = BibleLibrary.getInstance().getNewTestamentBooks();
					}
				} else {
					
					if (bibleType == BibleType.OT) {
						searchBooks.add(BibleLibrary.getInstance().getOldTestamentBooks()
								.get(selectedBook - 1));
					} else {
						searchBooks.add(BibleLibrary.getInstance().getNewTestamentBooks()
								.get(selectedBook - 1));
					}
				}

				int currResultCount = 0;
				for (Book book : searchBooks) {
					for (int chapNo = 1; chapNo <= book.getChapterCount(); chapNo++) {
						Chapter chapter = book.getChapter(chapNo);
						// Rebuilt for each chapter and read by progressUpdater on the UI thread,
						// showing the book, chapter and count so far.
						progressMessage = statusText.toString()
								+ book.getName() + ", "
								+ chapter.getNumber() + "\n"
								+ formatResultCount(currResultCount, true);
						for (Verse verse : chapter.getVerses()) {
							boolean allWordsFound = true;
							for (String word : searchWords) {
								// Every term must appear as a substring of the lowercased verse;
								// the terms themselves were already lowercased.
								if (verse.getText().toLowerCase().indexOf(word) == -1) {
									allWordsFound = false;
									break;
								}
							}
							if (allWordsFound) {
								SearchResult searchResult = new SearchResult(
										book.getNumber(), chapter.getNumber(),
										verse.getNumber(), verse.getText());
								found.add(searchResult);
								currResultCount++;

								// The same limit and cancel checks repeat at verse, chapter and
								// book level so one break can leave all three loops.
								if (currResultCount >= maxResults) {
									break;
								} else if (!searching) {
									break;
								}
							}
						}
						if (currResultCount >= maxResults) {
							break;
						} else if (!searching) {
							break;
						}
					}
					if (currResultCount >= maxResults) {
						break;
					} else if (!searching) {
						break;
					}
				}
			} catch (Exception ex) {
			}
			// Any exception ends the search quietly, and whatever was collected so far is still
			// returned.
			return found;
		}

		@Override
		protected void onPostExecute(Object result) {
			if (progressDialog != null)
				progressDialog.dismiss();
			@SuppressWarnings("unchecked")
			List<SearchResult> found = (List<SearchResult>) result;
			results.addAll(found);
			int count = found.size();
			resultsAdapter.notifyDataSetChanged();
			Toast.makeText(this.context, formatResultCount(count, false),
					Toast.LENGTH_SHORT).show();
			// Releasing the activity reference after the toast keeps the finished task from
			// holding it.
			this.context = null;
		}
	}
}
