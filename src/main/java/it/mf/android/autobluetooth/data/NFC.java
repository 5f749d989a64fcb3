/*
 * Holds a start and stop hour/minute pair plus an inherited day mask, stored as rows of T_NFC in
 * SQLite and passed through a Parcel. Static loaders read every row in ascending start order.
 * getCurrentTimer, getTimerToSchedule and overlaps then scan that array, turning each hour/minute
 * pair into a moment with TimerUtil.getMoment. Each Context overload opens a database through
 * DBUtil and closes it in finally. The SQLiteDatabase overloads let one open connection serve
 * several steps, as check does when it calls overlaps. One static currentlyEdited instance is
 * shared by the callers that start, set and read the entry under edit.
 */
package it.mf.android.autobluetooth.data;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.os.Parcel;
import android.os.Parcelable;

import it.mf.android.autobluetooth.utils.TimerUtil;
import it.mf.android.db.DBUtil;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;

public class NFC extends Trigger implements Parcelable
{
	/**
	 * Shared static slot, written by startNew and setCurrentlyEdited and read by
	 * getCurrentlyEdited, so every caller sees the same object.
	 */
	protected static NFC  currentlyEdited = null;
	
	protected static final String TABLE = "T_NFC";
	/**
	 * The order here only shapes the query projection; loadFromCursor looks each column up by
	 * name.
	 */
	protected static final String [] allColumns = new String[] {
		"START_HOURS",
		"START_MINUTES",
		"STOP_HOURS",
		"STOP_MINUTES",
		"DAYS"
	};

	private static final  int SECOND = 1000;
	/**
	 * 60 * 1000 = 60000 milliseconds.
	 */
	protected static final  int MINUTE = 60 * SECOND;
	
	
	/**
	 * -1 marks an unset value: isNew tests all four fields for -1, and check rejects any field
	 * that is still -1.
	 */
	public int start_hours = -1;
	public int start_minutes = -1;
	public int stop_hours = -1;
	public int stop_minutes = -1;
	
	
	public NFC() {}
    /**
     * Reads the five ints in the same order writeToParcel writes them; changing one order without
     * the other shifts every field.
     */
    private 
	NFC(Parcel in) 
	{
        this.start_hours = in.readInt();
        this.start_minutes = in.readInt();
        this.stop_hours = in.readInt();
        this.stop_minutes = in.readInt();
        this.days = in.readInt();
    }
	
	
	public static 
	void startNew()
	{
		// The fresh instance has all four time fields at -1, so isNew returns true for it until
		// they are set.
		currentlyEdited = new NFC();
	}

	public static 
	NFC getCurrentlyEdited()
	{
		return currentlyEdited;
	}
	
	public 
	Object clone()
	{
		// Builds a new instance and copies the fields one by one instead of calling super.clone().
		NFC newtimer = new NFC();
		newtimer.start_hours = this.start_hours;
		newtimer.start_minutes = this.start_minutes;
		newtimer.stop_hours = this.stop_hours;
		newtimer.stop_minutes = this.stop_minutes;
		newtimer.days = this.days;
		return newtimer;
	}
	
	public boolean isNew()
	{
		// days is not tested, so an instance with only its day mask set still counts as new.
		return start_hours == -1 
				&& start_minutes == -1
				&& stop_hours == -1
				&& stop_minutes == -1;
	}
	
	
	
	
	public long getRemaining(Context context)
	{
		long remaining = 0;
		try {
			
			long timer_stop = TimerUtil.getMoment(this.stop_hours, this.stop_minutes);
			
			long current_time = TimerUtil.getMoment();
	        
			// Once the stop moment has passed the difference is negative; it is not clamped, and
			// any exception gives 0 instead.
			remaining = timer_stop - current_time;
			
		} catch (Exception e) {
			remaining = 0;
		}
		return remaining;
	}
	

	
	
	public static NFC getTimerToSchedule(Context context) throws ParseException
	{
		SQLiteDatabase db = null;
		try {
			db = DBUtil.getWriteableDB(context);
			return getTimerToSchedule(db);
		} finally {
			if(db != null) db.close();
		}
	}
	public static NFC getTimerToSchedule(SQLiteDatabase db) throws ParseException
	{
		NFC timer = null;
		// loadAll returns rows by ascending start time. The first match is therefore the
		// earliest-starting row whose stop moment is still ahead and that isPlannedForToday
		// accepts; the result is null if no row matches.
		NFC[] timers = loadAll(db);
		for(int i = 0; i < timers.length; i++) {
			long timer_stop = TimerUtil.getMoment(timers[i].stop_hours, timers[i].stop_minutes);
			long current_time = TimerUtil.getMoment();
			if(current_time < timer_stop) {
				if(timers[i].isPlannedForToday()) {
					timer = timers[i];
					break;
				}
			}
		}
		return timer;
	}
	
	

