package com.dornemex.bos.ctrl.script.miniscript.exec.objs;

import java.util.LinkedList;

/**
 * A queue of evaluated tokens and values: pushed at the tail, popped at the head. Popping an empty
 * stack gives null.
 */
public class FifoStack {
	private final LinkedList<Object> list = new LinkedList<Object>();

	public void push(Object o) {
		list.addLast(o);
	}

	public Object pop() {
		// An empty queue gives null, and callers cannot tell that apart from a null that was
		// pushed.
		return list.isEmpty() ? null : list.removeFirst();
	}

	public Object prePop() {
		return list.isEmpty() ? null : list.getFirst();
	}

	/**
	 * Pops the next entry that is not a "(" or ")" token (the parser's interned token image, not a
	 * value of that text).
	 */
	public Object popSkipParent() {
		Object o;
		do {
			o = pop();
		} while (o == "(" || o == ")");
		return o;
	}

	public void pushAll(FifoStack s) {
		// A null source adds nothing. The entries are shared by reference with s, and the objects
		// are not copied.
		if (s != null)
			list.addAll(s.list);
	}

	public int size() {
		return list.size();
	}

	public LinkedList<Object> getList() {
		return list;
	}
}
