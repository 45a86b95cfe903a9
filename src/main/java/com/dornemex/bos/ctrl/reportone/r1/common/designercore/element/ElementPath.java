package com.dornemex.bos.ctrl.reportone.r1.common.designercore.element;

import javax.swing.tree.TreePath;

/**
 * Path from a report object down to one of its parts, e.g. {grid, row, cell} or {container}.
 */
public class ElementPath extends TreePath {

	private static final long serialVersionUID = 1L;

	/**
	 * TreePath rejects a null component with IllegalArgumentException.
	 */
	public ElementPath(Object singlePath) {
		super(singlePath);
	}

	/**
	 * The array must be non-null and non-empty, or TreePath throws IllegalArgumentException.
	 */
	public ElementPath(Object[] path) {
		super(path);
	}

	public Object getRootPathComponent() {
		return getPathComponent(0);
	}
}
