/*
 * Describes one merged header region of dynamic columns, fixed at construction. Bounds are
 * inclusive, so top 0, bottom 1, left 2, right 3 covers two rows by two columns, four cells, each
 * given the same content.
 */
package kd.bos.entity.print;

import kd.sdk.annotation.SdkPublic;

/**
 * 动态列的列头合并块：行、列序号均含首尾，content 填入合并的每个单元格
 */
@SdkPublic
public class MergeBlock {

	private final int top;
	private final int bottom;
	private final int left;
	private final int right;
	private final String content;

	public MergeBlock(int top, int bottom, int left, int right, String content) {
		this.top = top;
		this.bottom = bottom;
		this.left = left;
		this.right = right;
		this.content = content;
	}

	public int getTop() {
		return top;
	}

	public int getBottom() {
		return bottom;
	}

	public int getLeft() {
		return left;
	}

	public int getRight() {
		return right;
	}

	public String getContent() {
		return content;
	}
}
