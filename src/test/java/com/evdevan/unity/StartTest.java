/*
 * Covers the activity's start-up, debug toasts, lifecycle forwarding, memory queries, clipboard
 * and file helpers. Results are checked through the Unity and StandIn logs, Robolectric shadows,
 * and files in the cache and external storage.
 */
package com.evdevan.unity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.ActivityManager;
import android.content.ClipboardManager;
import android.content.Context;
import android.content.Intent;
import android.os.Environment;
import android.provider.MediaStore;

import java.io.File;
import java.io.IOException;
import java.nio.file.Files;
import java.util.Arrays;
import java.util.List;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowActivityManager;
import org.robolectric.shadows.ShadowToast;

import host.MediaProvider;

public class StartTest extends UnityTestCase {

	@Test
	public void onCreateInitsTheSdkAndUnityHearsOnTheNamedGameObject() {
		// The name "Game" is set only after setup, yet the success message with an empty payload
		// arrives under it, because start-up completes during the idle that follows.
		assertEquals(Arrays.asList(""), unity("AndroidSdkInitSuccess"));
		assertTrue(standIn().contains("init []"));
	}

	@Test
	public void toastsShowOnlyAfterTrueInAnyCase() {
		activity.setDebug("TRUE");
		activity.logout();
		idle();
		assertEquals("注销成功", ShadowToast.getTextOfLatestToast());
		// Any value other than a case-insensitive "true" switches toasts off, so the second logout
		// adds none and the count stays at one.
		activity.setDebug("yes");
		activity.logout();
		idle();
		assertEquals(1, ShadowToast.shownToastCount());
	}

	@Test
	public void lifecycleReachesTheSdk() {
		controller.pause().stop().restart().resume().newIntent(new Intent("again"));
		// RESULT_OK is -1, which is how it appears in the expected list below.
		shadowOf(activity).callOnActivityResult(7, Activity.RESULT_OK, null);
		controller.pause().stop().destroy();
		List<String> calls = standIn();
		// Filtering on the "on" prefix leaves just the forwarded callbacks, to compare in order.
		calls.removeIf(call -> !call.startsWith("on"));
		assertEquals(Arrays.asList("onStart []", "onResume []", "onPause []", "onStop []", "onRestart []", "onStart []", "onResume []",
				"onNewIntent [Intent { act=again }]", "onActivityResult [7, -1, null]", "onPause []", "onStop []", "onDestroy []"), calls);
		assertTrue(standIn().containsAll(Arrays.asList("IflytekManager.onDestroy", "FNShare.release")));
	}

	@Test
	@Config(shadows = ShadowProcessMemory.class)
	public void memoryQueriesReadTheActivityManager() {
		ShadowActivityManager manager = shadowOf((ActivityManager) activity.getSystemService(Context.ACTIVITY_SERVICE));
		ActivityManager.MemoryInfo info = new ActivityManager.MemoryInfo();
		// 1536 MiB is 1610612736 bytes; adding 1048575 stays below the next MiB, so the expected
		// 1536 requires the conversion to truncate.
		info.availMem = 1610612736L + 1048575;
		info.lowMemory = true;
		manager.setMemoryInfo(info);
		manager.setProcesses(Arrays.asList(new ActivityManager.RunningAppProcessInfo("com.evdevan.unity", 1, null),
				new ActivityManager.RunningAppProcessInfo("com.evdevan.unity:push", 2, null)));
		// 204800 KB is 200 MB; the extra 1023 KB again checks truncation.
		ShadowProcessMemory.totalPssKb = 204800 + 1023;

		assertEquals(1536, activity.GetFreeMemory());
		assertTrue(activity.IsLowMemory());
		assertEquals(200, activity.GetUsedMemory());
		// Each process name is followed by '#', the last one included.
		assertEquals("com.evdevan.unity#com.evdevan.unity:push#", activity.GetAllProcessName());
	}

	@Test
	public void copyToClipBoardHoldsTheValue() {
		activity.CopyToClipBoard("邀请码 42");
		ClipboardManager clipboard = (ClipboardManager) activity.getSystemService(Context.CLIPBOARD_SERVICE);
		assertEquals("邀请码 42", clipboard.getPrimaryClip().getItemAt(0).getText().toString());
	}

	@Test
	public void captureLandsInScreenshotsAndCopyFileKeepsItsRules() throws IOException {
		File capture = write("capture.png", "capture");
		activity.saveCaptureToAlbum(capture.getPath());
		File[] saved = new File(Environment.getExternalStorageDirectory(), "Pictures/Screenshots").listFiles();
		assertEquals(1, saved.length);
		assertEquals("capture", Files.readString(saved[0].toPath()));
		// The saved copy is announced to the media scanner with a broadcast.
		assertEquals(Intent.ACTION_MEDIA_SCANNER_SCAN_FILE, shadowOf(activity).getBroadcastIntents().get(0).getAction());

		File copy = new File(capture.getParentFile(), "copies/copy.png");
		activity.copyFile(capture.getPath() + ".missing", copy.getPath(), true);
		activity.copyFile(capture.getParent(), copy.getPath(), true);
		// A missing source and a directory source both leave the target uncreated.
		assertFalse(copy.exists());
		// With overwrite off, the file is still copied when the target is absent, and the copies
		// folder is created.
		activity.copyFile(capture.getPath(), copy.getPath(), false);
		assertEquals("capture", Files.readString(copy.toPath()));
		File newer = write("newer.png", "newer");
		activity.copyFile(newer.getPath(), copy.getPath(), true);
		assertEquals("newer", Files.readString(copy.toPath()));
		activity.copyFile(capture.getPath(), copy.getPath(), false);
		// With overwrite off, an existing target keeps its content.
		assertEquals("newer", Files.readString(copy.toPath()));
	}

	@Test
	@GraphicsMode(GraphicsMode.Mode.NATIVE)
	public void saveFileToPhotoLibSavesAndScansImagesOnly() throws IOException {
		// Registers MediaProvider under the MediaStore authority, so the image insert has a
		// provider to reach.
		Robolectric.setupContentProvider(MediaProvider.class, MediaStore.AUTHORITY);
		activity.SaveFileToPhotoLib(png("photo.png", 4, 4).getPath());
		activity.SaveFileToPhotoLib(write("notes.txt", "no image").getPath());

		// The image reports 0 and the text file reports 2, and only the image gets a scan
		// broadcast, pointing at a non-empty file.
		assertEquals(Arrays.asList("0", "2"), unity("AndroidSdkSaveFileToPhotoLibResult"));
		List<Intent> broadcasts = shadowOf(activity).getBroadcastIntents();
		assertEquals(1, broadcasts.size());
		assertTrue(new File(broadcasts.get(0).getData().getPath()).length() > 0);
	}

	/**
	 * Writes a text file into the cache folder, replacing any earlier one of that name.
	 */
	private File write(String name, String content) throws IOException {
		File file = new File(activity.getCacheDir(), name);
		Files.writeString(file.toPath(), content);
		return file;
	}
}
