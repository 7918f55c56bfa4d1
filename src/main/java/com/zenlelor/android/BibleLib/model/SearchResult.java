/*
 * Holds the location and full text of one verse matched by a search, as SearchResultAdapter
 * displays it.
 */
package com.zenlelor.android.BibleLib.model;

/**
 * A verse found by the search
 */
public class SearchResult {

	/**
	 * Book, chapter and verse numbers feed the reference shown on the row.
	 */
	private int bookNo, chapterNo, verseNo;
	private String text;

	public SearchResult(int bookNo, int chapterNo, int verseNo, String text) {
		this.bookNo = bookNo;
		this.chapterNo = chapterNo;
		this.verseNo = verseNo;
		this.text = text;
	}

	public int getBookNo() {
		return bookNo;
	}

	public int getChapterNo() {
		return chapterNo;
	}

	public int getVerseNo() {
		return verseNo;
	}

	public String getText() {
		return text;
	}
}
