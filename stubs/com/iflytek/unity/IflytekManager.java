// Stand-in for the iFlytek speech wrapper (iFlytek's speech service can't be had here): it records
// no speech, only logs the listening state under the tag "StandIn", and plays speech urls with
// Android's MediaPlayer.
package com.iflytek.unity;

import android.app.Activity;
import android.media.MediaPlayer;
import android.util.Log;

import java.io.IOException;

public class IflytekManager {

	private static final String TAG = "StandIn";
	private static final IflytekManager instance = new IflytekManager();

	private MediaPlayer player;

	public static IflytekManager getInstance() {
		return instance;
	}

	public void init(Activity activity) {
		Log.i(TAG, "IflytekManager.init");
	}

	public void start(boolean builtinUi, String url) {
		Log.i(TAG, "IflytekManager.start listening builtinUi=" + builtinUi + " url=" + url);
	}

	public void stop() {
		Log.i(TAG, "IflytekManager.stop listening");
	}

	public void playSpeech(String url) {
		stopSpeech();
		player = new MediaPlayer();
		player.setOnPreparedListener(prepared -> {
			prepared.start();
			Log.i(TAG, "IflytekManager.playSpeech playing " + url);
		});
		try {
			player.setDataSource(url);
			player.prepareAsync();
		} catch (IOException e) {
			Log.w(TAG, "IflytekManager.playSpeech " + url, e);
		}
	}

	public void stopSpeech() {
		if (player != null) {
			player.release();
			player = null;
			Log.i(TAG, "IflytekManager.stopSpeech");
		}
	}

	public void onDestroy() {
		Log.i(TAG, "IflytekManager.onDestroy");
		stopSpeech();
	}
}
