/*
 * Tests that a boot broadcast schedules the app's two reminder alarms, and that firing them posts
 * one reminder notification whose tap opens MainActivity. The boot broadcast is sent twice, so the
 * alarm count also shows that a repeat does not add alarms.
 */
package com.torvetor.simulator;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlarmManager;
import android.app.Application;
import android.app.Notification;
import android.app.NotificationManager;
import android.content.Context;
import android.content.Intent;
import android.media.RingtoneManager;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAlarmManager.ScheduledAlarm;
import org.robolectric.shadows.ShadowLooper;

import java.util.List;

@RunWith(RobolectricTestRunner.class)
public class RemindersTest {
	private final Application app = RuntimeEnvironment.getApplication();

	@Test
	public void bootSchedulesTwoAlarmsWhoseReminderOpensTheApp() throws Exception {
		AlarmManager alarms = (AlarmManager) app.getSystemService(Context.ALARM_SERVICE);
		// Taken before the broadcasts, so each trigger time is at least its delay after this
		// moment.
		long now = System.currentTimeMillis();
		app.sendBroadcast(new Intent(Intent.ACTION_BOOT_COMPLETED));
		ShadowLooper.idleMainLooper();
		app.sendBroadcast(new Intent(Intent.ACTION_BOOT_COMPLETED));
		ShadowLooper.idleMainLooper();

		List<ScheduledAlarm> scheduled = shadowOf(alarms).getScheduledAlarms();
		assertEquals(2, scheduled.size());
		// One day in milliseconds: 86,400,000.
		long day = 24L * 60 * 60 * 1000;
		for (ScheduledAlarm alarm : scheduled) {
			assertEquals(AlarmManager.RTC_WAKEUP, alarm.getType());
			long interval = alarm.getIntervalMs();
			// Each alarm is either one-shot or repeats every 5 days.
			assertTrue(interval == 0 || interval == 5 * day);
			long ahead = alarm.getTriggerAtMs() - now;
			// A one-shot alarm must fire one day ahead and a repeating one 5 days ahead, with 60 s
			// of slack. For example, a one-shot trigger must fall between 86,400,000 and
			// 86,459,999 ms after now.
			assertTrue(ahead >= (interval == 0 ? day : 5 * day) && ahead < (interval == 0 ? day : 5 * day) + 60000);
			assertEquals(ReceiverNotification.class.getName(),
					shadowOf(alarm.operation).getSavedIntent().getComponent().getClassName());
		}

		NotificationManager notifications = (NotificationManager) app.getSystemService(Context.NOTIFICATION_SERVICE);
		// Firing both alarms leaves a single notification, found under NOTIF_ALERTA_ID.
		scheduled.get(0).operation.send();
		scheduled.get(1).operation.send();
		ShadowLooper.idleMainLooper();
		assertEquals(1, shadowOf(notifications).size());
		Notification reminder = shadowOf(notifications).getNotification(ReceiverNotification.NOTIF_ALERTA_ID);
		assertEquals(app.getString(R.string.service_notification_ticker), reminder.tickerText);
		assertEquals(app.getString(R.string.service_notification_title), shadowOf(reminder).getContentTitle());
		assertEquals(app.getString(R.string.service_notification_text), shadowOf(reminder).getContentText());
		// The platform caps the large icon's size, so only its presence shows here.
		assertNotNull(reminder.getLargeIcon());
		// The notification has three 500 ms vibration entries, the default notification sound and
		// auto-cancel on tap.
		assertArrayEquals(new long[] { 500, 500, 500 }, reminder.vibrate);
		assertEquals(RingtoneManager.getDefaultUri(RingtoneManager.TYPE_NOTIFICATION), reminder.sound);
		assertTrue((reminder.flags & Notification.FLAG_AUTO_CANCEL) != 0);
		assertEquals(MainActivity.class.getName(),
				shadowOf(reminder.contentIntent).getSavedIntent().getComponent().getClassName());
	}
}
