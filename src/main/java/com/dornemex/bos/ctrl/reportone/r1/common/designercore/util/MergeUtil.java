/*
 * Keeps a grid's merge blocks in line with its rows and columns when a row or column is inserted
 * or deleted at an index. Each adjust method first collects the distinct blocks from every cell,
 * then shifts or resizes each block's bounds. Inserts also attach the block to the new cells
 * inside it. Deletes clear the top-left cell's block once it reports itself invalid.
 */
package com.dornemex.bos.ctrl.reportone.r1.common.designercore.util;

import com.dornemex.bos.ctrl.reportone.r1.common.designercore.element.grid.AbstractCell;
import com.dornemex.bos.ctrl.reportone.r1.common.designercore.element.grid.AbstractGrid;
import com.dornemex.bos.ctrl.reportone.r1.common.designercore.element.grid.AbstractRow;
import com.dornemex.bos.ctrl.reportone.r1.common.designercore.element.grid.merge.MergeBlock;

import java.util.ArrayList;
import java.util.Iterator;

public class MergeUtil {
	/**
	 * A block covering many cells is stored once, because contains filters out repeats. Blocks are
	 * gathered in row-then-cell order.
	 */
	private static Iterator pickupMergeBlock(AbstractGrid grid) {
		ArrayList result = new ArrayList();
		int ic = grid.getRowsCount();
		for (int i=0; i< ic; i++) {
			AbstractRow row = grid.getRow(i);
			int jc = row.getCellCount();
			for (int j=0; j<jc; j++) {
				AbstractCell cel = row.getCell(j);
				MergeBlock tmpMB = cel.getMergeBlock();
				if (tmpMB != null) {
					if (!result.contains(tmpMB)) {
						result.add(tmpMB);
					}
				}
			}
		}
		return result.iterator();
	}
	
	public static void adjustInserRow(AbstractGrid grid, int index) {
		Iterator it = pickupMergeBlock(grid);
		while (it.hasNext()) {
			MergeBlock mb = (MergeBlock)it.next();
			// Insertion at or above the top shifts the whole block. Example: for a block over rows
			// 2–4, inserting at 2 moves it to rows 3–5.
			if (index <= mb.getTop()) {
				mb.setTop(mb.getTop()+1);
				mb.setBottom(mb.getBottom()+1);
				continue;
			}
			// Insertion inside the block grows it. Example: for rows 2–4, inserting at 3 gives
			// rows 2–5, and each cell of new row 3 from left to right gets the block.
			if (index <= mb.getBottom()) {
				mb.setBottom(mb.getBottom()+1);
				for (int i=mb.getLeft(); i<=mb.getRight(); i++) {
					AbstractCell cell = grid.getCell(index, i);
					cell.setMergeBlock(mb);
				}
			}
		}
	}
	public static void adjustDeleteRow(AbstractGrid grid, int index) {
		Iterator it = pickupMergeBlock(grid);
		while (it.hasNext()) {
			MergeBlock mb = (MergeBlock)it.next();
			// Strictly less than, so deleting the top row shrinks the block instead of shifting
			// it. Example: for rows 2–4, deleting row 1 gives rows 1–3, and deleting row 2 or 3
			// gives rows 2–3.
			if (index < mb.getTop()) {
				mb.setTop(mb.getTop()-1);
				mb.setBottom(mb.getBottom()-1);
				continue;
			}
			if (index <= mb.getBottom()) {
				mb.setBottom(mb.getBottom()-1);
				if (mb.isInvalid()) {
					//合并区域无效时，清除左上单元格的合并块
					grid.getCell(mb.getTop(), mb.getLeft()).setMergeBlock(null);
				}
			}
		}
	}
	
	public static void adjustInserCol(AbstractGrid grid, int index) {
		Iterator it = pickupMergeBlock(grid);
		while (it.hasNext()) {
			MergeBlock mb = (MergeBlock)it.next();
			// Column counterpart of adjustInserRow: left and right shift when index is at or
			// before left, or right grows when index is inside. New cells in the column from top
			// to bottom get the block.
			if (index <= mb.getLeft()) {
				mb.setLeft(mb.getLeft()+1);
				mb.setRight(mb.getRight()+1);
				continue;
			}
			if (index <= mb.getRight()) {
				mb.setRight(mb.getRight()+1);
				for (int i=mb.getTop(); i<=mb.getBottom(); i++) {
					AbstractCell cell = grid.getCell(i, index);
					cell.setMergeBlock(mb);
				}
			}
		}
	}
	public static void adjustDeleteCol(AbstractGrid grid, int index) {
		Iterator it = pickupMergeBlock(grid);
		while (it.hasNext()) {
			MergeBlock mb = (MergeBlock)it.next();
			// Column counterpart of adjustDeleteRow: columns before left shift the block left.
			// Deleting a column from left to right shrinks right and may clear the top-left cell's
			// block.
			if (index < mb.getLeft()) {
				mb.setLeft(mb.getLeft()-1);
				mb.setRight(mb.getRight()-1);
				continue;
			}
			if (index <= mb.getRight()) {
				mb.setRight(mb.getRight()-1);
				if (mb.isInvalid()) {
					grid.getCell(mb.getTop(), mb.getLeft()).setMergeBlock(null);
				}
			}
		}
	}
}
