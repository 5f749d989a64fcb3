/*
 * Gives every widget instance the same layout on each update, with a button that broadcasts
 * BTToggleFromWidget.INTENT. Request code 0 together with FLAG_UPDATE_CURRENT makes all instances
 * share one PendingIntent.
 */
package it.mf.android.autobluetooth.receivers;

import android.app.PendingIntent;
import android.appwidget.AppWidgetManager;
import android.appwidget.AppWidgetProvider;
import android.content.Context;
import android.content.Intent;
import android.widget.RemoteViews;

import it.mf.android.autobluetooth.common.R;

/**
 * The home-screen widget: its button asks BTToggleFromWidget to toggle Bluetooth
 */
public class BTToggleWidgetProvider extends AppWidgetProvider {
	@Override
	public void onUpdate(Context context, AppWidgetManager appWidgetManager, int[] appWidgetIds) {
		RemoteViews views = new RemoteViews(context.getPackageName(), R.layout.widget);
		views.setOnClickPendingIntent(R.id.widgetToggleButton,
				PendingIntent.getBroadcast(context, 0, new Intent(BTToggleFromWidget.INTENT), PendingIntent.FLAG_UPDATE_CURRENT));
		appWidgetManager.updateAppWidget(appWidgetIds, views);
	}
}
