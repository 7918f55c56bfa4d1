package com.zenlelor.android.BibleLib.model;

import java.util.ArrayList;
import java.util.List;

import com.zenlelor.android.BibleLib.util.AppSettings;

/**
 * A book of the Bible
 */
public class Book {

	private int number;
	private String name, shortName;
	private List<Chapter> chapters = new ArrayList<Chapter>();

	public Book(int number, String name, String shortName) {
		this.number = number;
		this.name = name;
		this.shortName = shortName;
	}

	/**
	 * Add a verse, opening its chapter when the chapter is new
	 */
	void addVerse(int chapterNo, Verse verse) {
		// Chapters must arrive in order from 1 with no gaps; the verse of chapter n goes to list
		// index n - 1.
		if (chapterNo > chapters.size())
			chapters.add(new Chapter(chapterNo));
		chapters.get(chapterNo - 1).getVerses().add(verse);
	}

	public int getNumber() {
		return number;
	}

	public String getName() {
		return name;
	}

	public String getShortName() {
		return shortName;
	}

	public int getChapterCount() {
		return chapters.size();
	}

	/**
	 * Get a chapter with the user's favorites and bookmarks filled in
	 * 
	 * @return the chapter, or null when the book has no such chapter
	 */
	public Chapter getChapter(int chapterNo) {
		// Chapters are numbered from 1; 0 and values past the end give null.
		if (chapterNo < 1 || chapterNo > chapters.size())
			return null;
		// The same Chapter object is returned on every call, so its flags are cleared and refilled
		// each time.
		Chapter chapter = chapters.get(chapterNo - 1);
		List<Bookmark> favorites = AppSettings.getInstance().getFavorites(number, chapterNo);
		List<Bookmark> markers = AppSettings.getInstance().getMarkers(number, chapterNo);
		for (Verse verse : chapter.getVerses()) {
			verse.setFavorite(false);
			verse.setBookmark(null);
			for (Bookmark f : favorites) {
				if (f.getVerseNo() == verse.getNumber())
					verse.setFavorite(true);
			}
			for (Bookmark m : markers) {
				// Each verse has at most one bookmark, because the table key includes the verse.
				if (m.getVerseNo() == verse.getNumber())
					verse.setBookmark(m);
			}
		}
		return chapter;
	}
}
