// Stand-in for the channel SDK's share type of this name (WeChat, QQ and Weibo sharing can't be had here).
package com.ssjj.evdevan.core.share;

public class FNShareFactory {

	public static FNShareItem createLink(String title, String desc, String url, String iconUrl) {
		FNShareItem item = new FNShareItem();
		item.title = title;
		item.desc = desc;
		item.url = url;
		item.iconUrl = iconUrl;
		return item;
	}

	public static FNShareItem createImage(String path) {
		FNShareItem item = new FNShareItem();
		item.imagePath = path;
		return item;
	}
}
