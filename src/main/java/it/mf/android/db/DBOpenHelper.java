/*
 * Builds and migrates the SQLite database named "db" using statements from QueryHolder. A new
 * database gets all four tables inside one transaction. An older database runs, in ascending
 * order, every upgrade step whose threshold is above its old version; for example, version 4 runs
 * the steps for 5, 6 and 7.
 */
package it.mf.android.db;

import android.content.Context;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

public class DBOpenHelper extends SQLiteOpenHelper {

	protected static int DB_VERSION = 7;
	protected Context con = null;

	public DBOpenHelper(Context context) {
		super(context, "db", null, DB_VERSION);
		con = context;
	}

	public void onCreate(SQLiteDatabase db) {
		try {
			db.beginTransaction();

			db.execSQL(QueryHolder.T_TIMER_CREATE);
			db.execSQL(QueryHolder.T_WIFI_CREATE);
			db.execSQL(QueryHolder.T_NFC_CREATE);
			db.execSQL(QueryHolder.T_GEOFENCE_CREATE);
			
			db.setTransactionSuccessful();

		} catch (Exception e) {
			
		} finally {
			db.endTransaction();
		}
	}

	public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
		if (oldVersion < 2) {
			db.execSQL(QueryHolder.ALTER_T_TIMER);
		}
		
		if (oldVersion < 3) {
			db.execSQL(QueryHolder.T_WIFI_CREATE);
		}
		
		if (oldVersion < 4) {
			db.execSQL(QueryHolder.ALTER_T_TIMER_ADD_MODE);
		}
		
		if (oldVersion < 5) {
			// Failures in these two statements are swallowed, so the later upgrade steps still
			// run.
			try {
				db.execSQL(QueryHolder.ALTER_T_WIFI_ADD_DO_ENABLE);
				db.execSQL(QueryHolder.ALTER_T_WIFI_ADD_WHEN_CONNECTS);
			} catch (Exception e) {
			}
		}
		
		if (oldVersion < 6) {
			db.execSQL(QueryHolder.T_NFC_CREATE);
		}
		
		if (oldVersion < 7) {
			db.execSQL(QueryHolder.T_GEOFENCE_CREATE);
		}
	}
}
