package com.dornemex.bos.ctrl.script.miniscript.exec.objs;

import com.dornemex.bos.ctrl.script.miniscript.ScriptResult;

import java.lang.reflect.Array;
import java.util.ArrayList;
import java.util.List;

/**
 * The values of an array initializer {a, b, {c}}; nested initializers make nested arrays.
 */
public class ArrayInit {
	private final List<Object> values = new ArrayList<Object>();

	/**
	 * @param stack one entry per item, Null.NULL for a null result
	 */
	public ArrayInit(FifoStack stack) {
		if (stack != null)
			values.addAll(stack.getList());
	}

	/**
	 * @param cl the component type of the array to make
	 */
	public Object toArray(Class<?> cl, ScriptResult res) {
		Object a = Array.newInstance(cl, values.size());
		for (int i = 0; i < values.size(); i++) {
			Object v = values.get(i);
			// A nested initializer takes the component type, e.g. int[][] builds its rows as
			// int[].
			if (v instanceof ArrayInit)
				v = ((ArrayInit) v).toArray(cl.getComponentType(), res);
			else if (v instanceof Var)
				v = res.getVar((Var) v);
			// Storing null into a primitive component type throws IllegalArgumentException.
			Array.set(a, i, v == Null.NULL ? null : v);
		}
		return a;
	}
}
