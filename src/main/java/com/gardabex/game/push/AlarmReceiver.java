/*
 * Schedules reminder notifications and turns a tap on one into a relaunch of the game with a gold
 * bonus. scheduleNotif sets four one-shot wakeup alarms that are delivered back to this receiver.
 * onReceive then shows a notification whose tap is another broadcast here, marked "start", which
 * clears it, sets _gold and opens the launch activity. Both static entry points need smb._activity
 * set first.
 */
package com.gardabex.game.push;

import android.annotation.SuppressLint;
import android.app.AlarmManager;
import android.app.Notification;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;

import com.obvadex.savemyfruits.R;
import com.obvadex.savemyfruits.smb;

@SuppressLint("NewApi") public class AlarmReceiver extends BroadcastReceiver {
	
	/**
	 * Handles of the scheduled alarms, kept so a reschedule or cancel can withdraw them; null when
	 * none are pending.
	 */
	private static PendingIntent pending1;
	private static PendingIntent pending2;
	private static PendingIntent pending3;
	private static PendingIntent pending4;
	/**
	 * Bonus set when the game is reopened from the notification.
	 */
	public static int _gold = 0;
	
	/**
	 * Every reminder shares this id, so a new one replaces the last and dismiss clears whichever
	 * is shown.
	 */
	private static final int NOTIF_ID = 1;
	private static final int COMEBACK_GOLD = 100;
	private static final String ACTION_START = "start";
	private static final long DELAY_1 = AlarmManager.INTERVAL_DAY;
	private static final long DELAY_2 = 3 * AlarmManager.INTERVAL_DAY;
	private static final long DELAY_3 = 7 * AlarmManager.INTERVAL_DAY;
	private static final long DELAY_4 = 14 * AlarmManager.INTERVAL_DAY;
	
	private static final void dismiss(Context context) {
		((NotificationManager) context.getSystemService(Context.NOTIFICATION_SERVICE)).cancel(NOTIF_ID);
	}
	
	private PendingIntent getBroadcastIntent(Context context, String action) {
		Intent intent = new Intent(context, this.getClass());
		// The action travels as the intent's data, so "alarm1" to "alarm4" and "start" give
		// distinct PendingIntents despite sharing request code 0.
		intent.setData(Uri.parse(action));
		return PendingIntent.getBroadcast(context, 0, intent, 0);
	}
	
	@Override
    @SuppressLint({ "NewApi", "InlinedApi" }) 
	public void onReceive(Context context, Intent intent)	{
		// Only a notification tap carries "start"; any other data means a scheduled alarm fired.
		if (ACTION_START.equals(intent.getDataString())) {
			dismiss(context);
			_gold = COMEBACK_GOLD;
			startGame(context);
			return;
		}
		Notification nf = new Notification.Builder(context)
				.setSmallIcon(R.drawable.icon)
				.setContentTitle(context.getString(R.string.app_name))
				.setContentText(context.getString(R.string.notif_text))
				.setContentIntent(getBroadcastIntent(context, ACTION_START))
				.build();
		notify(context, nf);
	}

	private static final void notify(Context context, Notification nf) {
		((NotificationManager) context.getSystemService(Context.NOTIFICATION_SERVICE)).notify(NOTIF_ID, nf);
	}

	public static final void scheduleNotif()	{
		Context context = smb._activity;
		// Cancelling first lets repeat calls restart the schedule instead of stacking alarms.
		cancelAlarmManager();
		AlarmReceiver receiver = new AlarmReceiver();
		pending1 = receiver.setAlarm(context, "alarm1", DELAY_1);
		pending2 = receiver.setAlarm(context, "alarm2", DELAY_2);
		pending3 = receiver.setAlarm(context, "alarm3", DELAY_3);
		pending4 = receiver.setAlarm(context, "alarm4", DELAY_4);
	}
	
	private PendingIntent setAlarm(Context context, String action, long delay) {
		PendingIntent pi = getBroadcastIntent(context, action);
		AlarmManager am = (AlarmManager) context.getSystemService(Context.ALARM_SERVICE);
		// Delay counts from now, e.g. DELAY_3 fires seven days after this call.
		am.set(AlarmManager.RTC_WAKEUP, System.currentTimeMillis() + delay, pi);
		return pi;
	}
	
	public static void cancelAlarmManager() {
		AlarmManager am = (AlarmManager) smb._activity.getSystemService(Context.ALARM_SERVICE);
		for (PendingIntent pi : new PendingIntent[] { pending1, pending2, pending3, pending4 }) {
			if (pi != null) {
				am.cancel(pi);
			}
		}
		pending1 = pending2 = pending3 = pending4 = null;
	}
	
	private static final void startGame(Context context) {
		Intent intent = context.getPackageManager().getLaunchIntentForPackage(context.getPackageName());
		intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
		context.startActivity(intent);
	}
}
