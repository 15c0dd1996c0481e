package com.raltetra.meds_dict;

import android.content.Context;
import android.database.sqlite.SQLiteDatabase;

import com.raltetra.frag.DbSchema;

/**
 * Opens the extracted dictionary file in the app's data folder.
 */
public class DictDatabase {

	private SQLiteDatabase database;

	/** The file lies in the data folder that Oxapp names, so the context is not kept. */
	public DictDatabase(Context context) {
	}

	public void open() {
		// Opened read-write so favourites and the Recent table can be written; getDatabase()
		// returns null until open() has run.
		database = SQLiteDatabase.openDatabase(Oxapp.getInstance().getDataPath() + DbSchema.prefsFileName,
				null, SQLiteDatabase.OPEN_READWRITE);
	}

	public SQLiteDatabase getDatabase() {
		return database;
	}
}
