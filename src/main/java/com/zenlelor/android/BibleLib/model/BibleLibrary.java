package com.zenlelor.android.BibleLib.model;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStreamReader;
import java.util.ArrayList;
import java.util.List;

import android.content.Context;

import com.zenlelor.android.BibleLib.util.AppSettings;

/**
 * The Bible text, read once from the asset bible.txt: a line "#number|name|short name" starts a
 * book, each line "chapter|verse|text" after it adds a verse.
 */
public class BibleLibrary {

	private static BibleLibrary instance = null;

	private List<Book> oldTestament = new ArrayList<Book>();
	private List<Book> newTestament = new ArrayList<Book>();
	private BibleType currentType;

	private BibleLibrary(Context context) throws IOException {
		BufferedReader reader = new BufferedReader(new InputStreamReader(context.getAssets().open(
				"bible.txt"), "UTF-8"));
		Book book = null;
		String line;
		while ((line = reader.readLine()) != null) {
			// The limit of 3 keeps any '|' inside the verse text as part of the text.
			String[] fields = line.split("\\|", 3);
			if (line.startsWith("#")) {
				// A book line is read as "#number|name|short name"; the '#' is stripped before the
				// number is parsed.
				book = new Book(Integer.parseInt(fields[0].substring(1)), fields[1], fields[2]);
				(getTypeOfBook(book.getNumber()) == BibleType.OT ? oldTestament : newTestament).add(book);
			} else if (fields.length == 3) {
				// A verse line needs a book line before it. Lines with fewer than three fields,
				// such as blank lines, are skipped.
				book.addVerse(Integer.parseInt(fields[0]), new Verse(Integer.parseInt(fields[1]), fields[2]));
			}
		}
		reader.close();
		// Starts on the Old Testament, unless the file has no Old Testament books.
		currentType = oldTestament.isEmpty() ? BibleType.NT : BibleType.OT;
	}

	/**
	 * Get the library, loading it on the first call
	 */
	public static synchronized BibleLibrary getInstance(Context context) {
		// Runs on every call, with the application context, so AppSettings is ready before any
		// book is read.
		AppSettings.init(context.getApplicationContext());
		if (instance == null) {
			try {
				instance = new BibleLibrary(context);
			} catch (IOException e) {
				// Without the text the app cannot go on, so a read failure becomes unchecked.
				throw new RuntimeException(e);
			}
		}
		return instance;
	}

	/**
	 * Get the library loaded by getInstance(Context)
	 */
	public static BibleLibrary getInstance() {
		// Returns null until getInstance(Context) has run once.
		return instance;
	}

	/**
	 * Get a book and make its testament the current one
	 * 
	 * @return the book, or null when the library has no such book
	 */
	public Book getBook(int bookNo) {
		// Searches only the testament that the number belongs to. Book 40 is looked for among the
		// New Testament books only.
		for (Book book : getTypeOfBook(bookNo) == BibleType.OT ? oldTestament : newTestament) {
			if (book.getNumber() == bookNo) {
				currentType = getTypeOfBook(bookNo);
				return book;
			}
		}
		return null;
	}

	public BibleType getCurrentType() {
		return currentType;
	}

	public BibleType getContentType() {
		if (newTestament.isEmpty())
			return BibleType.OT;
		// An empty library counts as OT.
		return oldTestament.isEmpty() ? BibleType.NT : BibleType.OTNT;
	}

	/**
	 * Books 1-39 are the Old Testament, the rest the New Testament
	 */
	public BibleType getTypeOfBook(int bookNo) {
		// The number 39 is the last Old Testament book, 40 the first New Testament one.
		return bookNo > 39 ? BibleType.NT : BibleType.OT;
	}

	public List<Book> getOldTestamentBooks() {
		return oldTestament;
	}

	public List<Book> getNewTestamentBooks() {
		return newTestament;
	}

	/**
	 * Book title as the navigation bar shows it
	 */
	public String formatBookTitle(String name) {
		// Uses the default locale.
		return name.toUpperCase();
	}
}
