/*
 * Holds a chapter's number and its verses in reading order.
 */
package com.zenlelor.android.BibleLib.model;

import java.util.ArrayList;
import java.util.List;

/**
 * A chapter of a book
 */
public class Chapter {

	private int number;
	private List<Verse> verses = new ArrayList<Verse>();

	public Chapter(int number) {
		this.number = number;
	}

	public int getNumber() {
		return number;
	}

	/**
	 * Gives the list itself, so Book.addVerse appends to it and callers see later changes.
	 */
	public List<Verse> getVerses() {
		return verses;
	}
}
