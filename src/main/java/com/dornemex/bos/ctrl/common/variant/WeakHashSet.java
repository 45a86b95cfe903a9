package com.dornemex.bos.ctrl.common.variant;

import java.lang.ref.WeakReference;
import java.util.WeakHashMap;

/**
 * An interning set whose entries are weakly held: get returns the pooled instance equal to the
 * argument, or null.
 */
public class WeakHashSet
{
	private final WeakHashMap<Object, WeakReference<Object>> _map = new WeakHashMap<Object, WeakReference<Object>>();

	public Object get(Object obj) {
		WeakReference<Object> ref = this._map.get(obj);
		return ref == null ? null : ref.get();
	}

	public void add(Object obj) {
		// The value holds the key only weakly, so an entry goes once the object is otherwise
		// unreachable. A later add of an equal object makes get return that one.
		this._map.put(obj, new WeakReference<Object>(obj));
	}
}
