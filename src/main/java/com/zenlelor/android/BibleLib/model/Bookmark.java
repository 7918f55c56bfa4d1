/*
 * Holds a saved verse as read back from AppSettings: its location, its text, and for bookmarks a
 * palette color and note, while favorites carry color -1 and no note.
 */
package com.zenlelor.android.BibleLib.model;

/**
 * A saved verse: a bookmark with its color and note, or a favorite
 */
public class Bookmark {

	private int color;
	private String note;
	private int bookNo, chapterNo, verseNo;
	private String text;

	/**
	 * Book, chapter and verse stay 0 and text stays null with this constructor.
	 */
	public Bookmark(int color, String note) {
		this.color = color;
		this.note = note;
	}

	/**
	 * Fills the location and text on top of color and note, in the column order AppSettings.query
	 * reads.
	 */
	public Bookmark(int bookNo, int chapterNo, int verseNo, String text, int color, String note) {
		this(color, note);
		this.bookNo = bookNo;
		this.chapterNo = chapterNo;
		this.verseNo = verseNo;
		this.text = text;
	}

	public int getColor() {
		return color;
	}

	public String getNote() {
		return note;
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
