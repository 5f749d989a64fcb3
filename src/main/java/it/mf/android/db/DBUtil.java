package it.mf.android.db;

import android.content.Context;
import android.database.sqlite.SQLiteDatabase;

public class DBUtil {

	public static SQLiteDatabase getWriteableDB(Context con) {
		DBOpenHelper ophe = new DBOpenHelper(con);

		SQLiteDatabase db = ophe.getWritableDatabase();
		return db;
	}
}
