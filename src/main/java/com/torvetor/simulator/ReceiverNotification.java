/*
 * Builds and posts a reminder notification whenever this receiver gets a broadcast, such as those
 * from the alarms set in ReceiverBootCompleted. It scales the app icon to 64 scaled-density units
 * for the large icon, adds the default notification sound and a vibration pattern, and opens
 * MainActivity on tap. Every post uses NOTIF_ALERTA_ID, so a new reminder replaces one still
 * showing instead of adding a second.
 */
package com.torvetor.simulator;

import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.res.Resources;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.media.RingtoneManager;
import android.net.Uri;
import android.support.v4.app.NotificationCompat;
import android.util.DisplayMetrics;

public class ReceiverNotification extends BroadcastReceiver {

	public static final int NOTIF_ALERTA_ID = 1;

	@Override
	public void onReceive(Context context, Intent intent) {
		//Construye la notificación y la muestra en la barra de notificaciones
		//Obtención de recursos
		int imgResource = context.getApplicationInfo().icon;
		Resources res=context.getResources();
		DisplayMetrics dm=res.getDisplayMetrics();
		// Converts 64 to pixels by the scaled density, for example a scaledDensity of 2.0 gives a
		// 128 by 128 icon.
		int px = Math.round(64 * (dm.scaledDensity));
		Bitmap largeIcon = BitmapFactory.decodeResource(
		context.getResources(), imgResource);//Resources para obtener el drawable
		// Filtered scaling to a square px by px, so an icon that is not square is stretched to
		// fit.
		largeIcon=Bitmap.createScaledBitmap(largeIcon, px, px,true);
		
		Uri sonido = RingtoneManager.getDefaultUri(RingtoneManager.TYPE_NOTIFICATION);
		 // The vibration pattern alternates wait and vibrate: 500 ms off, 500 ms on, 500 ms off,
		 // and auto-cancel removes the notification once it is tapped.
		 NotificationCompat.Builder notif = new NotificationCompat.Builder(context)
	        .setSmallIcon(context.getApplicationInfo().icon)
	        .setLargeIcon(largeIcon)
	        .setTicker(context.getResources().getString(R.string.service_notification_ticker))
	        .setContentTitle(context.getResources().getString(R.string.service_notification_title))
	        .setContentText(context.getResources().getString(R.string.service_notification_text))
	        .setWhen(System.currentTimeMillis())
	        .setVibrate(new long[] {500l,500l,500l})
	        .setAutoCancel(true)
	        .setSound(sonido);
	   
	    Intent resultIntent = new Intent(context, MainActivity.class);

	    // Request code 0 with no flags, so a matching PendingIntent that already exists is reused
	    // as it is.
	    PendingIntent resultPendingIntent = PendingIntent.getActivity(context,0,resultIntent,0);
	    notif.setContentIntent(resultPendingIntent);
	    NotificationManager mNotificationManager = (NotificationManager) context.getSystemService(Context.NOTIFICATION_SERVICE);
	    mNotificationManager.notify(NOTIF_ALERTA_ID,notif.build());
	}
}
