package com.gardabex.game.push;

import android.annotation.SuppressLint;
import android.app.Notification;
import android.app.PendingIntent;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;

@SuppressLint("NewApi") public class AlarmReceiver extends BroadcastReceiver {
	
	private static PendingIntent pending1;
	private static PendingIntent pending2;
	private static PendingIntent pending3;
	private static PendingIntent pending4;
	public static int _gold = 0;
	
	private static final void dismiss(Context context) {
	}
	
	private PendingIntent getBroadcastIntent(Context context, String action) {
		Intent intent = new Intent(context, this.getClass());
		// The action string becomes the data URI, so each distinct action yields a separate
		// PendingIntent even though every call uses request code 0. Intent matching compares data,
		// not extras.
		Uri data = Uri.parse(action);
		intent.setData(data);
		// With flags 0, an existing matching PendingIntent is returned as is.
		PendingIntent pi = PendingIntent.getBroadcast(context, 0, intent, 0);
		return pi;
	}
	
	@Override
    @SuppressLint({ "NewApi", "InlineApi" }) 
	public void onReceive(Context context, Intent intent)	{
	}

	private static final void notify(Context context, Notification nf) {
	}

	public static final void scheduleNotif()	{
	}
	
	public static void cancelAlarmManager() {
	}
	
	private static final void startGame(Context context) {
	}
}
