/*
 * Stand-in for the old AdMob SDK's AdView (not served by any registry; ad services are not rebuilt):
 * an empty frame that can stand in a layout and shows no ad.
 */
package com.google.ads;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.FrameLayout;

public class AdView extends FrameLayout {

	public AdView(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	/**
	 * This stub does nothing, where AdMob loads and shows an ad.
	 */
	public void loadAd(AdRequest request) {
	}
}
