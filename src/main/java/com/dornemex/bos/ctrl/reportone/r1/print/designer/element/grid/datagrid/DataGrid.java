/*
 * The print data grid gets its rows, cells and columns from the shared print data grid factory,
 * and reports its size as the sum of its column widths and row heights. Each cell is a
 * sub-container: `addChild` and `removeChild` put a control into a cell and set or clear its
 * parent path. The inner width and height of a cell are its merge block's size, or its own column
 * or row size, less padding. `layoutAllSubContainer` uses those inner sizes to stretch filling
 * children, then lays out nested containers. The two min-remain methods give the least free space
 * past the children of a row or column.
 */
package com.dornemex.bos.ctrl.reportone.r1.print.designer.element.grid.datagrid;

import com.dornemex.bos.ctrl.kdf.util.style.Style;
import com.dornemex.bos.ctrl.reportone.r1.common.designercore.data.BindField;
import com.dornemex.bos.ctrl.reportone.r1.common.designercore.element.ICompositeContainer;
import com.dornemex.bos.ctrl.reportone.r1.common.designercore.element.IContainer;
import com.dornemex.bos.ctrl.reportone.r1.common.designercore.element.IReportObject;
import com.dornemex.bos.ctrl.reportone.r1.common.designercore.element.grid.AbstractCell;
import com.dornemex.bos.ctrl.reportone.r1.common.designercore.element.grid.IGridsFactory;
import com.dornemex.bos.ctrl.reportone.r1.common.designercore.element.grid.biz.AbstractDataGrid;
import com.dornemex.bos.ctrl.reportone.r1.common.designercore.element.grid.merge.MergeBlock;
import com.dornemex.bos.ctrl.reportone.r1.common.designercore.util.ContainerUtil;
import com.dornemex.bos.ctrl.reportone.r1.print.designer.data.R1PrintBindDataSource;

import java.util.Iterator;

import kd.bos.dataentity.resource.ResManager;

/**
 * A print data grid: header, detail, group and total rows over the rows of one data source. Its
 * width and height are those of its columns and rows; cells may hold controls.
 */
public class DataGrid extends AbstractDataGrid implements ICompositeContainer {

	private boolean subGrid;

	private IBindField bindField;

	public String getType() {
		return "DataGrid";
	}

	public String getIdPrefix() {
		return "dataGrid";
	}

	public String getTypePrompt() {
		return ResManager.loadKDString("列表", "AbstractCell_8", "bos-print-engine", new Object[0]);
	}

	protected IGridsFactory getGridsFactory() {
		return DataGridFactory.getPrintDataGridFactory();
	}

	public boolean isSubGrid() {
		return subGrid;
	}

	public void setSubGrid(boolean subGrid) {
		this.subGrid = subGrid;
	}

	/**
	 * Lazily creates an `R1PrintBindDataSource` in the inherited `_bindDs` field, so this getter
	 * never returns null.
	 */
	public IBindDataSource getDataSource() {
		if (_bindDs == null) {
			_bindDs = new R1PrintBindDataSource();
		}
		return _bindDs;
	}

	public IBindField getBindField() {
		if (bindField == null) {
			bindField = new BindField();
		}
		return bindField;
	}

	/**
	 * Zero when there are no columns; there is no stored width, so it always reflects the current
	 * columns.
	 */
	public int getWidthLom() {
		int w = 0;
		for (int j = 0; j < getColumnsCount(); j++) {
			w += getColumn(j).getWidthLom();
		}
		return w;
	}

	public int getHeightLom() {
		int h = 0;
		for (int i = 0; i < getRowsCount(); i++) {
			h += getRow(i).getHeightLom();
		}
		return h;
	}

