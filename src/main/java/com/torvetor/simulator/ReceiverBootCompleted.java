package com.torvetor.simulator;

import android.app.AlarmManager;
import android.app.PendingIntent;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

/**
 * Schedules two notification alarms, a one-shot and a repeating one, each time it receives a
 * broadcast.
 */
public class ReceiverBootCompleted extends BroadcastReceiver {
	/*
	 * Dos variantes de tiempo para alarmas: una primera notificación al cabo
	 * de un día y después una notificación repetida cada cinco días.
	 */
	static final long INTERVAL1 = 1000 * 60 * 60 * 24; // 1 día
	/**
	 * 1000 * 60 * 60 * 24 * 5 = 432,000,000 ms. This still fits in an int, so the int arithmetic
	 * does not overflow before it is widened to long.
	 */
	static final long INTERVAL2 = 1000 * 60 * 60 * 24 * 5; // 5 días

	@Override
	public void onReceive(Context context, Intent intent) {
		Intent myIntent = new Intent(context, ReceiverNotification.class);

		// Request codes 1 and 2 keep the two PendingIntents distinct even though they wrap the
		// same Intent. FLAG_UPDATE_CURRENT makes a repeat broadcast replace them rather than add
		// more.
		PendingIntent pendingIntent1 = PendingIntent.getBroadcast(context, 1,
				myIntent, PendingIntent.FLAG_UPDATE_CURRENT);
		// pending reutilizable para la notificación repetida
		PendingIntent pendingIntent2 = PendingIntent.getBroadcast(context, 2,
				myIntent, PendingIntent.FLAG_UPDATE_CURRENT);
		AlarmManager alarmManager = (AlarmManager) context
				.getSystemService(Context.ALARM_SERVICE);

		// alarma para la primera notificación
		alarmManager.set(AlarmManager.RTC_WAKEUP, System.currentTimeMillis()
				+ INTERVAL1, pendingIntent1);

		// Repetimos la notificación cada cinco días
		alarmManager.setRepeating(AlarmManager.RTC_WAKEUP,
				System.currentTimeMillis() + INTERVAL2, INTERVAL2,
				pendingIntent2);
	}

}
