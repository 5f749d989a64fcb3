/*
 * Turns horizontal drags on a row view into scrolling and tracks the drag offset in layoutX,
 * clamped between 0 and max. Reaching max logs the adapter item at position as paused and sets
 * status 1. Returning to 0 logs it as resumed and sets status 0. Any offset in between sets status
 * 2, and lifting or cancelling there snaps the view back.
 */
package it.mf.android.autobluetooth.views.listeners;

import android.util.Log;
import android.view.MotionEvent;
import android.view.View;
import android.widget.Adapter;

class SwipeOnTouchListener implements View.OnTouchListener {

	protected float lastX = 0;
	protected float lastY = 0;
	protected float layoutX = 0;
	protected float max = 0;
	protected int status = 0;
	protected final int position;
	protected Adapter adapter;

	public SwipeOnTouchListener(Adapter adapt, int pos, float max_scroll, int stat) {
		position = pos;
		max = max_scroll;
		status = stat;
		adapter = adapt;
	}

	public boolean onTouch(View v, MotionEvent event) {
		
		float currentX = event.getX();
		float currentY = event.getY();
		
		switch (event.getAction()) {

			case MotionEvent.ACTION_DOWN:
				lastX = currentX;
				lastY = currentY;
				break;
				
			case MotionEvent.ACTION_CANCEL:
			case MotionEvent.ACTION_UP:
				// a swipe left halfway snaps back
				if (layoutX > 0 && status == 2) {
					// Scrolling by +layoutX reverses the -deltaX scrolls made by the move steps;
					// after a net 30-pixel drag right it scrolls by 30.
					v.scrollBy((int)layoutX, 0);
					layoutX = 0;
					status = 0;
				}
				break;
			case MotionEvent.ACTION_MOVE:
				float deltaX = currentX - lastX;
				layoutX += deltaX;
				if (layoutX >= max) {
					Log.i("PAUSE","Paused item: "+adapter.getItem(position));
					layoutX = max;
					status = 1;
				} else if (layoutX <= 0) {
					Log.i("PAUSE","Resumed item: "+adapter.getItem(position));
					layoutX = 0;
					status = 0;
				} else {
					v.scrollBy((int)-deltaX, 0);
					status = 2;
				}
				lastX = currentX;
				break;
		}
		return true;
	}
}
