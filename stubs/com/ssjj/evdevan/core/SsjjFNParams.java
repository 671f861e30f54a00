// Stand-in for the channel SDK's type of this name (the SDK is outside code that can't be had here).
package com.ssjj.evdevan.core;

import java.util.LinkedHashMap;
import java.util.Map;

public class SsjjFNParams {
	private final Map<String, String> values = new LinkedHashMap<String, String>();

	public void add(String key, String value) {
		values.put(key, value);
	}

	public String get(String key) {
		return values.get(key);
	}

	@Override
	public String toString() {
		return values.toString();
	}
}
