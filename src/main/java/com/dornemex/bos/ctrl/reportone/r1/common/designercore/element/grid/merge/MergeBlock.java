/*
 * Represents a rectangular range of grid cells by inclusive left, right, top and bottom indices,
 * which the create factory orders so that left<=right and top<=bottom. The size methods walk the
 * covered columns and rows through the grid, summing either the Lom sizes or the Feat sizes. The
 * height versions also add space for rows that the grid draws more than once.
 */
package com.dornemex.bos.ctrl.reportone.r1.common.designercore.element.grid.merge;

import com.dornemex.bos.ctrl.reportone.r1.common.designercore.element.grid.AbstractGrid;
import com.dornemex.bos.ctrl.reportone.r1.common.designercore.element.grid.AbstractRow;

import java.awt.Point;

/** 合并矩形区域（多单元格） */
public class MergeBlock implements Cloneable {

	private int _left;
	private int _right;
	private int _top;
	private int _bottom;

	private MergeBlock() {

	}

	/**
	 * Swaps reversed bounds: create(5, 2, 3, 1) yields left 2, right 5, top 1, bottom 3. The
	 * setters do no such ordering.
	 */
	public static MergeBlock create(int left, int right, int top, int bottom) {
		MergeBlock mb = new MergeBlock();
		mb.setLeft(left < right ? left : right);
		mb.setRight(left < right ? right : left);
		mb.setTop(top < bottom ? top : bottom);
		mb.setBottom(top < bottom ? bottom : top);
		return mb;
	}

	@Override
	public Object clone() {
		// Goes through create, so the copy holds the same bounds in normalized order.
		return create(getLeft(), getRight(), getTop(), getBottom());
	}

	public int getBottom() {
		return _bottom;
	}

	public void setBottom(int bottom) {
		_bottom = bottom;
	}

	public int getLeft() {
		return _left;
	}

	public void setLeft(int left) {
		_left = left;
	}

	public int getRight() {
		return _right;
	}

	public void setRight(int right) {
		_right = right;
	}

	public int getTop() {
		return _top;
	}

	public void setTop(int top) {
		_top = top;
	}

	/**
	 * Point.x is taken as the row index and Point.y as the column index.
	 */
	public boolean isFirstCell(Point indexOfCell) {
		return isFirstCell(indexOfCell.x, indexOfCell.y);
	}

	public boolean isFirstCell(int rowIdx, int colIdx) {
		return (rowIdx == _top && colIdx == _left);
	}

	public int getBlockWidthLom(AbstractGrid grid) {
		int w = 0;
		for (int i = _left; i <= _right; i++)
			w += grid.getColumn(i).getWidthLom();

		return w;
	}

	public int getBlockHeightLom(AbstractGrid grid) {
		int h = 0;
		int lastRowMoreHeight = 0; // 前一行增加的高度
		// A row drawn n times adds (n-1) times its height, but that extra is added while
		// processing the next row. E.g. rows of 10 and 20, where the first is drawn 3 times, give
		// 10 + (20 + 20) = 50, and the last row's own repeats are not counted.
		for (int i = _top; i <= _bottom; i++) {
			AbstractRow row = grid.getRow(i);
			int currentHeight = row.getHeightLom();
			// 本行累计行
			h += currentHeight + lastRowMoreHeight;
			// 被处理重复的行
			int moreTimes = grid.getRowDrawingTimes(row) - 1;
			if (moreTimes > 0)
				lastRowMoreHeight = currentHeight * moreTimes;
			else
				lastRowMoreHeight = 0;
		}
		return h;
	}

	public int getBlockWidth(AbstractGrid grid) {
		int w = 0;
		for (int i = _left; i <= _right; i++)
			w += grid.getColumn(i).getFeatWidth();

		return w;
	}

	public int getBlockHeight(AbstractGrid grid) {
		int h = 0;
		int lastRowMoreHeight = 0; // 前一行增加的高度
		// Same accumulation as getBlockHeightLom, using getFeatHeight for each row.
		for (int i = _top; i <= _bottom; i++) {
			AbstractRow row = grid.getRow(i);
			int currentHeight = row.getFeatHeight();
			// 本行累计行
			h += currentHeight + lastRowMoreHeight;
			// 被处理重复的行
			int moreTimes = grid.getRowDrawingTimes(row) - 1;
			if (moreTimes > 0)
				lastRowMoreHeight = currentHeight * moreTimes;
			else
				lastRowMoreHeight = 0;
		}
		return h;
	}

	public int getRowSpan() {
		return getBottom() - getTop() + 1;
	}

	public int getColSpan() {
		return getRight() - getLeft() + 1;
	}

	public boolean isInvalid() {
		// Reversed bounds are invalid, and so is a 1x1 block, which covers only one cell.
		if (getLeft() > getRight() || getTop() > getBottom())
			return true;
		
		return getLeft() == getRight() && getTop() == getBottom();
	}

	/**
	 * 是否 1X1 的区域
	 */
	public boolean is1x1() {
		return getLeft() == getRight() && getTop() == getBottom();
	}

	@Override
	public String toString() {
		StringBuilder sb = new StringBuilder();
		sb.append("{top:");
		sb.append(getTop());
		sb.append(";bottom:");
		sb.append(getBottom());
		sb.append(";left:");
		sb.append(getLeft());
		sb.append(";right:");
		sb.append(getRight());
		sb.append("}");
		return sb.toString();
	}

	@Override
	public boolean equals(Object obj) {
		if (obj instanceof MergeBlock) {
			MergeBlock another = (MergeBlock) obj;
			return getLeft() == another.getLeft()
					&& getRight() == another.getRight()
					&& getTop() == another.getTop()
					&& getBottom() == another.getBottom();
		}
		return false;
	}

	@Override
	public int hashCode() {
		// Weights right, top and bottom equally, so {left 0, right 1, top 2, bottom 3} hashes to
		// 0+100+200+300 = 600, as does any block with the same left and the same right+top+bottom
		// sum.
		int result = getLeft();
		result += getRight() * 100;
		result += getTop() * 100;
		result += getBottom() * 100;
		return result;
	}

}