	public static 
	NFC[] loadAll(Context context)
	{
		SQLiteDatabase db = null;
		try {
			db = DBUtil.getWriteableDB(context);
			return loadAll(db);
		} finally {
			if(db != null) db.close();
		}
	}
	
	public static
	NFC[] loadAll(SQLiteDatabase db)
	{
		Cursor cur = null;
		try {

			ArrayList<NFC> list = new ArrayList<NFC>();
			// Sorts by START_HOURS, then START_MINUTES, both ascending.
			cur = db.query(
					TABLE, 
					allColumns, 
					null, 
					null, 
					null, 
					null, 
					"START_HOURS,START_MINUTES ASC"
				);
			while(cur.moveToNext()) {
				NFC timer = createFromCursor(cur);
				list.add(timer);
			}
			// Any exception while querying or reading drops the partial list and falls through to
			// an empty array, so callers never get null.
			return list.toArray(new NFC[0]);
		} catch (Exception e) {
		} finally {
			if(cur != null) cur.close();
		}
		return new NFC[0];
	}
	
	
	public static 
	NFC createFromCursor(Cursor cur) 
	{
		NFC timer = new NFC();
		timer.loadFromCursor(cur);
		return timer;
	} 
	
	public 
	void loadFromCursor(Cursor cur) 
	{
		this.start_hours = cur.getInt(cur.getColumnIndex("START_HOURS")); 
		this.start_minutes = cur.getInt(cur.getColumnIndex("START_MINUTES"));
		this.stop_hours = cur.getInt(cur.getColumnIndex("STOP_HOURS"));
		this.stop_minutes = cur.getInt(cur.getColumnIndex("STOP_MINUTES"));
		this.days = cur.getInt(cur.getColumnIndex("DAYS"));
	}

	
	
	public 
	String formatDate(boolean isStart)
	{
		String s = "";
		try {
			// 24-hour pattern; if getMoment or formatting throws, the empty string is returned.
			SimpleDateFormat formatter = new SimpleDateFormat("HH:mm");
			long timemillis = isStart 
					? TimerUtil.getMoment(this.start_hours, this.start_minutes)
					: TimerUtil.getMoment(this.stop_hours, this.stop_minutes);
			s = formatter.format(timemillis);
		} catch (Exception e) {}
		return s;
	}

	
	/**
	 * Returns the first stored row that conflicts with this one. It returns null when no row
	 * conflicts or when any exception occurs, so an error reads as "no overlap".
	 */
	public
	NFC overlaps(SQLiteDatabase db, NFC skip)
	{
		try {
			NFC[] setTimers = loadAll(db);
			long startMoment = TimerUtil.getMoment(this.start_hours, this.start_minutes);
			long stopMoment = TimerUtil.getMoment(this.stop_hours, this.stop_minutes);
			for(NFC nfc : setTimers) {
				// salta l'overlap check se è quello "skip"
				if(skip != null && nfc.start_hours == skip.start_hours
						&& nfc.start_minutes == skip.start_minutes
						&& nfc.stop_hours == skip.stop_hours
						&& nfc.stop_minutes == skip.stop_minutes
						&& nfc.days == skip.days) {
					continue;
				}
				// Rows with exactly these start and stop times are passed over whatever their
				// days.
				if(this.start_hours == nfc.start_hours
						&& this.start_minutes == nfc.start_minutes
						&& this.stop_hours == nfc.stop_hours
						&& this.stop_minutes == nfc.stop_minutes) {
					continue;
				}
				long checkedStartMoment = TimerUtil.getMoment(nfc.start_hours, nfc.start_minutes);
				long checkedStopMoment = TimerUtil.getMoment(nfc.stop_hours, nfc.stop_minutes);
				// Worked example: this row spans moments 10 to 12 and the stored row spans 11 to
				// 13. Since 12 >= 11 and 10 <= 13, overlapsDays decides. Touching ends also reach
				// it: 12 to 13 against 10 to 12 gives 12 >= 10 and 12 <= 12.
				if(startMoment >= checkedStartMoment || stopMoment >= checkedStartMoment) {
					if(startMoment <= checkedStopMoment || stopMoment <= checkedStopMoment) {
						if(this.overlapsDays(nfc)) {
							return nfc;
						}
					}
				}
			}
		} catch (Exception e) {}
		return null;
	}

	
	public static 
	boolean isBetweenTimer(Context context) 
	{
		SQLiteDatabase db = null;
		try {
			db = DBUtil.getWriteableDB(context);
			return isBetweenTimer(db);
		} finally {
			if(db != null) db.close();
		}
	}
	public static 
	boolean isBetweenTimer(SQLiteDatabase db) 
	{
		boolean between = false;
		try{
			NFC currentTimer = getCurrentTimer(db);
			// True exactly when getCurrentTimer finds a row; exceptions leave it false.
			if(currentTimer != null) between = true;
		} catch (Exception e) {}
		return between;
	}
	
	
	public static NFC getCurrentTimer(Context context) 
	{
		SQLiteDatabase db = null;
		try {
			db = DBUtil.getWriteableDB(context);
			return getCurrentTimer(db);
		} finally {
			if(db != null) db.close();
		}
	}
	public static NFC getCurrentTimer(SQLiteDatabase db) 
	{
		try{
			NFC[] setTimers = loadAll(db);
			long current_moment = TimerUtil.getMoment();
			for(NFC t : setTimers) {
				long start_moment = TimerUtil.getMoment(t.start_hours, t.start_minutes);
				long stop_moment = TimerUtil.getMoment(t.stop_hours, t.stop_minutes);
				// The comparisons are strict, so at exactly the start or stop moment no row
				// matches; only times are compared here, not days.
				if(start_moment < current_moment && current_moment < stop_moment) {
					return t;
				}
			}
		} catch (Exception e) {}
		return null;
	}
	

	
	@Override
	public int describeContents() 
	{
		return 0;
	}

