/*
 * Opens a writable SQLite database through a new DBOpenHelper, built from the given context on
 * every call.
 */
package it.mf.android.db;

import android.content.Context;
import android.database.sqlite.SQLiteDatabase;

public class DBUtil {

	public static SQLiteDatabase getWriteableDB(Context con) {
		DBOpenHelper helper = new DBOpenHelper(con);

		return helper.getWritableDatabase();
	}
}
