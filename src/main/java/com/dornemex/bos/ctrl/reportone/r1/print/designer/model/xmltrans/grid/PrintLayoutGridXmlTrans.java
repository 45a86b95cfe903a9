/*
 * Converts a layout grid control from print metadata into a `LayoutGrid`. `fromXml` starts from an
 * empty grid and loads the common settings. It adds one column per `DataColumn` child in order,
 * then one row per `LayoutRow` child, filling each cell's settings, value and nested controls. It
 * applies the merge blocks last.
 */
package com.dornemex.bos.ctrl.reportone.r1.print.designer.model.xmltrans.grid;

import com.dornemex.bos.ctrl.reportone.r1.common.R1Exception;
import com.dornemex.bos.ctrl.reportone.r1.common.designercore.element.IReportObject;
import com.dornemex.bos.ctrl.reportone.r1.common.designercore.element.factory.IAnObjectFactory;
import com.dornemex.bos.ctrl.reportone.r1.common.designercore.element.grid.AbstractColumn;
import com.dornemex.bos.ctrl.reportone.r1.common.designercore.element.grid.AbstractRow;
import com.dornemex.bos.ctrl.reportone.r1.print.designer.element.grid.layoutgrid.LayoutGrid;
import com.dornemex.bos.ctrl.reportone.r1.print.designer.element.grid.layoutgrid.LayoutGridCell;
import com.dornemex.bos.ctrl.reportone.r1.print.designer.model.xmltrans.AbstractR1PrintXmlTrans;

import java.util.List;

import kd.bos.metadata.print.control.BaseControl;
import kd.bos.metadata.print.control.BaseGrid;
import kd.bos.metadata.print.control.DataColumn;
import kd.bos.metadata.print.control.LayoutCell;
import kd.bos.metadata.print.control.LayoutRow;

/**
 * Reads a layout grid control: columns, rows, the cells (a text, a field, or nested controls) and
 * the merge blocks. The grid's size is that of its columns and rows.
 */
public class PrintLayoutGridXmlTrans extends AbstractR1PrintXmlTrans {

	public PrintLayoutGridXmlTrans(IAnObjectFactory factory) {
		super(factory);
	}

	@Override
	protected boolean isMatch(BaseControl<?> node) {
		return node instanceof kd.bos.metadata.print.control.LayoutGrid;
	}

	@Override
	protected IReportObject fromXml(BaseControl<?> node) throws R1Exception {
		// Not getFactory().create(): that one comes with three rows and columns already.
		LayoutGrid grid = new LayoutGrid();
		loadObjectCommon(node, grid);
		// The same child list is walked twice: first for columns, then for rows. Children of other
		// kinds are ignored.
		List<BaseControl<?>> children = ((BaseGrid<?>) node).get();
		for (BaseControl<?> child : children) {
			if (child instanceof DataColumn) {
				AbstractColumn column = grid.addColumn();
				loadElementCommon(child, column);
				// The width is parsed from the value's string form. The height and the x and y
				// positions below are read the same way.
				column.setWidthLom(parseInt(child.getWidth().toString()));
			}
		}
		for (BaseControl<?> child : children) {
			if (child instanceof LayoutRow) {
				loadRow((LayoutRow) child, grid);
			}
		}
		// Merge blocks are loaded after every row and column is in place, so the cells they span
		// already exist.
		GridXmlTransUtil.MergeBlocksLoader.loadMergeBlock(((BaseGrid<?>) node).getMergeBlocks(), grid);
		return grid;
	}

	private void loadRow(LayoutRow designRow, LayoutGrid grid) throws R1Exception {
		AbstractRow row = grid.addRow(1);
		loadElementCommon(designRow, row);
		row.setHeightLom(parseInt(designRow.getHeight().toString()));
		// Fixed height is the opposite of the design row's auto-adjust flag.
		row.setFixedHeight(!designRow.isAutoAdjustHeight());
		List<BaseControl<?>> cells = designRow.get();
		// Design cells are matched to grid cells by position: the i-th design cell fills the i-th
		// cell of the new row. Each child is cast to `LayoutCell`.
		for (int i = 0; i < cells.size(); i++) {
			LayoutCell designCell = (LayoutCell) cells.get(i);
			LayoutGridCell cell = (LayoutGridCell) row.getCell(i);
			loadElementCommon(designCell, cell);
			GridXmlTransUtil.loadCellValue(designCell, cell);
			// Reads the controls nested in the design cell into the grid cell, after the cell's
			// own settings and value are loaded.
			r1Reader.loadContainer(r1Reader, designCell, grid, cell, null);
		}
	}

	@Override
	protected void loadObjectLocation(BaseControl<?> nodeRo, IReportObject reportObject) {
		reportObject.setXLom(parseInt(nodeRo.getX().toString()));
		reportObject.setYLom(parseInt(nodeRo.getY().toString()));
	}
}