	@Override
	public 
	void writeToParcel(Parcel dest, int flags) 
	{
		// The write order must match the read order in the Parcel constructor.
		dest.writeInt(this.start_hours);
		dest.writeInt(this.start_minutes);
    	dest.writeInt(this.stop_hours);
        dest.writeInt(this.stop_minutes);
        dest.writeInt(this.days);
	}

	public static final Parcelable.Creator<NFC> CREATOR = new Parcelable.Creator<NFC>() 
	{
        @Override
		public NFC createFromParcel(Parcel in) 
        {
            return new NFC(in);
        }
        @Override
		public NFC[] newArray(int size) 
        {
            return new NFC[size];
        }
    };


    public
	void delete(Context context)
	{
		SQLiteDatabase db = null;
		try {
			db = DBUtil.getWriteableDB(context);
			delete(db);
		} finally {
			if(db != null) db.close();
		}
	}
	public
	void delete(SQLiteDatabase db)
	{
		// Deletes every row equal in all five int values, so duplicate rows go together.
		db.delete(TABLE, "START_HOURS="+this.start_hours+" AND START_MINUTES="+this.start_minutes+" AND STOP_HOURS="+this.stop_hours+" AND STOP_MINUTES="+this.stop_minutes+" AND DAYS="+this.days, null);
	}
	
	public
	void store(Context context)
	{
		SQLiteDatabase db = null;
		try {
			db = DBUtil.getWriteableDB(context);
			store(db);
		} finally {
			if(db != null) db.close();
		}
	}
	
	public
	boolean store(SQLiteDatabase db)
	{
		boolean result = false;
		try {
			ContentValues values = new ContentValues();
			values.put("START_HOURS", this.start_hours);
			values.put("START_MINUTES", this.start_minutes);
			values.put("STOP_HOURS", this.stop_hours);
			values.put("STOP_MINUTES", this.stop_minutes);
			values.put("DAYS", this.days);
			long insertedId = db.insert(TABLE, null, values);
			// insert returns the new row id, or -1 on failure
			if(insertedId != -1) {
				result = true;
			}
		} catch(Exception e) {
			e.printStackTrace();
		}
		return result;
	}
	@Override
	public 
	boolean check(Context context, Trigger skip)
	{
		SQLiteDatabase db = null;
		boolean result = false;
		try {
			db = DBUtil.getWriteableDB(context);
			// Any field still at -1 fails here before isValid runs.
			if(this.start_hours > -1
					&& this.start_minutes > -1
					&& this.stop_hours > -1
					&& this.stop_minutes > -1) {
				if(this.isValid()) {
					// A null skip disables the skip test in overlaps; a Trigger of another class
					// throws ClassCastException, and the database is still closed in finally.
					if(this.overlaps(db, (NFC) skip) == null) {
						result = true;
					}
				}
			}
		} finally {
			if(db != null) db.close();
		}
		return result;
	}
	protected boolean isValid()
	{
		// Minutes since midnight: 9:30 gives 570 and 17:00 gives 1020, so 570 < 1020 is valid.
		// Equal times fail, as does 22:00 to 02:00 (1320 against 120).
		long timer_start = this.start_hours * 60 + this.start_minutes;
		long timer_stop = this.stop_hours * 60 + this.stop_minutes;
		return timer_start < timer_stop;
	}
	
	public static 
	void setCurrentlyEdited(NFC timer)
	{
		currentlyEdited = timer; 
	}

	@Override
	public 
	String getId()
	{
		// The minutes are not padded: days 5 with 9:30 to 17:00 gives NFC_5_9:30_17:0.
		StringBuilder sb = new StringBuilder();
		sb.append("NFC");
		sb.append("_");
		sb.append(this.days);
		sb.append("_");
		sb.append(this.start_hours);
		sb.append(":");
		sb.append(this.start_minutes);
		sb.append("_");
		sb.append(this.stop_hours);
		sb.append(":");
		sb.append(this.stop_minutes);
		return sb.toString();
	}

	
}
