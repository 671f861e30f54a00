package com.evdevan.unity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import org.junit.Test;

public class StartTest extends UnityTestCase {

	@Test
	public void onCreateInitsTheSdkAndUnityHearsOnTheNamedGameObject() {
		assertEquals(1, unity("AndroidSdkInitSuccess").size());
		assertTrue(standIn().contains("init []"));
	}
}
