/*
 * Checks that localPushStart turns a JSON event list into daily alarms, that firing one shows a
 * notification opening the game activity, and that bad JSON schedules nothing.
 */
package com.evdevan.unity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlarmManager;
import android.app.Notification;
import android.app.NotificationManager;
import android.content.Context;

import java.util.Calendar;
import java.util.List;

import org.junit.Test;
import org.robolectric.shadows.ShadowAlarmManager;
import org.robolectric.shadows.ShadowAlarmManager.ScheduledAlarm;
import org.robolectric.shadows.ShadowLog;

public class PushTest extends UnityTestCase {

	private List<ScheduledAlarm> alarms() {
		return shadowOf((AlarmManager) activity.getSystemService(Context.ALARM_SERVICE)).getScheduledAlarms();
	}

	@Test
	public void eventsBecomeDailyAlarmsThatShowTheirNotification() throws Exception {
		// Entry 1 lacks a title and entry 2 has hour 24, so only indexes 0 and 3 get alarms.
		activity.localPushStart("[{\"title\":\"午餐\",\"content\":\"领取体力\",\"time\":\"12:00\"},"
				+ "{\"content\":\"无标题\",\"time\":\"13:00\"}, {\"title\":\"坏时间\",\"time\":\"24:00\"},"
				+ "{\"title\":\"晚餐\",\"content\":\"再领体力\",\"time\":\"18:30\"}]");
		List<ScheduledAlarm> alarms = alarms();
		assertEquals(2, alarms.size());
		long now = System.currentTimeMillis();
		Calendar at = Calendar.getInstance();
		for (ScheduledAlarm alarm : alarms) {
			assertEquals(AlarmManager.INTERVAL_DAY, alarm.getIntervalMs());
			assertTrue(alarm.getTriggerAtMs() > now && alarm.getTriggerAtMs() <= now + AlarmManager.INTERVAL_DAY);
			at.setTimeInMillis(alarm.getTriggerAtMs());
			String time = String.format("%02d:%02d", at.get(Calendar.HOUR_OF_DAY), at.get(Calendar.MINUTE));
			// Alarm order isn't assumed, so either time is accepted.
			assertTrue(time, time.equals("12:00") || time.equals("18:30"));
		}

		// Sending the PendingIntent delivers the broadcast to the receiver; idle lets it run
		// before the notifications are read.
		alarms.get(0).operation.send();
		idle();
		List<Notification> shown = shadowOf((NotificationManager) activity.getSystemService(Context.NOTIFICATION_SERVICE)).getAllNotifications();
		assertEquals(1, shown.size());
		String title = shown.get(0).extras.getString(Notification.EXTRA_TITLE);
		assertTrue(title.equals("午餐") || title.equals("晚餐"));
		assertEquals(activity.getComponentName(), shadowOf(shown.get(0).contentIntent).getSavedIntent().getComponent());

		activity.localPushStart("[{\"title\":\"早餐\",\"time\":\"8:05\"}]");
		// The new event takes index 0 and replaces the 12:00 alarm while index 3 stays, so the
		// count is still two.
		assertEquals(2, alarms().size());
	}

	@Test
	public void badJsonSchedulesNothing() {
		activity.localPushStart("{not json");
		assertTrue(alarms().isEmpty());
		// Exactly one line is logged under the manager's tag, the parse error.
		assertEquals(1, ShadowLog.getLogsForTag("EventManager").size());
	}
}
