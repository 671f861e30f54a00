// Stand-in for the channel SDK's share type of this name (WeChat, QQ and Weibo sharing can't be had here).
package com.ssjj.evdevan.core.share;

public class FNShareItem {
	/** The platform picked in the share dialog. */
	public String shareTo;
	public String title;
	public String desc;
	public String url;
	public String iconUrl;
	public String imagePath;
}
