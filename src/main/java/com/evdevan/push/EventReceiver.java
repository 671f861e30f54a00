/*
 * Turns an alarm broadcast from EventManager into a notification carrying the event's title and
 * content. Tapping it starts the app's launch activity and dismisses it. The notification id is
 * the event's array index, so each day's repeat for the same event replaces the previous
 * notification.
 */
package com.evdevan.push;

import android.app.Notification;
import android.app.NotificationChannel;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.os.Build;

/**
 * 闹钟到时显示活动的通知，点击通知打开游戏。
 */
public class EventReceiver extends BroadcastReceiver {

	static final String EXTRA_ID = "id";
	static final String EXTRA_TITLE = "title";
	static final String EXTRA_CONTENT = "content";
	private static final String CHANNEL_ID = "event";

	@Override
	public void onReceive(Context context, Intent intent) {
		NotificationManager notificationManager = (NotificationManager) context.getSystemService(Context.NOTIFICATION_SERVICE);
		Intent launch = context.getPackageManager().getLaunchIntentForPackage(context.getPackageName());

		Notification.Builder builder = new Notification.Builder(context)
				.setSmallIcon(android.R.drawable.ic_dialog_info)
				.setContentTitle(intent.getStringExtra(EXTRA_TITLE))
				.setContentText(intent.getStringExtra(EXTRA_CONTENT))
				.setContentIntent(PendingIntent.getActivity(context, 0, launch, PendingIntent.FLAG_IMMUTABLE))
				.setAutoCancel(true);
		// Channels exist only from Android O, where a notification needs one; creating the same
		// channel id on every receive leaves the existing channel in place.
		if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
			notificationManager.createNotificationChannel(
					new NotificationChannel(CHANNEL_ID, "活动提醒", NotificationManager.IMPORTANCE_DEFAULT));
			builder.setChannelId(CHANNEL_ID);
		}
		// A missing EXTRA_ID falls back to 0.
		notificationManager.notify(intent.getIntExtra(EXTRA_ID, 0), builder.build());
	}
}
