/*
 * Stand-in for BugSense's crash and event reporter (not served by any registry): events are only logged.
 */
package com.bugsense.trace;

import android.util.Log;

public class BugSenseHandler {

	public static void sendEvent(String event) {
		// This stub only logs the event, where BugSense sends it.
		Log.i("BugSense", event);
	}
}
