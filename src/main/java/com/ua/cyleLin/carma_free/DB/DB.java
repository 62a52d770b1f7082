/*
 * Wraps an SQLite database of events held in one table, which the nested helper creates the first
 * time the file is opened. A caller must call open before any query or delete, and close when it
 * is done. Every query filters on the good flag and on a substring of the event text, and returns
 * the matching rows as a cursor.
 */
package com.ua.cyleLin.carma_free.DB;

import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

/**
 * The app's events. Good and bad events share one table, told apart by the column good (1 or 0).
 */
public class DB {

	private static final String DB_NAME = "events.db";
	private static final int DB_VERSION = 1;
	private static final String DB_TABLE = "events";
	private static final String DB_CREATE = "create table " + DB_TABLE
			+ " (_id integer primary key autoincrement, category text not null,"
			+ " event text not null, data text, good integer not null);";

	private final Context mCtx;
	private DBHelper mDBHelper;
	private SQLiteDatabase mDB;

	public DB(Context ctx) {
		mCtx = ctx;
	}

	public void open() {
		mDBHelper = new DBHelper(mCtx);
		// getWritableDatabase creates the file and runs onCreate on first use. Until this runs mDB
		// is null, so queries and deletes need open first.
		mDB = mDBHelper.getWritableDatabase();
	}

	public void close() {
		mDBHelper.close();
	}

	public Cursor getMyCarmaDataG() {
		// The flag is passed as the text "1" because selection arguments bind as strings; SQLite
		// turns it into a number when comparing with the integer column.
		return searchByInputText("1", "");
	}

	public Cursor getMyCarmaDataB() {
		return searchByInputText("0", "");
	}

	public Cursor searchByInputTextStatG(CharSequence text) {
		return searchByInputText("1", text);
	}

	public Cursor searchByInputTextStatB(CharSequence text) {
		return searchByInputText("0", text);
	}

	// Events of one kind whose text contains the given text; % and _ in it match themselves.
	private Cursor searchByInputText(String good, CharSequence text) {
		// A backslash, % or _ in the text gets a backslash in front of it, so a_b becomes %a\_b%.
		// Empty text gives %%, which matches every event.
		String like = "%" + text.toString().replaceAll("[\\\\%_]", "\\\\$0") + "%";
		return mDB.query(DB_TABLE, null, "good = ? and event like ? escape '\\'",
				new String[] { good, like }, null, null, null);
	}

	public void delRes(long id) {
		// Deletes by primary key; an id with no row deletes nothing.
		mDB.delete(DB_TABLE, "_id = ?", new String[] { String.valueOf(id) });
	}

	private static class DBHelper extends SQLiteOpenHelper {

		DBHelper(Context context) {
			super(context, DB_NAME, null, DB_VERSION);
		}

		@Override
		public void onCreate(SQLiteDatabase db) {
			db.execSQL(DB_CREATE);
		}

		@Override
		public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
		}
	}
}
