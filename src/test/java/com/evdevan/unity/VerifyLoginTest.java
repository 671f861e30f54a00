/*
 * Runs the activity's login through the sign-in dialog and checks the verification that follows
 * it. While LoginServer runs, the message read with unity("AndroidVerifySuccess") must carry the
 * signed-in name and the uid from the AndroidLoginComplete message. Without the server, the test
 * waits for the EVDEVANUnity log line and expects one login message and no verification message.
 */
package com.evdevan.unity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import com.sun.net.httpserver.HttpServer;

import java.util.function.BooleanSupplier;

import org.json.JSONObject;
import org.junit.Test;
import org.robolectric.shadows.ShadowLog;

import server.LoginServer;

public class VerifyLoginTest extends UnityTestCase {

	/** Idles the main thread until the login verification's AsyncTask has posted what done waits for. */
	private static void await(BooleanSupplier done) throws InterruptedException {
		// Gives up after 200 rounds of 25 ms, about 5 seconds, and leaves the assertion below to
		// report the failure.
		for (int i = 0; i < 200 && !done.getAsBoolean(); i++) {
			Thread.sleep(25);
			idle();
		}
		assertTrue(done.getAsBoolean());
	}

	@Test
	public void aLoginIsVerifiedByTheLoginServer() throws Exception {
		HttpServer server = LoginServer.start();
		try {
			activity.login();
			signIn("alice");
			await(() -> !unity("AndroidVerifySuccess").isEmpty());
		} finally {
			// Stopping the server in finally shuts it down even when the wait fails, so the next
			// test can start its own; the recorded messages are still readable afterwards.
			server.stop(0);
		}
		JSONObject login = new JSONObject(unity("AndroidLoginComplete").get(0));
		JSONObject verified = new JSONObject(unity("AndroidVerifySuccess").get(0));
		assertEquals("alice", verified.getString("name"));
		// A matching uid shows that the verification answered the same sign-in that the login
		// message reported.
		assertEquals(login.getString("uid"), verified.getString("uid"));
	}

	@Test
	public void noVerificationWithoutTheLoginServer() throws Exception {
		activity.login();
		signIn("alice");
		await(() -> ShadowLog.getLogsForTag("EVDEVANUnity").stream().anyMatch(item -> item.msg.equals("【evdevan】{}")));
		// The login still completes exactly once, even though verification got nothing back.
		assertEquals(1, unity("AndroidLoginComplete").size());
		assertTrue(unity("AndroidVerifySuccess").isEmpty());
	}
}
