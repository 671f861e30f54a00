/*
 * Base for the activity tests. Before each test it resets the shared SDK singleton, builds the
 * activity through its full start, names the Unity GameObject "Game" and drains the main looper.
 * The helpers then read results back: unity() from the "Unity" log tag, standIn() from "StandIn",
 * and dialog() from the latest alert dialog.
 */
package com.evdevan.unity;

import static android.os.Looper.getMainLooper;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.graphics.Bitmap;
import android.widget.EditText;

import com.ssjj.evdevan.core.SsjjEVDEVAN;
import com.ssjj.evdevan.core.listener.SsjjFNUpdateListener;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.time.Duration;
import java.util.ArrayList;
import java.util.List;

import org.junit.Before;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowLog;

/** Starts the activity as Android does and reads what Unity and the stand-ins received. */
@RunWith(RobolectricTestRunner.class)
public abstract class UnityTestCase {

	protected ActivityController<EvdeVanUnityActivity> controller;
	protected EvdeVanUnityActivity activity;

	@Before
	public void startGame() {
		// The singleton keeps its settings between tests, so payment, init failure and update
		// outcome go back to their defaults here; support flags aren't reset, so tests restore
		// those themselves.
		SsjjEVDEVAN.getInstance().setPaid(false);
		SsjjEVDEVAN.getInstance().setInitFailure(null);
		SsjjEVDEVAN.getInstance().setUpdateOutcome(SsjjFNUpdateListener::onNotNewVersion);
		controller = Robolectric.buildActivity(EvdeVanUnityActivity.class).setup();
		activity = controller.get();
		activity.setAndroidCallbackUnityObjectName("Game");
		idle();
	}

	/** Runs what is due on the main thread within a second, the SDK's start-up included. */
	protected static void idle() {
		// Advances the clock by one second; work posted further ahead stays queued.
		shadowOf(getMainLooper()).idleFor(Duration.ofSeconds(1));
	}

	/** What the GameObject "Game" received under method, in order. */
	protected static List<String> unity(String method) {
		List<String> messages = new ArrayList<>();
		for (ShadowLog.LogItem item : ShadowLog.getLogsForTag("Unity")) {
			// The payload starts 7 characters past the method name, after "Game." and ": "; for
			// "AndroidLoginError" that is index 24.
			if (item.msg.startsWith("Game." + method + ": "))
				messages.add(item.msg.substring(method.length() + 7));
		}
		return messages;
	}

	protected static List<String> standIn() {
		List<String> calls = new ArrayList<>();
		for (ShadowLog.LogItem item : ShadowLog.getLogsForTag("StandIn"))
			calls.add(item.msg);
		return calls;
	}

	protected static AlertDialog dialog() {
		// Earlier dialogs can't be reached through this helper.
		return (AlertDialog) ShadowAlertDialog.getLatestAlertDialog();
	}

	protected static void click(AlertDialog dialog, int button) {
		dialog.getButton(button).performClick();
		idle();
	}

	/** A blank PNG image of that size in the cache folder; the test runs in NATIVE graphics mode. */
	protected File png(String name, int width, int height) throws IOException {
		File image = new File(activity.getCacheDir(), name);
		try (FileOutputStream out = new FileOutputStream(image)) {
			// PNG is lossless, so the quality argument of 100 has no effect.
			Bitmap.createBitmap(width, height, Bitmap.Config.ARGB_8888).compress(Bitmap.CompressFormat.PNG, 100, out);
		}
		return image;
	}

	/** Signs in through the SDK stand-in's login dialog that the last call showed. */
	protected static void signIn(String account) {
		// Idle first so the posted dialog is showing; its view must be an EditText, or the cast
		// fails.
		idle();
		AlertDialog dialog = dialog();
		((EditText) shadowOf(dialog).getView()).setText(account);
		click(dialog, DialogInterface.BUTTON_POSITIVE);
	}
}
