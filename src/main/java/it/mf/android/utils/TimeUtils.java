/*
 * Formats hours and minutes as a zero-padded clock string, reads the hour and minute fields of a
 * Date in the default time zone, and returns the current time in epoch milliseconds.
 */
package it.mf.android.utils;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Date;

public class TimeUtils {

	/**
	 * Pads a single-digit value with a leading zero, so (9, 5) gives "09:05"; values from ten up
	 * are appended as they are.
	 */
	public static String getAsClockFormat(int hours, int minutes) {
		String res = "";
		if (hours < 10) {
			res += "0";
		}
		res += hours;
		res += ":";
		if (minutes < 10) {
			res += "0";
		}
		res += minutes;
		return res;
	}

	public static int getHours(Date date) throws ParseException {
		SimpleDateFormat stripper = new SimpleDateFormat("HH");
		String fullstring = stripper.format(date);
		return Integer.parseInt(fullstring);
	}
	
	public static int getMinutes(Date date) throws ParseException {
		SimpleDateFormat stripper = new SimpleDateFormat("mm");
		String fullstring = stripper.format(date);
		return Integer.parseInt(fullstring);
	}
	
	public static long now() {
		return new Date().getTime();
	}
}
