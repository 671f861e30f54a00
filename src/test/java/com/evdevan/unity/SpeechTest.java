/*
 * Checks that speech starts only after the SDK's user listener is set, that the showSpeaker
 * argument selects the built-in UI, and that playback and stop reach the speech manager.
 */
package com.evdevan.unity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import java.util.Arrays;
import java.util.List;

import org.junit.Test;
import org.robolectric.shadows.ShadowMediaPlayer;
import org.robolectric.shadows.util.DataSource;

public class SpeechTest extends UnityTestCase {

	private static final String URL = "http://speech.example/hello.mp3";

	@Test
	public void speechStartsAfterTheSdkAndListensWithTheBuiltinUiOnlyForTrue() {
		List<String> calls = standIn();
		assertTrue(calls.indexOf("IflytekManager.init") > calls.indexOf("setUserListener []"));

		// Uppercase "TRUE" turns on the built-in UI, while null and "yes" both leave it off.
		activity.showSpeaker("TRUE", URL);
		activity.showSpeaker(null, URL);
		activity.showSpeaker("yes", URL);
		activity.closeSpeaker();
		calls = standIn();
		assertEquals(Arrays.asList("IflytekManager.start listening builtinUi=true url=" + URL,
				"IflytekManager.start listening builtinUi=false url=" + URL,
				"IflytekManager.start listening builtinUi=false url=" + URL,
				"IflytekManager.stop listening"), calls.subList(calls.size() - 4, calls.size()));
	}

	@Test
	public void playSpeechPlaysTheUrlUntilStopped() {
		// Registers a 1000 ms clip with no preparation delay for the URL, so the shadow player can
		// open it.
		ShadowMediaPlayer.addMediaInfo(DataSource.toDataSource(URL), new ShadowMediaPlayer.MediaInfo(1000, 0));
		activity.playSpeech(URL);
		idle();
		assertTrue(standIn().contains("IflytekManager.playSpeech playing " + URL));
		activity.stopSpeech();
		assertTrue(standIn().contains("IflytekManager.stopSpeech"));
	}
}
