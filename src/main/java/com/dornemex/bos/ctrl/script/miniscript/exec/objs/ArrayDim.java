package com.dornemex.bos.ctrl.script.miniscript.exec.objs;

import com.dornemex.bos.ctrl.script.miniscript.ScriptResult;

import java.lang.reflect.Array;
import java.util.HashMap;
import java.util.Map;

/**
 * Array dimession.
 * 
 * */
public class ArrayDim implements Persistent {
	private int dimCount = 0;

	private Map dimLenMap = new HashMap();

	private ArrayInit initData = null;

	/**
	 * Consumes the stack until the first token that is not "[", which is taken as the initializer.
	 */
	public ArrayDim(FifoStack stack) {
		Object t = null;
		while (stack.size() > 0) {
			t = stack.prePop();
			if ("[".equals(t)) {
				stack.pop();// pop left bracket
				t = stack.pop();// pop array size number or variable
				// An empty "[]" records no length, so getDimLength returns -1 for that dimension.
				if (!"]".equals(t)) {
					dimLenMap.put(dimCount, t);// sort dimession from low to
												// high
					stack.pop();// pop right bracket
				}
				dimCount++;
			} else {
				initData = (ArrayInit) t;
				break;
			}
		}

	}

	public Object createObject(Class cl, ScriptResult res) {
		Object v = null;
		for (Object k : dimLenMap.keySet()) {
			Object t = dimLenMap.get(k);
			if (t instanceof Var)
				dimLenMap.put(k, res.getVar((Var) t));
		}
		// The leading dimensions with given lengths are allocated; a missing first length means the array must
		// come from an initializer, which this path rejects.
		int fistDimLen = getDimLength(0);
		if (fistDimLen != -1) {
			int given = 1;
			while (given < dimCount && getDimLength(given) != -1)
				given++;
			int[] lens = new int[given];
			for (int i = 0; i < given; i++)
				lens[i] = getDimLength(i);
			v = Array.newInstance(defineArrayClass(cl, dimCount - given + 1), lens);
		} else {
			throw new RuntimeException("Unsupport init array data statement!");
		}
		return v;
	}

	/**
	 * Builds the component type for len-1 extra levels; for cl=int and len=3 the result is
	 * int[][], so the created array is int[n][][].
	 */
	private Class defineArrayClass(Class cl, int len) {
		if (len == 1)
			return cl;
		return defineArrayClass(Array.newInstance(cl, 1).getClass(), len - 1);
	}

	public ArrayInit getInitData() {
		return this.initData;
	}

	public int getDimCount() {
		return dimCount;
	}

	/**
	 * @param dimIndex
	 *            Dimension index.(0 based)
	 * @return Length of dimension dimIndex, or -1 if not given.
	 * */
	public int getDimLength(int dimIndex) {
		Integer i = (Integer) dimLenMap.get(dimIndex);
		if (i == null)
			return -1;
		return i.intValue();
	}
}
