/*
 * Keeps display preferences (keep screen on, color scheme, zoom level) in a private
 * shared-preferences file and the user's saved verses in a SQLite table in user.db, all behind one
 * static instance. init must run before getInstance or any static accessor, since those read
 * instance without a check; BibleLibrary.getInstance(Context) calls it. Bookmarks and favorites
 * share the table, told apart by type, and the primary key over type, book, chapter and verse lets
 * one verse be both a bookmark and a favorite but never twice the same kind.
 */
package com.zenlelor.android.BibleLib.util;

import java.util.ArrayList;
import java.util.List;

import android.content.ContentValues;
import android.content.Context;
import android.content.SharedPreferences;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

import com.zenlelor.android.BibleLib.model.Bookmark;

/**
 * User settings, kept in shared preferences, and the user's saved verses, kept in one table whose
 * type column is 1 for bookmarks and 2 for favorites
 */
public class AppSettings extends SQLiteOpenHelper {

	private static final String TABLE = "user_verses";
	/**
	 * Matches exactly one row by its full primary key; the arguments come from key(), in the same
	 * order.
	 */
	private static final String KEY = "type = ? AND book = ? AND chapter = ? AND verse = ?";
	private static final int TYPE_MARKER = 1, TYPE_FAVORITE = 2;
	/**
	 * Zoom levels are clamped to this range, so level 0 is the default and there are five steps up
	 * and four down.
	 */
	public static final int MIN_ZOOM = -4, MAX_ZOOM = 5;

	private static AppSettings instance = null;

	private final Context context;
	private final SharedPreferences prefs;

	private AppSettings(Context context) {
		// The database file is created on first access, when onCreate builds the table.
		super(context, "user.db", null, 1);
		this.context = context;
		prefs = context.getSharedPreferences("settings", Context.MODE_PRIVATE);
	}

	/**
	 * Open the settings of the given application context
	 */
	public static void init(Context context) {
		// A call with the same context keeps the existing helper; a different context gets a fresh
		// one.
		if (instance == null || instance.context != context)
			instance = new AppSettings(context);
	}

	public static AppSettings getInstance() {
		return instance;
	}

	@Override
	public void onCreate(SQLiteDatabase db) {
		db.execSQL("CREATE TABLE " + TABLE + " (type INTEGER, book INTEGER, chapter INTEGER, "
				+ "verse INTEGER, text TEXT, note TEXT, color INTEGER, "
				+ "PRIMARY KEY (type, book, chapter, verse))");
	}

	@Override
	public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
	}

	public static boolean isKeepScreenOn() {
		return instance.prefs.getBoolean("keepScreenOn", false);
	}

	public static void setKeepScreenOn(boolean keepScreenOn) {
		instance.prefs.edit().putBoolean("keepScreenOn", keepScreenOn).apply();
	}

	/**
	 * @return 0 for a white background, 1 for a black one
	 */
	public static int getColorScheme() {
		return instance.prefs.getInt("colorScheme", 0);
	}

	public static int getZoomLevel() {
		return instance.prefs.getInt("zoomLevel", 0);
	}

	public static void zoomIn() {
		setZoomLevel(getZoomLevel() + 1);
	}

	public static void zoomOut() {
		setZoomLevel(getZoomLevel() - 1);
	}

	private static void setZoomLevel(int level) {
		// Clamps to the range, so zoomIn at 5 computes 6 and stores 5 again, and zoomOut at -4
		// stores -4.
		level = Math.max(MIN_ZOOM, Math.min(MAX_ZOOM, level));
		instance.prefs.edit().putInt("zoomLevel", level).apply();
	}

	/**
	 * The values follow the placeholder order of KEY: type, book, chapter, verse.
	 */
	private static String[] key(int type, int book, int chapter, int verse) {
		return new String[] { String.valueOf(type), String.valueOf(book), String.valueOf(chapter),
				String.valueOf(verse) };
	}

	/**
	 * @return the number of rows written
	 */
	private int insert(int type, int book, int chapter, int verse, String text, String note, int color) {
		ContentValues values = new ContentValues();
		values.put("type", type);
		values.put("book", book);
		values.put("chapter", chapter);
		values.put("verse", verse);
		values.put("text", text);
		values.put("note", note);
		values.put("color", color);
		// SQLiteDatabase.insert returns -1 on failure, for example when the same verse already has
		// a row of this type, so a second add returns 0 and leaves the old row as it was.
		return getWritableDatabase().insert(TABLE, null, values) == -1 ? 0 : 1;
	}

	public int addBookmark(int book, int chapter, int verse, String text, String note, int color) {
		return insert(TYPE_MARKER, book, chapter, verse, text, note, color);
	}

	public int updateBookmark(int book, int chapter, int verse, String note, int color) {
		ContentValues values = new ContentValues();
		values.put("note", note);
		values.put("color", color);
		// Only note and color change; the stored text stays. Returns 0 when the verse has no
		// bookmark.
		return getWritableDatabase().update(TABLE, values, KEY, key(TYPE_MARKER, book, chapter, verse));
	}

	public int deleteBookmark(int book, int chapter, int verse) {
		// Returns the number of rows removed, 0 when the verse had no bookmark.
		return getWritableDatabase().delete(TABLE, KEY, key(TYPE_MARKER, book, chapter, verse));
	}

	public int addFavorite(int book, int chapter, int verse, String text) {
		// Favorites are stored with no note and color -1.
		return insert(TYPE_FAVORITE, book, chapter, verse, text, null, -1);
	}

	public int removeFavorite(int book, int chapter, int verse) {
		return getWritableDatabase().delete(TABLE, KEY, key(TYPE_FAVORITE, book, chapter, verse));
	}

	/**
	 * Bookmarks of a chapter; book 0 means every book, chapter 0 every chapter
	 */
	public List<Bookmark> getMarkers(int book, int chapter) {
		return query(TYPE_MARKER, book, chapter);
	}

	/**
	 * Favorites of a chapter; book 0 means every book, chapter 0 every chapter
	 */
	public List<Bookmark> getFavorites(int book, int chapter) {
		return query(TYPE_FAVORITE, book, chapter);
	}

	private List<Bookmark> query(int type, int book, int chapter) {
		// The filter grows only for nonzero arguments: query(2, 0, 0) gives "type = ?" with ["2"],
		// all favorites, while query(1, 1, 3) adds book and chapter with ["1", "1", "3"].
		String where = "type = ?";
		List<String> args = new ArrayList<String>();
		args.add(String.valueOf(type));
		if (book != 0) {
			where += " AND book = ?";
			args.add(String.valueOf(book));
		}
		if (chapter != 0) {
			where += " AND chapter = ?";
			args.add(String.valueOf(chapter));
		}
		List<Bookmark> list = new ArrayList<Bookmark>();
		Cursor c = getReadableDatabase().query(TABLE,
				new String[] { "book", "chapter", "verse", "text", "color", "note" }, where,
				args.toArray(new String[0]), null, null, "book, chapter, verse");
		while (c.moveToNext()) {
			// Column indexes follow the projection above and match the order of the Bookmark
			// constructor's arguments.
			list.add(new Bookmark(c.getInt(0), c.getInt(1), c.getInt(2), c.getString(3), c.getInt(4),
					c.getString(5)));
		}
		// The cursor is closed before returning so the list is independent of the database.
		c.close();
		return list;
	}
}
