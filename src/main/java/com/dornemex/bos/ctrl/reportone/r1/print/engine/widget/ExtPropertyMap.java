/*
 * Wraps an untyped HashMap of named properties with typed getters that return the caller's default
 * when the key is absent or holds another type, e.g. getInt on a Long value gives the default.
 */
package com.dornemex.bos.ctrl.reportone.r1.print.engine.widget;

import java.util.HashMap;
import java.util.Map;

public class ExtPropertyMap {
	
	private Map _map = new HashMap();

	public void put(String key, Object value) {
		_map.put(key, value);
	}
	
	public Object get(String key) {
		return _map.get(key);
	}
	
	public int getInt(String key, int defaultValue) {
		Object temp = _map.get(key);
		if (temp instanceof Integer) {
			return ((Integer) temp).intValue();
		}
		return defaultValue;
	}
	
	public boolean getBoolean(String key, boolean defaultValue) {
		Object temp = _map.get(key);
		if (temp instanceof Boolean) {
			return ((Boolean) temp).booleanValue();
		}
		return defaultValue;
	}
	
}
