/*
 * Mutable padding insets. Because setters change the object in place, callers that store a Rect
 * keep their own copy, as ShareStyleAttributes and StyleAttributes do.
 */
package com.dornemex.bos.ctrl.kdf.util.style;

/**
 * Insets in pixels (padding): left, top, right, bottom.
 */
public class Rect {
	private int left, top, right, bottom;

	public Rect(int left, int top, int right, int bottom) {
		this.left = left;
		this.top = top;
		this.right = right;
		this.bottom = bottom;
	}

	public int getLeft() {
		return left;
	}

	public void setLeft(int left) {
		this.left = left;
	}

	public int getTop() {
		return top;
	}

	public void setTop(int top) {
		this.top = top;
	}

	public int getRight() {
		return right;
	}

	public void setRight(int right) {
		this.right = right;
	}

	public int getBottom() {
		return bottom;
	}

	public void setBottom(int bottom) {
		this.bottom = bottom;
	}

	/**
	 * Equal when all four sides match. Any object that is not a Rect, including null, is unequal.
	 */
	public boolean equals(Object o) {
		if (!(o instanceof Rect)) {
			return false;
		}
		Rect r = (Rect) o;
		return left == r.left && top == r.top && right == r.right && bottom == r.bottom;
	}

	public int hashCode() {
		// Combines left, top, right and bottom in a fixed order, so equal rects hash alike.
		return ((left * 31 + top) * 31 + right) * 31 + bottom;
	}
}
