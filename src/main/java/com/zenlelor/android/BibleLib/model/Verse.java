/*
 * Holds a verse's number and text plus two user fields, the favorite flag and the bookmark, which
 * Book.getChapter clears and refills from AppSettings each time the chapter is fetched.
 */
package com.zenlelor.android.BibleLib.model;

/**
 * A verse of a chapter, with the user's favorite flag and bookmark
 */
public class Verse {

	private int number;
	private String text;
	/**
	 * Both start empty and are only meaningful after Book.getChapter has filled them in.
	 */
	private boolean favorite = false;
	private Bookmark bookmark = null;

	public Verse(int number, String text) {
		this.number = number;
		this.text = text;
	}

	public int getNumber() {
		return number;
	}

	public String getText() {
		return text;
	}

	public boolean isFavorite() {
		return favorite;
	}

	public void setFavorite(boolean favorite) {
		this.favorite = favorite;
	}

	public Bookmark getBookmark() {
		return bookmark;
	}

	public void setBookmark(Bookmark bookmark) {
		this.bookmark = bookmark;
	}
}
