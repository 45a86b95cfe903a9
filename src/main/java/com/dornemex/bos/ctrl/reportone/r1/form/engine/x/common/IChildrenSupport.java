/*
 * Lets an object report whether it has children and iterate over them.
 */
package com.dornemex.bos.ctrl.reportone.r1.form.engine.x.common;

import java.util.Iterator;

public interface IChildrenSupport {
	public boolean hasChildren();

	public Iterator getChildren();
}
