/*
 * Robolectric shadow that answers getProcessMemoryInfo with one MemoryInfo per pid, each holding
 * totalPssKb in otherPss and zero elsewhere.
 */
package com.evdevan.unity;

import android.app.ActivityManager;
import android.os.Debug;

import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;
import org.robolectric.shadows.ShadowActivityManager;

/** Gives Robolectric's ActivityManager the process memory info that it lacks (it returns null). */
@Implements(ActivityManager.class)
public class ShadowProcessMemory extends ShadowActivityManager {

	/**
	 * Static, so a test sets it before the memory query, and the value stays set for later tests.
	 */
	static int totalPssKb;

	@Implementation
	protected Debug.MemoryInfo[] getProcessMemoryInfo(int[] pids) {
		Debug.MemoryInfo[] infos = new Debug.MemoryInfo[pids.length];
		for (int i = 0; i < pids.length; i++) {
			infos[i] = new Debug.MemoryInfo();
			infos[i].otherPss = totalPssKb;
		}
		return infos;
	}
}
