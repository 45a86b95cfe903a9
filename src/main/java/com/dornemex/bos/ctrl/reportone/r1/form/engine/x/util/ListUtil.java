package com.dornemex.bos.ctrl.reportone.r1.form.engine.x.util;

import java.util.List;

public class ListUtil {

	private ListUtil() {
	}

	/**
	 * Adds the item unless the list already holds it.
	 */
	public static void putItem(List list, Object item) {
		// contains uses equals and scans the list, so each call costs time linear in its size.
		if (!list.contains(item)) {
			list.add(item);
		}
	}
}
