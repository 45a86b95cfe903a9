/*
 * Singleton iterator that is always empty: hasNext is false and next throws
 * NoSuchElementException.
 */
package com.dornemex.bos.ctrl.reportone.r1.form.engine.x.common;

import java.util.Iterator;
import java.util.NoSuchElementException;

/**
 * An iterator over nothing, shared.
 */
public final class NullIterator implements Iterator {

	private static final NullIterator INSTANCE = new NullIterator();

	/**
	 * Private, so the instance from getInstance is the only one.
	 */
	private NullIterator() {
	}

	public static NullIterator getInstance() {
		return INSTANCE;
	}

	public boolean hasNext() {
		return false;
	}

	public Object next() {
		throw new NoSuchElementException();
	}
}
