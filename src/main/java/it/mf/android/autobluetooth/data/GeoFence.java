/*
 * Keeps location-fence triggers in the SQLite table T_GEOFENCE, one row per fence with centre,
 * radius, days, two flags and a street text. Each Context overload opens a writable database
 * through DBUtil, delegates to the SQLiteDatabase overload and closes the handle in finally; the
 * database overloads leave the handle open so a caller can run several on one connection. loadAll
 * turns every row into a fence via createFromCursor and loadFromCursor, and a static slot holds
 * the fence under edit.
 */
package it.mf.android.autobluetooth.data;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;

import it.mf.android.db.DBUtil;

import java.util.ArrayList;

public class GeoFence extends Trigger {
	
	protected static final String TABLE="T_GEOFENCE";
	/**
	 * Columns fetched by loadAll; loadFromCursor finds them by name, so their order here is free.
	 */
	protected static final String[] allColumns={
		"LATITUDE","LONGITUDE","RADIUS","DAYS","WHEN_CONNECTS","DO_ENABLE","STREET"
	};
	
	protected static GeoFence currentlyEdited=null;
	/**
	 * lat and lon start at 0, which check treats as unset.
	 */
	public double lat=0;
	public double lon=0;
	public double radius=100;
	public boolean whenEnters=true;
	public boolean doEnable=true;
	public String street="";

	public void delete(Context context) {
		SQLiteDatabase db=null;
		try {
			db=DBUtil.getWriteableDB(context);
			delete(db);
		} finally {
			if (db!=null) db.close();
		}
	}
	
	public void delete(SQLiteDatabase db) {
		// Rows match on exact lat, lon and radius, so every row with that centre and radius is
		// removed whatever its days or flags.
		db.delete(TABLE,"LATITUDE="+lat+" AND LONGITUDE="+lon+" AND RADIUS="+radius,null);
	}
	
	public void store(Context context) {
		SQLiteDatabase db=null;
		try {
			db=DBUtil.getWriteableDB(context);
			store(db);
		} finally {
			if (db!=null) db.close();
		}
	}
	
	public boolean store(SQLiteDatabase db) {
		boolean ans=false;
		try {
			ContentValues cv=new ContentValues();
			cv.put("LATITUDE",lat);
			cv.put("LONGITUDE",lon);
			cv.put("RADIUS",radius);
			cv.put("DAYS",days);
			// whenEnters goes into the WHEN_CONNECTS column and is read back from it in
			// loadFromCursor.
			cv.put("WHEN_CONNECTS",whenEnters);
			cv.put("DO_ENABLE",doEnable);
			cv.put("STREET",street);
			long row=db.insert(TABLE,null,cv);
			// insert returns the new row id, or -1 on failure
			if (row!=-1) ans=true;
		} catch (Exception ex) {
			// Errors are printed and the method returns false instead of throwing.
			ex.printStackTrace();
		}
		return ans;
	}

	@Override
	public boolean check(Context context, Trigger trigger) {
		SQLiteDatabase db=null;
		try {
			db=DBUtil.getWriteableDB(context);
			// A coordinate of exactly 0 counts as unset, e.g. lat 45.1 with lon 0 returns false;
			// the trigger argument is not read.
			if (lat==0) return(false);
			if (lon==0) return(false);
			return(true);
		} finally {
			if (db!=null) db.close();
		}
	}

	public static void setCurrentlyEdited(GeoFence fence) {
		currentlyEdited=fence;
	}

	public static void startNew() {
		currentlyEdited=new GeoFence();
	}

	public static GeoFence getCurrentlyEdited() {
		return(currentlyEdited);
	}

	@Override
	public Object clone() {
		GeoFence newFence=new GeoFence();
		newFence.days=days;
		newFence.lat=lat;
		newFence.lon=lon;
		newFence.radius=radius;
		newFence.street=street;
		newFence.doEnable=doEnable;
		newFence.whenEnters=whenEnters;
		return(newFence);
	}
	
	public static GeoFence[] loadAll(Context context) {
		SQLiteDatabase db=null;
		try {
			db=DBUtil.getWriteableDB(context);
			return loadAll(db);
		} finally {
			if (db!=null) db.close();
		}
	}

	public static GeoFence[] loadAll(SQLiteDatabase db) {
		Cursor cur=null;
		try {
			ArrayList<GeoFence> ans=new ArrayList<GeoFence>();
			// No selection or ordering, so every row returns in the order SQLite gives.
			cur=db.query(TABLE,allColumns,null,null,null,null,null);
			while (cur.moveToNext()) {
				GeoFence fence=createFromCursor(cur);
				ans.add(fence);
			}
			return(ans.toArray(new GeoFence[0]));
		} catch (Exception ex) {
		} finally {
			if (cur!=null) cur.close();
		}
		// Reached only when the query or a row read throws, so failure yields an empty array,
		// never null.
		return(new GeoFence[0]);
	}
	
	public static GeoFence createFromCursor(Cursor cur) {
		GeoFence fence=new GeoFence();
		fence.loadFromCursor(cur);
		return fence;
	}
	
	public void loadFromCursor(Cursor cur) {
		lat=cur.getDouble(cur.getColumnIndex("LATITUDE"));
		lon=cur.getDouble(cur.getColumnIndex("LONGITUDE"));
		radius=cur.getDouble(cur.getColumnIndex("RADIUS"));
		days=cur.getInt(cur.getColumnIndex("DAYS"));
		// Booleans come back as ints; any positive value counts as true.
		whenEnters=cur.getInt(cur.getColumnIndex("WHEN_CONNECTS"))>0;
		doEnable=cur.getInt(cur.getColumnIndex("DO_ENABLE"))>0;
		street=cur.getString(cur.getColumnIndex("STREET"));
	}
	
	@Override
	public String getId() {
		// Radius and street are left out, so two fences differing only there share an id; days 3
		// at 45.0,9.0 with both flags true gives "GEOFENCE_3_45.0_9.0_true_true".
		return("GEOFENCE_"+days+"_"+lat+"_"+lon+"_"+whenEnters+"_"+doEnable);
	}
}
