/*
 * Schedules the app's alarms. installTimers cancels and re-sets today's timer on and off alarms
 * and the NFC off alarm, then sets a reschedule alarm for the next midnight. The other methods
 * hand out the sampling and timed-shutdown PendingIntents for callers to set or cancel. Rebuilding
 * a PendingIntent with the same request code and intent returns a match, which is what lets cancel
 * and set replace earlier alarms.
 */
package it.mf.android.autobluetooth.utils;

import android.app.AlarmManager;
import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;
import android.util.Log;

import it.mf.android.autobluetooth.data.NFC;
import it.mf.android.autobluetooth.data.Timer;
import it.mf.android.autobluetooth.receivers.BTOffBroadcastReceiver;
import it.mf.android.autobluetooth.receivers.BTOnBroadcastReceiver;
import it.mf.android.autobluetooth.receivers.RescheduleReceiver;
import it.mf.android.autobluetooth.receivers.StartSamplingReceiver;
import it.mf.android.autobluetooth.receivers.StopSamplingReceiver;
import it.mf.android.autobluetooth.receivers.TimedBTShutdownReceiver;
import it.mf.android.utils.TimeUtils;

import java.text.ParseException;
import java.util.Calendar;

public class TimerUtil {

	/**
	 * One day in milliseconds, 86,400,000.
	 */
	protected static final long DAY = 24 * 60 * 60 * 1000;

	/**
	 * The request codes keep the PendingIntents apart. The timer off alarm and the NFC off alarm
	 * share an action and differ only by an extra, and extras do not count when Android matches
	 * PendingIntents.
	 */
	protected static final int REQUEST_TIMER_ON = 1;
	protected static final int REQUEST_TIMER_OFF = 2;
	protected static final int REQUEST_NFC_OFF = 3;
	protected static final int REQUEST_RESCHEDULE = 4;
	protected static final int REQUEST_START_SAMPLING = 5;
	protected static final int REQUEST_STOP_SAMPLING = 6;
	protected static final int REQUEST_TIMED_SHUTDOWN = 7;

	public static long getMoment() {
		return TimeUtils.now();
	}

	/**
	 * Today at the given time, in ms
	 */
	public static long getMoment(int hours, int minutes) {
		// Builds today's date in the default time zone. For example, getMoment(7, 30) called at
		// 15:00 gives 07:30 today, which is already past; AlarmManager fires an alarm set in the
		// past right away.
		Calendar cal = Calendar.getInstance();
		cal.set(Calendar.HOUR_OF_DAY, hours);
		cal.set(Calendar.MINUTE, minutes);
		cal.set(Calendar.SECOND, 0);
		cal.set(Calendar.MILLISECOND, 0);
		return cal.getTimeInMillis();
	}

	/**
	 * (Re)schedules today's next timer, the end of the next NFC window and
	 * the reinstall at midnight, replacing the alarms set before.
	 */
	public static void installTimers(Context context) {
		AlarmManager manager = (AlarmManager) context.getSystemService(Context.ALARM_SERVICE);
		PendingIntent on = getPIntent(context, REQUEST_TIMER_ON, new Intent(BTOnBroadcastReceiver.INTENT));
		PendingIntent off = getPIntent(context, REQUEST_TIMER_OFF, new Intent(BTOffBroadcastReceiver.INTENT));
		PendingIntent nfcOff = getPIntent(context, REQUEST_NFC_OFF,
				new Intent(BTOffBroadcastReceiver.INTENT).putExtra(BTOffBroadcastReceiver.IS_NFC, true));
		// Cancelling first means that when no timer or NFC window is returned any more, its old
		// alarm does not remain.
		manager.cancel(on);
		manager.cancel(off);
		manager.cancel(nfcOff);
		try {
			// A ParseException here skips the NFC alarm as well, since the rest of the try block
			// is abandoned.
			Timer timer = Timer.getTimerToSchedule(context);
			if (timer != null) {
				manager.set(AlarmManager.RTC_WAKEUP, getMoment(timer.start_hours, timer.start_minutes), on);
				manager.set(AlarmManager.RTC_WAKEUP, getMoment(timer.stop_hours, timer.stop_minutes), off);
			}
			NFC nfc = NFC.getTimerToSchedule(context);
			if (nfc != null) {
				// Only the end of the NFC window is scheduled; the window starts when a tag is
				// scanned.
				manager.set(AlarmManager.RTC_WAKEUP, getMoment(nfc.stop_hours, nfc.stop_minutes), nfcOff);
			}
		} catch (ParseException e) {
			Log.e("TIMERS", "Cannot schedule", e);
		}
		// This sits outside the try so the midnight reinstall is set even when parsing fails.
		PendingIntent reschedule = getPIntent(context, REQUEST_RESCHEDULE, new Intent(RescheduleReceiver.INTENT));
		// Today's 00:00 plus DAY gives the start of tomorrow, when installTimers can run again for
		// the new day.
		manager.set(AlarmManager.RTC_WAKEUP, getMoment(0, 0) + DAY, reschedule);
	}

	public static PendingIntent getStartSamplingPIntent(Context context) {
		return getPIntent(context, REQUEST_START_SAMPLING, new Intent(StartSamplingReceiver.INTENT));
	}

	public static PendingIntent getStopSamplingPIntent(Context context) {
		return getPIntent(context, REQUEST_STOP_SAMPLING, new Intent(StopSamplingReceiver.INTENT));
	}

	public static PendingIntent getTimedShutdownPIntent(Context context) {
		return getPIntent(context, REQUEST_TIMED_SHUTDOWN, new Intent(TimedBTShutdownReceiver.INTENT));
	}

	/**
	 * Cancels by rebuilding the same PendingIntent that getTimedShutdownPIntent returns.
	 */
	public static void removeTimedShutdownTimer(Context context) {
		AlarmManager manager = (AlarmManager) context.getSystemService(Context.ALARM_SERVICE);
		manager.cancel(getTimedShutdownPIntent(context));
	}

	protected static PendingIntent getPIntent(Context context, int requestCode, Intent intent) {
		// FLAG_UPDATE_CURRENT keeps any existing matching PendingIntent and replaces its extras
		// with the new intent's.
		return PendingIntent.getBroadcast(context, requestCode, intent, PendingIntent.FLAG_UPDATE_CURRENT);
	}
}
