/*
 * Schedules daily local reminders. InitEvent parses a JSON array and, for each entry with a title
 * and a valid time, sets a repeating wake-up alarm whose broadcast reaches EventReceiver. The
 * alarm first fires at the time nextTime returns. The array index serves as both request code and
 * notification id. A later call therefore replaces alarms index by index, but never cancels
 * indexes beyond its own array.
 */
package com.evdevan.push;

import android.app.AlarmManager;
import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;
import android.util.Log;

import java.util.Calendar;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * 本地推送：按每天的固定时间提醒活动。
 */
public class EventManager {

	private static final String TAG = "EventManager";
	private static final EventManager instance = new EventManager();

	public static EventManager getInstance() {
		return instance;
	}

	/**
	 * param为活动的JSON数组，每项为 {"title": …, "content": …, "time": "HH:mm"}。
	 * 活动在数组中的位置即其闹钟的请求码，再次调用时替换同一位置的闹钟。
	 */
	public void InitEvent(Context context, String param) {
		JSONArray events;
		try {
			events = new JSONArray(param);
		} catch (JSONException e) {
			// Bad JSON logs exactly this one error and schedules nothing.
			Log.e(TAG, "推送参数无效：" + param, e);
			return;
		}

		AlarmManager alarmManager = (AlarmManager) context.getSystemService(Context.ALARM_SERVICE);
		for (int i = 0; i < events.length(); i++) {
			JSONObject event = events.optJSONObject(i);
			String title = event == null ? "" : event.optString("title");
			Calendar next = event == null ? null : nextTime(event.optString("time"));
			// A missing title or time reads as an empty string and the entry is skipped, but its
			// index stays taken.
			if (title.isEmpty() || next == null) {
				Log.w(TAG, "跳过无效的推送：" + event);
				continue;
			}

			Intent intent = new Intent(context, EventReceiver.class)
					.putExtra(EventReceiver.EXTRA_ID, i)
					.putExtra(EventReceiver.EXTRA_TITLE, title)
					.putExtra(EventReceiver.EXTRA_CONTENT, event.optString("content"));
			// The same request code and target give the same PendingIntent, so FLAG_UPDATE_CURRENT
			// swaps in the new extras and setRepeating replaces its alarm.
			PendingIntent pendingIntent = PendingIntent.getBroadcast(context, i, intent,
					PendingIntent.FLAG_UPDATE_CURRENT | PendingIntent.FLAG_IMMUTABLE);
			alarmManager.setRepeating(AlarmManager.RTC_WAKEUP, next.getTimeInMillis(), AlarmManager.INTERVAL_DAY, pendingIntent);
		}
	}

	/**
	 * 下一次到达本地时间 HH:mm 的时刻；格式不对时为null。
	 */
	private static Calendar nextTime(String time) {
		// Hours may have one or two digits from 0 to 23 and minutes need two digits: "8:05"
		// passes, while "24:00" and "12:5" fail.
		if (!time.matches("([01]?\\d|2[0-3]):[0-5]\\d")) {
			return null;
		}
		String[] parts = time.split(":");
		Calendar next = Calendar.getInstance();
		next.set(Calendar.HOUR_OF_DAY, Integer.parseInt(parts[0]));
		next.set(Calendar.MINUTE, Integer.parseInt(parts[1]));
		next.set(Calendar.SECOND, 0);
		next.set(Calendar.MILLISECOND, 0);
		// A time that is not strictly later than now moves to tomorrow, so the first trigger lies
		// in (now, now + 1 day]; called at 13:00, "12:00" fires tomorrow.
		if (!next.after(Calendar.getInstance())) {
			next.add(Calendar.DAY_OF_MONTH, 1);
		}
		return next;
	}
}
