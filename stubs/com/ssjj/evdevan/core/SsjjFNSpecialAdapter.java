// Stand-in for the channel SDK's listener and data types of its channel specials (Momo, Qihoo 360
// and UC are outside platforms that can't be had here).
package com.ssjj.evdevan.core;

import java.util.ArrayList;

public class SsjjFNSpecialAdapter {

	public interface MomoFriendListListener {
		void onFriendListSuccess(ArrayList<MomoUserInfo> friendList);

		void onFriendListFailed();
	}

	public interface MomoGetUserInfoListener {
		void onGetInfoSuccess(MomoUserInfo userInfo);

		void onGetInfoFailed();
	}

	public interface MomoShareListener {
		void onShareSuccess();

		void onShareFailed();

		void onShareCancel();
	}

	public interface QihooQueryAntiAddictionListener {
		void onCompleted(String value);
	}

	public interface QihooRegRealNameListener {
		void onCompleted(String value);
	}

	public interface UCShowVipPageListener {
		void onExitPage();

		void onFailed();
	}

	public static class MomoUserInfo {
		public String name;
		public String userId;

		@Override
		public String toString() {
			return "name = " + name + "\nuserId = " + userId;
		}
	}
}
