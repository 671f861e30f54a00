// Stand-in for the channel SDK's type of this name (the SDK is outside code that can't be had here).
package com.ssjj.evdevan.core.entity;

public class SsjjFNUser {
	public String name;
	public String uid;
	public String ext;
}
