/*
 * Looks up a street address for a latitude/longitude pair on a background thread. The first
 * address line is written into the street field of the GeoFence currently being edited, and also
 * into a street text view inside the given layout. If there are no results, the address is null or
 * an IOException occurs, the street is stored as empty and the view shows "Cannot geocode". The
 * task always returns 0, and its progress and post-execute hooks do nothing.
 */
package it.mf.android.autobluetooth.fragments.asyncs;

import android.app.Activity;
import android.location.Address;
import android.location.Geocoder;
import android.os.AsyncTask;
import android.view.ViewGroup;

import com.androidquery.AQuery;

import it.mf.android.autobluetooth.common.R;
import it.mf.android.autobluetooth.data.GeoFence;

import java.io.IOException;
import java.util.List;
import java.util.Locale;

public class GeoCoderAsynch extends AsyncTask<Double, Integer, Integer>{

	Activity act;
	ViewGroup layout;

	public GeoCoderAsynch(Activity context, ViewGroup lay) {
		super();
		act = context;
		layout = lay;
	}

	@Override
	protected void onProgressUpdate(Integer... values) {
	}

	@Override
	protected void onPostExecute(Integer result) {
	}

	@Override
	protected Integer doInBackground(Double... params) {
		try {
			Geocoder geocoder = new Geocoder(act, Locale.getDefault());

			// Callers must pass at least two values, latitude first and longitude second; fewer
			// throws ArrayIndexOutOfBoundsException.
			Double lat = params[0];
			Double lon = params[1];
			// Only one result is requested, so only the best match is used.
			List<Address> result = geocoder.getFromLocation(lat, lon, 1);
			if (result != null && result.size() > 0) {
				Address loc = result.get(0);
				if (loc != null) {
					String street = loc.getAddressLine(0);
					setResult(street, street);
				} else {
					setResult("", "Cannot geocode");
				}

			} else {
				setResult("", "Cannot geocode");
			}

		} catch (IOException e) {
			setResult("", "Cannot geocode");
		}
		return 0;
	}

	private void setResult(final String street, final String text) {
		final AQuery aq = new AQuery(layout);
		// If no fence is being edited, startNew creates one, so the looked-up street is still
		// stored.
		GeoFence fence = GeoFence.getCurrentlyEdited();
		if (fence == null) {
			GeoFence.startNew();
			fence = GeoFence.getCurrentlyEdited();
		}
		fence.street = street;

		if (act != null) {
			// The fence is updated on the worker thread, but the view change is posted to the UI
			// thread.
			act.runOnUiThread(new Runnable() {

				@Override
				public void run() {
					aq.id(R.id.streetTextView).text(text);
				}
			});

		}

	}

}
