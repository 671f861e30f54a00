/*
 * Keeps the GameObject name passed to Init and sends every Callback to that object through
 * UnityPlayer.UnitySendMessage; until Init runs, the stored name is null.
 */
package com.evdevan.unity;

import com.unity3d.player.UnityPlayer;

/**
 * 向Unity中指定的GameObject发送回调消息。
 */
public class AndroidCallbackUnity {

	private static final AndroidCallbackUnity instance = new AndroidCallbackUnity();

	private String gameObjectName;

	public static AndroidCallbackUnity getInstance() {
		return instance;
	}

	public void Init(String gameObjectName) {
		this.gameObjectName = gameObjectName;
	}

	public void Callback(String method, String message) {
		UnityPlayer.UnitySendMessage(gameObjectName, method, message);
	}
}
