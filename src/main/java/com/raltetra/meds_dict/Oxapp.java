/*
 * Holds state shared by every screen in one Application object that registers itself as the static
 * instance in onCreate, so getInstance returns null before then. The database handle comes in
 * through setDatabase and is used by both writers here, History (an inner class that reaches the
 * outer handle) and updateFavorite, so neither works until it is set. The current word, word list
 * and list mode are plain fields, so a screen reading them sees whatever another screen last
 * stored.
 */
package com.raltetra.meds_dict;

import android.app.Application;
import android.content.ContentValues;
import android.database.sqlite.SQLiteDatabase;
import android.graphics.Typeface;
import android.speech.tts.TextToSpeech;

import com.raltetra.frag.DbSchema;

import java.util.ArrayList;

/**
 * Application state shared by the screens: the open database, the current word and list, the
 * list mode and the text to speech engine.
 */
public class Oxapp extends Application {

	private static Oxapp instance;

	private DictDatabase dbHelper;
	private SQLiteDatabase database;
	private DictEntry currentWord;
	private ArrayList<DictEntry> wordList;
	/**
	 * 0 all words, 1 favourites, 2 recent.
	 */
	private int listMode = 0;
	private Typeface typeface;
	private TextToSpeech textToSpeech;
	private final History history = new History();

	/**
	 * Words whose details were shown, kept in the Recent table once each, the latest last.
	 */
	public class History {
		public void add(DictEntry entry) {
			// Deleting any earlier Recent row for this keyword id before inserting keeps one row
			// per word and moves a word shown again to the newest row: showing ids 5, 7, then 5
			// leaves rows for 7 then 5.
			database.delete(DbSchema.recentTable, DbSchema.keyWordIdColumn + "=?", new String[]{String.valueOf(entry.id)});
			ContentValues values = new ContentValues();
			values.put(DbSchema.keyWordIdColumn, entry.id);
			values.put("KeyWord", entry.keyword);
			values.put("Definition", entry.definition);
			values.put("Pronunciation", entry.pronunciation);
			values.put(DbSchema.favColumn, entry.fav);
			database.insert(DbSchema.recentTable, null, values);
		}
	}

	public static Oxapp getInstance() {
		return instance;
	}

	@Override
	public void onCreate() {
		super.onCreate();
		instance = this;
		textToSpeech = new TextToSpeech(this, new TextToSpeech.OnInitListener() {
			@Override
			public void onInit(int status) {
			}
		});
	}

	public String getDataPath() {
		// The trailing slash lets callers append a file name directly, as the dictionary file path
		// is built.
		return getApplicationInfo().dataDir + "/";
	}

	/**
	 * Saves the entry's favourite state to its dictionary row.
	 */
	public void updateFavorite(DictEntry entry) {
		ContentValues values = new ContentValues();
		values.put(DbSchema.favColumn, entry.fav);
		// Matches on entry.id, the dictionary id, not recentId, and writes only the Dict row; this
		// method leaves the Fav copied into Recent unchanged.
		database.update(DbSchema.dictTable, values, "_id=?", new String[]{String.valueOf(entry.id)});
	}

	public History getHistory() {
		return history;
	}

	public DictEntry getCurrentWord() {
		return currentWord;
	}

	public void setCurrentWord(DictEntry currentWord) {
		this.currentWord = currentWord;
	}

	public ArrayList<DictEntry> getWordList() {
		return wordList;
	}

	public void setWordList(ArrayList<DictEntry> wordList) {
		this.wordList = wordList;
	}

	public int getListMode() {
		return listMode;
	}

	public void setListMode(int listMode) {
		this.listMode = listMode;
	}

	public void setTypeface(Typeface typeface) {
		this.typeface = typeface;
	}

	public TextToSpeech getTextToSpeech() {
		return textToSpeech;
	}

	public DictDatabase getDbHelper() {
		return dbHelper;
	}

	public void setDbHelper(DictDatabase dbHelper) {
		this.dbHelper = dbHelper;
	}

	public SQLiteDatabase getDatabase() {
		return database;
	}

	public void setDatabase(SQLiteDatabase database) {
		this.database = database;
	}
}
