// Stand-in for the channel SDK's type of this name (the SDK is outside code that can't be had here).
package com.ssjj.evdevan.core.entity;

public class SsjjFNProduct {
	public String uid;
	public String productName;
	public String productDesc;
	public String price;
	public String productCount;
	public int rate;
	public String productId;
	public String coinName;
	public String callbackInfo;
	public String serverId;
	public String roleName;
	public String roleId;
	public String level;
}
