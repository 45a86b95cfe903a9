/*
 * Base class for name-keyed enumerations. Each new instance registers itself in a per-class map
 * inside the static enumMapMap, keyed by its runtime class. getEnum, getAllEnum and getAllNames
 * therefore see only the instances created so far, and callers must pass that exact subclass.
 */
package com.dornemex.bos.ctrl.reportone.r1.form.engine.x.common;

import java.lang.reflect.Array;
import java.util.HashMap;
import java.util.Map;

public abstract class AEnum {
	private static HashMap enumMapMap = new HashMap();

	private String name;
	private int code;

	protected AEnum(String name) {
		this.name = name;
		// Without an explicit code, the instance's hashCode() is used, which for Object's version
		// differs from run to run.
		code = hashCode();
		// A second instance with the same name replaces the first in the map.
		getEnumMap(getClass()).put(name, this);
	}

	protected AEnum(String name, int code) {
		this.name = name;
		this.code = code;
		getEnumMap(getClass()).put(name, this);
	}

	public final String getName() {
		return name;
	}

	public final int getCode() {
		return code;
	}

	public String toString() {
		return name;
	}

	public static final AEnum getEnum(Class cls, String name) {
		return (AEnum)getEnumMap(cls).get(name);
	}

	protected static final Map getEnumMap(Class cls) {
		Object enumMap = enumMapMap.get(cls);
		if (enumMap == null) {
			enumMap = new HashMap();
			enumMapMap.put(cls, enumMap);
		}
		return (Map)enumMap;
	}

	protected static final Object[] getAllEnum(Class cls) {
		Map map = getEnumMap(cls);
		// The array is created with cls as its element type, so callers can cast it to the
		// subclass array. Its order follows the HashMap.
		return map.values().toArray((Object[])Array.newInstance(cls, map.size()));
	}

	protected static final String[] getAllNames(Class cls) {
		Map map = getEnumMap(cls);
		return (String[])(String[])map.keySet().toArray(new String[map.size()]);
	}
}
