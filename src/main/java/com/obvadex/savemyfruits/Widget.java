/*
 * Updates each home-screen widget so that tapping app_icon opens the app's launch activity.
 * CLEAR_TOP plus SINGLE_TOP brings an existing activity forward instead of stacking a new one.
 */
package com.obvadex.savemyfruits;

import android.app.PendingIntent;
import android.appwidget.AppWidgetManager;
import android.appwidget.AppWidgetProvider;
import android.content.Context;
import android.content.Intent;
import android.widget.RemoteViews;

public class Widget extends AppWidgetProvider {

	@Override
	public void onUpdate(Context context, AppWidgetManager appWidgetManager, int[] appWidgetIds) {
		final int N = appWidgetIds.length;

		for (int i = 0; i < N; i++) {
			int appWidgetId = appWidgetIds[i];
			
			Intent intent = context.getPackageManager().getLaunchIntentForPackage(context.getPackageName());
    		// 设置启动模式
    		intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP | Intent.FLAG_ACTIVITY_SINGLE_TOP);
			// Request code 0 with FLAG_UPDATE_CURRENT makes every widget share one PendingIntent,
			// refreshed with this intent's extras each pass.
			PendingIntent pendingIntent = PendingIntent.getActivity(context, 0, intent, PendingIntent.FLAG_UPDATE_CURRENT);
			
			RemoteViews views = new RemoteViews(context.getPackageName(), R.layout.layout_widget);
			views.setOnClickPendingIntent(R.id.app_icon, pendingIntent);
			appWidgetManager.updateAppWidget(appWidgetId, views);
		}
	}
}
