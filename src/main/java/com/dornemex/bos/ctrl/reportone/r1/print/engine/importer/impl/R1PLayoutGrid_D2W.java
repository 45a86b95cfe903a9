/*
 * Converts a LayoutGrid design object into a PWLayoutGrid print widget: createWidget returns an
 * empty grid and importSpecial fills it with columns, then rows, then the cells of each row.
 * Widths and heights come from the design's Lom values. Each cell carries its merge flag, its
 * text-splitting settings, and either a fixed value, a data-bound field or imported child widgets.
 * Merge blocks found on cells are collected as clones into the widget grid's own list.
 */
package com.dornemex.bos.ctrl.reportone.r1.print.engine.importer.impl;

import com.dornemex.bos.ctrl.reportone.r1.common.designercore.element.IReportObject;
import com.dornemex.bos.ctrl.reportone.r1.common.designercore.element.grid.AbstractColumn;
import com.dornemex.bos.ctrl.reportone.r1.common.designercore.element.grid.AbstractRow;
import com.dornemex.bos.ctrl.reportone.r1.common.designercore.element.grid.cellvalue.ICellValue;
import com.dornemex.bos.ctrl.reportone.r1.common.designercore.element.grid.cellvalue.Text;
import com.dornemex.bos.ctrl.reportone.r1.common.designercore.element.grid.merge.MergeBlock;
import com.dornemex.bos.ctrl.reportone.r1.print.designer.element.grid.layoutgrid.LayoutGrid;
import com.dornemex.bos.ctrl.reportone.r1.print.designer.element.grid.layoutgrid.LayoutGridCell;
import com.dornemex.bos.ctrl.reportone.r1.print.designer.element.grid.layoutgrid.cellvalue.CellAloneField;
import com.dornemex.bos.ctrl.reportone.r1.print.engine.importer.AR1PNode_D2W;
import com.dornemex.bos.ctrl.reportone.r1.print.engine.widget.IPrintWidget;
import com.dornemex.bos.ctrl.reportone.r1.print.engine.widget.datagrid.cellvalue.CellValueField;
import com.dornemex.bos.ctrl.reportone.r1.print.engine.widget.datagrid.cellvalue.CellValueText;
import com.dornemex.bos.ctrl.reportone.r1.print.engine.widget.layoutgrid.PWLayoutGrid;
import com.dornemex.bos.ctrl.reportone.r1.print.engine.widget.layoutgrid.PWLayoutGridCell;
import com.dornemex.bos.ctrl.reportone.r1.print.engine.widget.layoutgrid.PWLayoutGridColumn;
import com.dornemex.bos.ctrl.reportone.r1.print.engine.widget.layoutgrid.PWLayoutGridRow;

import java.util.List;

public class R1PLayoutGrid_D2W extends AR1PNode_D2W {

	@Override
	protected IPrintWidget createWidget(IReportObject node) {
		return new PWLayoutGrid();
	}

	@Override
	protected void importSpecial(IReportObject design, IPrintWidget widget) {
		LayoutGrid designGrid = (LayoutGrid) design;

		PWLayoutGrid widgetGrid = (PWLayoutGrid) widget;

		// Columns are built before any row, each with the common element attributes and the design
		// column's width.
		int lc = designGrid.getColumnsCount();
		for (int j = 0; j < lc; j++) {
			AbstractColumn designCol = designGrid.getColumn(j);
			PWLayoutGridColumn widgetCol = widgetGrid.addColumn();
			importElementCommon(designCol, widgetCol);

			widgetCol.setWidth(designCol.getWidthLom());
		}

		int rc = designGrid.getRowsCount();
		for (int i = 0; i < rc; i++) {
			AbstractRow designRow = designGrid.getRow(i);
			PWLayoutGridRow widgetRow = widgetGrid.addRow();

			importElementCommon(designRow, widgetRow);

			widgetRow.setHeight(designRow.getHeightLom());
			// The flag is inverted: a design row that is not fixed-height becomes a widget row
			// with adjustable height.
			widgetRow.setAdjustHeight(!designRow.isFixedHeight());

			// The grid's single merge-block list is passed to every row, so cells from all rows
			// add to the same list.
			importCell(designRow, widgetRow, widgetGrid.getMergeBlocks());
		}
	}

	/**
	 * Walks a design row's cells by index and fills the widget cell at the same index j; the
	 * widget cell is fetched from the widget row, not created here.
	 */
	private void importCell(AbstractRow designRow, PWLayoutGridRow widgetRow, List mergeBlocks) {
		int lc = designRow.getCellCount();
		for (int j = 0; j < lc; j++) {
			LayoutGridCell designCell = (LayoutGridCell) designRow.getCell(j);
			PWLayoutGridCell widgetCell = widgetRow.getCell(j);
			importElementCommon(designCell, widgetCell);

			widgetCell.setDivideCharNums(designCell.getDivideCharNums());
			widgetCell.setDivideModel(designCell.getDivideModel());

			// A cell covered by a merge block is flagged as merged. MergeBlock's equals, through
			// contains, decides whether the block is already listed, and what is stored is the
			// result of clone rather than the design block itself.
			MergeBlock mb = designCell.getMergeBlock();
			if (mb != null) {
				widgetCell.setBeMerged(true);

				if (!mergeBlocks.contains(mb)) {
					mergeBlocks.add((MergeBlock) mb.clone());
				}
			}

			ICellValue designCellValue = designCell.getValue();
			// A cell with no value acts as a container, so its nested design elements are imported
			// as child widgets instead.
			if (designCellValue == null) {
				importChildren(designCell, widgetCell);
			} else {
				// Type 1 holds literal text, and type 21 binds the cell to a data source and uses
				// the field name as the widget value. Any other type leaves the widget cell with
				// no value and no imported children.
				switch (designCellValue.getCellType()) {
				case 1:
					String text = ((Text) designCellValue).getText();
					widgetCell.setCellValue(new CellValueText(text));
					break;
				case 21:
					CellAloneField cv = (CellAloneField) designCellValue;
					String ds = cv.getDs();
					String field = cv.getField().getName();
					widgetCell.setDatasource(ds);
					widgetCell.setCellValue(new CellValueField(field));

					break;
				default:
					break;
				}
			}
		}
	}

}
