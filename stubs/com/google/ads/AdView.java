/*
 * Stand-in for the old AdMob SDK's AdView (not served by any registry; ad services are not rebuilt):
 * an empty view that can stand in a layout and shows no ad.
 */
package com.google.ads;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;

public class AdView extends View {

	public AdView(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	public void loadAd(AdRequest request) {
	}
}
