package com.dornemex.bos.ctrl.script.miniscript.exec;

import com.dornemex.bos.ctrl.script.miniscript.exec.objs.Null;

import java.lang.reflect.Array;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Enumeration;
import java.util.Iterator;
import java.util.List;
import java.util.Map;

/**
 * What a foreach walks: the items of an array, Iterable, Iterator or Enumeration, the values of a
 * Map, nothing for null, else the object itself once.
 */
public class ObjectIterator {
	private final Object obj;

	public ObjectIterator(Object obj) {
		this.obj = obj;
	}

	public Iterator iterator() {
		if (obj == null || obj == Null.NULL)
			return Collections.emptyIterator();
		// Copied element by element, so primitive arrays yield boxed values.
		if (obj.getClass().isArray()) {
			List<Object> list = new ArrayList<Object>();
			for (int i = 0; i < Array.getLength(obj); i++)
				list.add(Array.get(obj, i));
			return list.iterator();
		}
		if (obj instanceof Map)
			return ((Map) obj).values().iterator();
		if (obj instanceof Iterable)
			return ((Iterable) obj).iterator();
		if (obj instanceof Iterator)
			return (Iterator) obj;
		if (obj instanceof Enumeration)
			return Collections.list((Enumeration) obj).iterator();
		return Collections.singleton(obj).iterator();
	}
}
