/*
 * Drives the come-back path end to end: AlarmReceiver's static calls schedule and cancel alarms on
 * the shadowed AlarmManager, a fired alarm posts a notification, and tapping that notification
 * starts smb. ShadowSmb's shared list is cleared just before the relaunches, so it records only
 * the gold grant that they cause.
 */
package com.obvadex.savemyfruits;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlarmManager;
import android.app.Application;
import android.app.NotificationManager;
import android.content.Context;
import android.content.Intent;
import android.os.Looper;

import com.gardabex.game.push.AlarmReceiver;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowAlarmManager;

/** Come-back notifications: the game layer schedules them, Android delivers them. */
@RunWith(RobolectricTestRunner.class)
@Config(shadows = ShadowSmb.class)
public class ComeBackTest {
	@Test
	public void alarmNotifiesAndItsTapGrantsTheGoldOnce() throws Exception {
		Application app = (Application) Robolectric.buildActivity(smb.class).setup().get().getApplicationContext();
		ShadowAlarmManager alarms = shadowOf((AlarmManager) app.getSystemService(Context.ALARM_SERVICE));
		AlarmReceiver.scheduleNotif();
		// Each schedule must set four alarms, and cancelAlarmManager must remove every one of
		// them.
		assertEquals(4, alarms.getScheduledAlarms().size());
		AlarmReceiver.cancelAlarmManager();
		assertTrue(alarms.getScheduledAlarms().isEmpty());

		AlarmReceiver.scheduleNotif();
		// Only the earliest alarm is fired, and the main looper is idled so that its broadcast is
		// delivered; exactly one notification must result.
		alarms.getNextScheduledAlarm().operation.send();
		shadowOf(Looper.getMainLooper()).idle();
		NotificationManager notifications = (NotificationManager) app.getSystemService(Context.NOTIFICATION_SERVICE);
		assertEquals(1, shadowOf(notifications).size());

		// Sending the tap's content intent must both remove the notification and start smb.
		shadowOf(notifications).getAllNotifications().get(0).contentIntent.send();
		shadowOf(Looper.getMainLooper()).idle();
		assertEquals(0, shadowOf(notifications).size());
		Intent start = shadowOf(app).getNextStartedActivity();
		assertEquals(smb.class.getName(), start.getComponent().getClassName());
		ShadowSmb.nativeCalls.clear();
		// Two activities are set up from the same intent, and the list must still hold one setGold
		// 100, so the grant happens once and not once per launch.
		Robolectric.buildActivity(smb.class, start).setup();
		Robolectric.buildActivity(smb.class, start).setup();
		assertEquals("[setGold 100]", ShadowSmb.nativeCalls.toString());
	}
}
