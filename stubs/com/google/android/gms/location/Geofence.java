/*
 * Stand-in for Google Play services' Geofence (the old LocationClient-era SDK is not served by any registry):
 * a fence known by its request id; the region it is built with is the phone's business.
 */
package com.google.android.gms.location;

public class Geofence {

	public static final long NEVER_EXPIRE = -1;
	public static final int GEOFENCE_TRANSITION_ENTER = 1;
	public static final int GEOFENCE_TRANSITION_EXIT = 2;

	protected String requestId;

	public String getRequestId() {
		return requestId;
	}

	public static class Builder {
		protected final Geofence fence = new Geofence();

		public Builder setCircularRegion(double latitude, double longitude, float radius) {
			return this;
		}

		public Builder setExpirationDuration(long durationMillis) {
			return this;
		}

		public Builder setTransitionTypes(int transitionTypes) {
			return this;
		}

		public Builder setRequestId(String requestId) {
			fence.requestId = requestId;
			return this;
		}

		public Geofence build() {
			return fence;
		}
	}
}
