/*
 * Holds a set of weekdays as a bit mask in days, with bit 0 for Monday through bit 6 for Sunday,
 * and answers whether a trigger runs today or shares a day with another trigger. Each weekday
 * setter and getter maps its day to one bit through setDay and getDay. isPlannedForToday routes
 * the current Calendar weekday onto those same getters. Subclasses supply the id, which alone
 * decides equality, plus the check, store and delete behaviour.
 */
package it.mf.android.autobluetooth.data;

import android.content.Context;

import it.mf.android.autobluetooth.interfaces.ITrigger;

import java.util.Calendar;

public abstract class Trigger implements ITrigger {

	/**
	 * The seven weekday bits 0 to 6 all set; 1 + 2 + 4 + 8 + 16 + 32 + 64 = 127.
	 */
	protected static final int WHOLE_WEEK = 127;
	protected static final int NO_DAYS = 0;
	
	public int days = NO_DAYS;
	

	/**
	 * Check if this timer is planned for current day of the week
	 */
	public boolean isPlannedForToday() {
		
		// Calendar numbers its weekdays with Sunday first, so each case goes through the getter
		// for its own bit instead of using the Calendar value as a bit index.
		int day = Calendar.getInstance().get(Calendar.DAY_OF_WEEK);
		switch(day) {
			case Calendar.MONDAY:
				return getMonday();
			case Calendar.TUESDAY:
				return getTuesday();
			case Calendar.WEDNESDAY:
				return getWednesday();
			case Calendar.THURSDAY:
				return getThursday();
			case Calendar.FRIDAY:
				return getFriday();
			case Calendar.SATURDAY:
				return getSaturday();
			case Calendar.SUNDAY:
				return getSunday();
		}
		
		return false;
	}
	
	/**
	 * Returns true if no day of the week is selected
	 */
	public boolean isNoDays() {
		return days == NO_DAYS;
	}
	
	/**
	 * Returns true if all 7 days are selected
	 */
	public boolean isFullWeek() {
		return days == WHOLE_WEEK;
	}
	
	public void setMonday(boolean monday) {
		setDay(0, monday);
	}
	
	public void setTuesday(boolean tuesday) {
		setDay(1, tuesday);
	}
	
	public void setWednesday(boolean wednesday) {
		setDay(2, wednesday);
	}
	
	public void setThursday(boolean thursday) {
		setDay(3, thursday);
	}
	
	public void setFriday(boolean friday) {
		setDay(4, friday);
	}
	
	public void setSaturday(boolean saturday) {
		setDay(5, saturday);
	}
	
	public void setSunday(boolean sunday) {
		setDay(6, sunday);	
	}
	
	protected void setDay(int day, boolean checked)
	{
		// Clearing builds a mask with every bit from 0 to 6 except day, then ANDs it in; for day 2
		// the mask is 127 - 4 = 123, so Wednesday is cleared and any bit above 6 is dropped as
		// well.
		if(!checked) {
			int base = 0;
			for(int i = 0; i < 7; i++) {
				base += i == day ? 0 : Math.pow(2, i);
			}
			days = days & base;
		}
		else {
			days = days | (1 << day);
		}
	}
	
	private boolean getDay(int day) {
		return ((days & (1 << day)) > 0);
	}

	public boolean getMonday() {
		return getDay(0);
	}
	
	public boolean getTuesday() {
		return getDay(1);
	}
	
	public boolean getWednesday() {
		return getDay(2);
	}
	
	public boolean getThursday() {
		return getDay(3);
	}
	
	public boolean getFriday() {
		return getDay(4);
	}
	
	public boolean getSaturday() {
		return getDay(5);
	}
	
	public boolean getSunday() {
		return getDay(6);
	}
	
	
	public boolean overlapsDays(Trigger l) {
		
		if(days == NO_DAYS || l.days == NO_DAYS) {
			return false;
		}
		
		for(int i = 0; i < 7; i++) {
			// The two masked values are equal and nonzero only when bit i is set in both masks;
			// for example 5 (Monday, Wednesday) against 4 (Wednesday) matches at i = 2.
			if(((days & (1 << i)) == (l.days & (1 << i))
					&& (days & (1 << i)) > 0)) {
				return true;
			}
		}
		return false;
	}
	
	@Override
	public boolean equals(Object o) {
		// Equality compares getId strings only, so list lookups such as contains and remove treat
		// triggers with the same id as one.
		Trigger l = (Trigger) o;
		return getId().equals(l.getId());
	}
	
	public boolean isBTEnablingTrigger()
	{
		return true;
	}

	public abstract String getId();

	@Override
	public abstract boolean check(Context context, Trigger trigger);
	@Override
	public abstract void delete(Context context);
	@Override
	public abstract void store(Context context);
}