	/**
	 * The least room left below the children of the cells of the row.
	 */
	protected int getRowChildrenMinRemain(int rowIndex) {
		// Starts at the row height, so the result never exceeds it. Each cell then lowers it to
		// its inner height minus its lowest child bottom. Example: a 100 row, 5 top and 5 bottom
		// padding and a child ending at 70 give 90 - 70 = 20. The result goes negative if a child
		// reaches past the padding.
		int min = getRow(rowIndex).getHeightLom();
		for (int j = 0; j < getColumnsCount(); j++) {
			DataGridCell cell = (DataGridCell) getCell(rowIndex, j);
			min = Math.min(min, getSubContainerInsetsHeightLom(cell) - ContainerUtil.searchChildrenMaxBottom(cell));
		}
		return min;
	}

	/**
	 * Column counterpart of `getRowChildrenMinRemain`, using the inner width and the rightmost
	 * child edge instead of heights and bottoms.
	 */
	protected int getColumnChildrenMinRemain(int colIndex) {
		int min = getColumn(colIndex).getWidthLom();
		for (int i = 0; i < getRowsCount(); i++) {
			DataGridCell cell = (DataGridCell) getCell(i, colIndex);
			min = Math.min(min, getSubContainerInsetsWidthLom(cell) - ContainerUtil.searchChildrenMaxRight(cell));
		}
		return min;
	}

	public IContainer[] getSubContainers() {
		return (IContainer[]) getCellsList().toArray(new IContainer[0]);
	}

	public void addChild(IContainer subContainer, IReportObject child) {
		// The child goes into the cell first, then gets its parent set to the element path of that
		// cell. `removeChild` undoes both steps, clearing the parent to null.
		subContainer.addChild(child, null);
		child.setParent(makeElementPath((AbstractCell) subContainer));
	}

	public void removeChild(IContainer subContainer, IReportObject child) {
		subContainer.removeChild(child);
		child.setParent(null);
	}

	/**
	 * The cell's width (of its whole merge block) less its padding.
	 */
	public int getSubContainerInsetsWidthLom(IContainer subContainer) {
		AbstractCell cell = (AbstractCell) subContainer;
		MergeBlock mb = cell.getMergeBlock();
		// In `getIndexOfCell` the point's y is the column index (and x is the row index, in the
		// height method below). Example: a 200-wide column with 10 left and 10 right padding gives
		// 180; no style means no padding is taken off.
		int w = mb != null ? mb.getBlockWidthLom(this) : getColumn(getIndexOfCell(cell).y).getWidthLom();
		Style style = cell.getStyle();
		return style == null ? w : w - style.getPadding().getLeft() - style.getPadding().getRight();
	}

	public int getSubContainerInsetsHeightLom(IContainer subContainer) {
		AbstractCell cell = (AbstractCell) subContainer;
		MergeBlock mb = cell.getMergeBlock();
		int h = mb != null ? mb.getBlockHeightLom(this) : getRow(getIndexOfCell(cell).x).getHeightLom();
		Style style = cell.getStyle();
		return style == null ? h : h - style.getPadding().getTop() - style.getPadding().getBottom();
	}

	/**
	 * Stretches the filling children of each cell to the cell's inner size.
	 */
	public void layoutAllSubContainer() {
		for (IContainer cell : getSubContainers()) {
			// Only filling children are moved and resized: a horizontal filler gets x 0 and the
			// inner width, and a vertical filler gets y 0 and the inner height. Others keep their
			// place. `IContainer` is tested first, so an object that is both kinds is only given
			// `layout()`.
			for (Iterator it = cell.getChildren().iterator(); it.hasNext();) {
				IReportObject ro = (IReportObject) it.next();
				if (ro.isHorizontalFill()) {
					ro.setXLom(0);
					ro.setWidthLom(getSubContainerInsetsWidthLom(cell));
				}
				if (ro.isVerticalFill()) {
					ro.setYLom(0);
					ro.setHeightLom(getSubContainerInsetsHeightLom(cell));
				}
				if (ro instanceof IContainer) {
					((IContainer) ro).layout();
				} else if (ro instanceof ICompositeContainer) {
					((ICompositeContainer) ro).layoutAllSubContainer();
				}
			}
		}
	}
}
