// Stand-in for the channel SDK's share module (WeChat, QQ and Weibo sharing can't be had here):
// its share dialog is a plain list of the platforms it is given, and a pick counts as shared.
// Each call is logged under the tag "StandIn".
package com.ssjj.evdevan.core.share;

import android.app.Activity;
import android.app.AlertDialog;
import android.util.Log;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

public class FNShare {

	private static final String TAG = "StandIn";
	private static final FNShare instance = new FNShare();

	public static FNShare getInstance() {
		return instance;
	}

	public void init(Activity activity) {
		Log.i(TAG, "FNShare.init");
	}

	public List<String> getSurportList() {
		return new ArrayList<String>(Arrays.asList("wechat_friends", "wechat_moments", "qq_friends", "qq_zone", "sina_weibo"));
	}

	public void share(Activity activity, final List<String> shareToList, final FNShareItem item,
			final FNShareDialogListener dialogListener, final FNShareListener listener) {
		Log.i(TAG, "FNShare.share " + shareToList);
		new AlertDialog.Builder(activity).setTitle("分享到")
				.setItems(shareToList.toArray(new String[0]), (dialog, which) -> {
					item.shareTo = shareToList.get(which);
					dialogListener.onClickShareTo(item.shareTo, item);
					listener.onSucceed(item);
				})
				.setOnCancelListener(dialog -> {
					dialogListener.onCancel(item);
					listener.onCancel(item);
				})
				.show();
		dialogListener.onShowSucc(item);
	}

	public void release(Activity activity) {
		Log.i(TAG, "FNShare.release");
	}
}
