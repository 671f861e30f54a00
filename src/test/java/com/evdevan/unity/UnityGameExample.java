package com.evdevan.unity;

import static android.os.Looper.getMainLooper;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.content.ClipboardManager;
import android.content.Context;
import android.content.DialogInterface;
import android.widget.EditText;

import com.sun.net.httpserver.HttpServer;

import java.time.Duration;
import java.util.List;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowLog;
import org.robolectric.shadows.ShadowToast;

import server.LoginServer;

/**
 * Plays the Unity game's part in one session and prints every Unity message and return value
 * (character 1 printed as '|'). Its name keeps it out of the plain test run:
 * mvn -q test -Dtest=UnityGameExample
 */
@RunWith(RobolectricTestRunner.class)
public class UnityGameExample {

	private int printed;

	@Test
	public void playOneSession() throws Exception {
		HttpServer loginServer = LoginServer.start();
		try {
			EvdeVanUnityActivity activity = Robolectric.buildActivity(EvdeVanUnityActivity.class).setup().get();
			activity.setAndroidCallbackUnityObjectName("GameManager");
			run();

			activity.login();
			run();
			AlertDialog login = (AlertDialog) ShadowAlertDialog.getLatestAlertDialog();
			((EditText) shadowOf(login).getView()).setText("player1");
			login.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
			for (int i = 0; i < 100 && printed < 3; i++) {
				Thread.sleep(30);
				run();
			}

			activity.initSupportFuncCallBackUnity();
			run();
			activity.pay("player1", "钻石", "60钻石", "6", "1", 10, "diamond60", "钻石", "s1", "勇者", "r1", "1", "order-1");
			run();
			System.out.println("pay (the billing stand-in answers unpaid): " + ShadowToast.getTextOfLatestToast());
			System.out.println("GetFreeMemory() = " + activity.GetFreeMemory());
			activity.CopyToClipBoard("invite-42");
			ClipboardManager clipboard = (ClipboardManager) activity.getSystemService(Context.CLIPBOARD_SERVICE);
			System.out.println("CopyToClipBoard(\"invite-42\"): clipboard holds " + clipboard.getPrimaryClip().getItemAt(0).getText());
		} finally {
			loginServer.stop(0);
		}
	}

	/** Runs what is due on the main thread, then prints the Unity messages that came since. */
	private void run() {
		shadowOf(getMainLooper()).idleFor(Duration.ofSeconds(1));
		List<ShadowLog.LogItem> messages = ShadowLog.getLogsForTag("Unity");
		for (; printed < messages.size(); printed++)
			System.out.println("Unity <- " + messages.get(printed).msg.replace('\u0001', '|'));
	}
}
