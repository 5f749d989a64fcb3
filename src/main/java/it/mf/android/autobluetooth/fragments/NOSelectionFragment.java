/*
 * Shows a help page in a WebView with JavaScript enabled, and holds a click listener that opens an
 * app store search through an ACTION_VIEW intent.
 */
package it.mf.android.autobluetooth.fragments;

import android.annotation.SuppressLint;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebView;

import it.mf.android.autobluetooth.common.R;

@SuppressLint("NewApi")
public class NOSelectionFragment extends Fragment {
		
	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		ViewGroup layout = (ViewGroup) inflater.inflate(R.layout.no_selection_fragment, null);
		WebView wv = (WebView) layout.findViewById(R.id.webView1);
		wv.loadUrl("http://www.app-help.example/help.html");
		wv.getSettings().setJavaScriptEnabled(true);
		return layout;
	}
	
	/**
	 * Uses getActivity, so it only works while the fragment is attached; NEW_TASK lets the store
	 * page open as its own task.
	 */
	class GetItOnGooglePlayClickListener implements View.OnClickListener {

		@Override
		public void onClick(View v) {
			Intent intent = new Intent(Intent.ACTION_VIEW);
			intent.setData(Uri.parse("https://play.google.com/store/search?q=sample+developer&c=apps"));
			intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
			getActivity().startActivity(intent);
		}
		
	}

}
