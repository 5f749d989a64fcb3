/*
 * Holds a start and stop hour/minute pair, an inherited day mask and a mode (NORMAL or SAMPLING),
 * stored as rows of T_TIMER. The whole object is carried through a Parcel, including the two
 * sampling intervals, which are not database columns. Static loaders read every row in ascending
 * start order. getCurrentTimer, getTimerToSchedule and overlaps scan that array, comparing moments
 * from TimerUtil.getMoment. Context overloads open and close a DBUtil database around the matching
 * SQLiteDatabase overload. startNew, setCurrentlyEdited and getCurrentlyEdited share one static
 * instance under edit.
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

public class Timer extends Trigger implements Parcelable
{
	/**
	 * One static slot shared by every caller of startNew, setCurrentlyEdited and
	 * getCurrentlyEdited.
	 */
	protected static Timer  currentlyEdited = null;
	
	protected static final String TABLE = "T_TIMER";
	/**
	 * MODE is the only column beyond the time and day fields; the sampling values have none.
	 */
	protected static final String [] allColumns = new String[] {
		"START_HOURS",
		"START_MINUTES",
		"STOP_HOURS",
		"STOP_MINUTES",
		"DAYS",
		"MODE"
	};
	
	private static final  int SECOND = 1000;
	/**
	 * 60000 milliseconds; the sampling defaults below use it, 2 * 60000 = 120000.
	 */
	protected static final  int MINUTE = 60 * SECOND;
	
	public static final  String MODE_NORMAL = "NORMAL";
	public static final  String MODE_SAMPLING = "SAMPLING";
	
	public int start_hours = -1;
	public int start_minutes = -1;
	public int stop_hours = -1;
	public int stop_minutes = -1;
	/**
	 * Defaults to MODE_NORMAL; loadFromCursor and the Parcel constructor overwrite it with the
	 * stored string.
	 */
	public String mode = MODE_NORMAL;
	public int sampling_every = 2 * MINUTE;
	public int sampling_wait = 2 * MINUTE;
	
	
	public Timer() {}
    /**
     * Read order must mirror writeToParcel: five ints, the mode string, then the two sampling
     * ints.
     */
    private 
    Timer(Parcel in) 
	{
        this.start_hours = in.readInt();
        this.start_minutes = in.readInt();
        this.stop_hours = in.readInt();
        this.stop_minutes = in.readInt();
        this.days = in.readInt();
        this.mode = in.readString();
        this.sampling_every = in.readInt();
        this.sampling_wait = in.readInt();
    }
	
	
	public static 
	void startNew()
	{
		currentlyEdited = new Timer();
	}

	public static 
	Timer getCurrentlyEdited()
	{
		return currentlyEdited;
	}
	
	public 
	Object clone()
	{
		// sampling_every and sampling_wait are not copied, so the clone keeps the 120000 ms
		// defaults of a new Timer.
		Timer newtimer = new Timer();
		newtimer.start_hours = this.start_hours;
		newtimer.start_minutes = this.start_minutes;
		newtimer.stop_hours = this.stop_hours;
		newtimer.stop_minutes = this.stop_minutes;
		newtimer.days = this.days;
		newtimer.mode = this.mode;
		return newtimer;
	}
	
	public boolean isNew()
	{
		// mode and days play no part, so a new Timer set to SAMPLING still counts as new.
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
	        
			// Negative once the stop moment has passed; any exception gives 0.
			remaining = timer_stop - current_time;
			
		} catch (Exception e) {
			remaining = 0;
		}
		return remaining;
	}
	

	
	
	public static Timer getTimerToSchedule(Context context) throws ParseException
	{
		SQLiteDatabase db = null;
		try {
			db = DBUtil.getWriteableDB(context);
			return getTimerToSchedule(db);
		} finally {
			if(db != null) db.close();
		}
	}
	public static Timer getTimerToSchedule(SQLiteDatabase db) throws ParseException
	{
		Timer timer = null;
		// Rows arrive in ascending start order, so the first one whose stop moment is still ahead
		// and that isPlannedForToday accepts is returned. If none qualifies, the result is null.
		Timer[] timers = loadAll(db);
		for(int i = 0; i < timers.length; i++) {
			long timer_stop = TimerUtil.getMoment(timers[i].stop_hours, timers[i].stop_minutes);
			// The current moment is read again for each row.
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
	Timer[] loadAll(Context context)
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
	Timer[] loadAll(SQLiteDatabase db)
	{
		Cursor cur = null;
		try {

			ArrayList<Timer> list = new ArrayList<Timer>();
			// ORDER BY sorts by START_HOURS, then START_MINUTES, both ascending.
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
				Timer timer = createFromCursor(cur);
				list.add(timer);
			}
			// Any failure drops the rows read so far and returns an empty array, never null.
			return list.toArray(new Timer[0]);
		} catch (Exception e) {
		} finally {
			if(cur != null) cur.close();
		}
		return new Timer[0];
	}
	
	
	public static 
	Timer createFromCursor(Cursor cur) 
	{
		Timer timer = new Timer();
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
		// getString keeps whatever text is stored, so mode may be something other than the two
		// constants.
		this.mode = cur.getString(cur.getColumnIndex("MODE"));
	
		// These two fields have no columns, so every loaded Timer gets 120000 ms regardless of the
		// values it was stored with.
		this.sampling_every = 2 * MINUTE;
		this.sampling_wait = 2 * MINUTE;

	}

	
	
	public 
	String formatDate(boolean isStart)
	{
		String s = "";
		try {
			// 24-hour pattern; any exception yields the empty string.
			SimpleDateFormat formatter = new SimpleDateFormat("HH:mm");
			long timemillis = isStart 
					? TimerUtil.getMoment(this.start_hours, this.start_minutes)
					: TimerUtil.getMoment(this.stop_hours, this.stop_minutes);
			s = formatter.format(timemillis);
		} catch (Exception e) {}
		return s;
	}

	
	/**
	 * Gives the first stored row that clashes with this one, or null when none clashes or an
	 * exception occurs.
	 */
	public
	Timer overlaps(SQLiteDatabase db, Timer skip)
	{
		try {
			Timer[] setTimers = loadAll(db);
			long startMoment = TimerUtil.getMoment(this.start_hours, this.start_minutes);
			long stopMoment = TimerUtil.getMoment(this.stop_hours, this.stop_minutes);
			for(Timer timer : setTimers) {
				// salta l'overlap check se è quello "skip"
				if(skip != null && timer.start_hours == skip.start_hours
						&& timer.start_minutes == skip.start_minutes
						&& timer.stop_hours == skip.stop_hours
						&& timer.stop_minutes == skip.stop_minutes
						&& timer.days == skip.days) {
					continue;
				}
				// A row with identical start and stop times is never reported, even if its days
				// differ.
				if(this.start_hours == timer.start_hours
						&& this.start_minutes == timer.start_minutes
						&& this.stop_hours == timer.stop_hours
						&& this.stop_minutes == timer.stop_minutes) {
					continue;
				}
				long checkedStartMoment = TimerUtil.getMoment(timer.start_hours, timer.start_minutes);
				long checkedStopMoment = TimerUtil.getMoment(timer.stop_hours, timer.stop_minutes);
				// Example with moments: this row 10 to 12 and the stored row 11 to 13 give 12 >=
				// 11 and then 10 <= 13, so overlapsDays decides. Ends that only touch, such as 12
				// to 13 against 10 to 12, also pass both tests.
				if(startMoment >= checkedStartMoment || stopMoment >= checkedStartMoment) {
					if(startMoment <= checkedStopMoment || stopMoment <= checkedStopMoment) {
						if(this.overlapsDays(timer)) {
							return timer;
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
			Timer currentTimer = getCurrentTimer(db);
			// True only if getCurrentTimer found a row; an exception leaves it false.
			if(currentTimer != null) between = true;
		} catch (Exception e) {}
		return between;
	}
	
	
	public 
	static Timer getCurrentTimer(Context context) 
	{
		SQLiteDatabase db = null;
		try {
			db = DBUtil.getWriteableDB(context);
			return getCurrentTimer(db);
		} finally {
			if(db != null) db.close();
		}
	}
	public static Timer getCurrentTimer(SQLiteDatabase db) 
	{
		try{
			Timer[] setTimers = loadAll(db);
			long current_moment = TimerUtil.getMoment();
			for(Timer t : setTimers) {
				long start_moment = TimerUtil.getMoment(t.start_hours, t.start_minutes);
				long stop_moment = TimerUtil.getMoment(t.stop_hours, t.stop_minutes);
				// Strict bounds, so nothing matches at exactly the start or stop moment. Days are
				// not consulted here.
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
		dest.writeInt(this.start_hours);
		dest.writeInt(this.start_minutes);
    	dest.writeInt(this.stop_hours);
        dest.writeInt(this.stop_minutes);
        dest.writeInt(this.days);
        // writeString keeps a null mode intact; readString in the constructor gives it back.
        dest.writeString(this.mode);
        dest.writeInt(this.sampling_every);
        dest.writeInt(this.sampling_wait);
	}

	public static final Parcelable.Creator<Timer> CREATOR = new Parcelable.Creator<Timer>() 
	{
        public Timer createFromParcel(Parcel in) 
        {
            return new Timer(in);
        }

        public Timer[] newArray(int size) 
        {
            return new Timer[size];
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
		// The where clause is built from five ints and removes every row matching all of them,
		// duplicates included.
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
			values.put("MODE", this.mode);
			// mode is stored, but sampling_every and sampling_wait are not.
			long insertedId = db.insert(TABLE, null, values);
			// insert returns the new row id, or -1 on failure
			if(insertedId != -1) {
				result = true;
			}
		} catch(Exception e) {
			// The exception is printed and false is returned.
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
			// A -1 in any time field rejects the entry before isValid and the database lookup.
			if(this.start_hours > -1
					&& this.start_minutes > -1
					&& this.stop_hours > -1
					&& this.stop_minutes > -1) {
				if(this.isValid()) {
					// The cast needs skip to be a Timer or null; null makes overlaps compare
					// against every row, while another Trigger class throws ClassCastException.
					if(this.overlaps(db, (Timer) skip) == null) {
						result = true;
					}
				}
			}
		} finally {
			if(db != null) db.close();
		}
		return result;
	}
	

	protected 
	boolean isValid()
	{
		// Example: 8:15 gives 495 and 8:45 gives 525, so the entry is valid. A window ending at or
		// before its start, such as 23:00 to 01:00 (1380 against 60), is rejected.
		long timer_start = this.start_hours * 60 + this.start_minutes;
		long timer_stop = this.stop_hours * 60 + this.stop_minutes;
		return timer_start < timer_stop;
	}
	

	
	public static 
	void setCurrentlyEdited(Timer timer)
	{
		currentlyEdited = timer; 
	}

	
	@Override
	public 
	String getId()
	{
		// Minutes are not zero-padded: days 3 with 7:05 to 8:00 gives TIMER_3_7:5_8:0.
		StringBuilder sb = new StringBuilder();
		sb.append("TIMER");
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
