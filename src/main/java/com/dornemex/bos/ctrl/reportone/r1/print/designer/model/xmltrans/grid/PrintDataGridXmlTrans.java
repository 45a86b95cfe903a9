/*
 * Builds a designer DataGrid from DataGrid or SubDataGrid metadata. fromXml loads the common
 * object properties, then every column, then every row, and last the merge blocks, which address
 * cells that already exist. Each row fills its cells by position, taking the value from
 * GridXmlTransUtil.loadCellValue and the nested controls from r1Reader. Group rows with the same
 * group id share one R1PrintGroup through mapGroups, which lasts only for a single grid.
 */
package com.dornemex.bos.ctrl.reportone.r1.print.designer.model.xmltrans.grid;

import com.dornemex.bos.ctrl.kdf.util.render.r1print.DivideModel;
import com.dornemex.bos.ctrl.kdf.util.style.StyleAttributes;
import com.dornemex.bos.ctrl.reportone.r1.common.R1Exception;
import com.dornemex.bos.ctrl.reportone.r1.common.designercore.element.IReportObject;
import com.dornemex.bos.ctrl.reportone.r1.common.designercore.element.factory.IAnObjectFactory;
import com.dornemex.bos.ctrl.reportone.r1.common.designercore.element.grid.AbstractColumn;
import com.dornemex.bos.ctrl.reportone.r1.common.designercore.element.grid.AbstractGrid;
import com.dornemex.bos.ctrl.reportone.r1.common.designercore.element.grid.AbstractRow;
import com.dornemex.bos.ctrl.reportone.r1.print.designer.element.grid.datagrid.DataGridCell;
import com.dornemex.bos.ctrl.reportone.r1.print.designer.element.grid.datagrid.DataGridDetailRow;
import com.dornemex.bos.ctrl.reportone.r1.print.designer.element.grid.datagrid.DataGridGroupRow;
import com.dornemex.bos.ctrl.reportone.r1.print.designer.element.grid.datagrid.DataGridNormalRow;
import com.dornemex.bos.ctrl.reportone.r1.print.designer.element.grid.datagrid.IDataGridRow;
import com.dornemex.bos.ctrl.reportone.r1.print.designer.element.grid.datagrid.IDisplayEveryPage;
import com.dornemex.bos.ctrl.reportone.r1.print.designer.element.grid.datagrid.R1PrintGroup;
import com.dornemex.bos.ctrl.reportone.r1.print.designer.model.xmltrans.AbstractR1PrintXmlTrans;

import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;

import kd.bos.dataentity.utils.StringUtils;
import kd.bos.logging.Log;
import kd.bos.logging.LogFactory;
import kd.bos.metadata.print.control.BaseContainer;
import kd.bos.metadata.print.control.BaseControl;
import kd.bos.metadata.print.control.BaseGrid;
import kd.bos.metadata.print.control.DataCell;
import kd.bos.metadata.print.control.DataColumn;
import kd.bos.metadata.print.control.DataGrid;
import kd.bos.metadata.print.control.DataRow;
import kd.bos.metadata.print.control.SubDataGrid;

/**
 * 由BaseGrid制作的报表对象到xml文件或加载xml文件的 功能完成类。
 * 
 */
public class PrintDataGridXmlTrans extends AbstractR1PrintXmlTrans {
	
	private static final Log log = LogFactory.getLog(PrintDataGridXmlTrans.class);

	/**
	 * 报表的分组信息，ID到Group的映射.
	 * 
	 */
	private HashMap<String, R1PrintGroup> mapGroups = new HashMap<String, R1PrintGroup>();
	
	public PrintDataGridXmlTrans(IAnObjectFactory factory) {
		super(factory);
	}

	@Override
	protected boolean isMatch(BaseControl<?> node) {
		// Only data grids and sub data grids are handled by this converter.
		if (!(node instanceof DataGrid) && !(node instanceof SubDataGrid)) {
			return false;
		}

		return true;
	}

	@SuppressWarnings("unchecked")
	@Override
	protected IReportObject fromXml(BaseControl<?> node) throws R1Exception {
		// Group ids belong to one grid: the groups of an earlier grid must not be reused here.
		HashMap<String, R1PrintGroup> outerGroups = mapGroups;
		// Saving the previous map and restoring it below means a grid loaded while this one is in
		// progress neither sees nor replaces these groups.
		mapGroups = new HashMap<String, R1PrintGroup>();

        com.dornemex.bos.ctrl.reportone.r1.print.designer.element.grid.datagrid.DataGrid grid = new com.dornemex.bos.ctrl.reportone.r1.print.designer.element.grid.datagrid.DataGrid();
        
        // The sub-grid flag is the only difference between the two accepted node types.
        if(node instanceof SubDataGrid) {
        	grid.setSubGrid(true);
        }

		// 表格Object的共有属性
		loadObjectCommon(node, grid);

		BaseContainer gridMeta = (BaseContainer) node;
		
		//添加列数据
		Iterator<?> it = gridMeta.get().iterator();
		// All columns are added before any row is created, in a separate pass over the children.
		while (it.hasNext()) {
			BaseControl node0 = (BaseControl) it.next();
			if (node0 instanceof DataColumn) {
				loadColumn(node0, grid);
			}
		}
		
		//添加行数据
		it =gridMeta.get().iterator();
		
		while (it.hasNext()) {
			BaseControl node0 = (BaseControl) it.next();
			
			if (node0 instanceof DataRow) {
				loadRow((DataRow) node0,grid);
			}
		}

		BaseGrid baseGridMeta = (BaseGrid) node;
		
		// Merge blocks are applied last because they look up cells by row and column.
		if (((BaseGrid) baseGridMeta).getMergeBlocks() != null) {
		    List<Map<String, Integer>> blocks = ((BaseGrid) baseGridMeta).getMergeBlocks();
			// 表格合并块信息初始化
			GridXmlTransUtil.MergeBlocksLoader.loadMergeBlock(blocks, grid);
		}
		mapGroups = outerGroups;
		return grid;
	} // end of method fromXml



	/**
	 * 从XML文档中加载一列.
	 * @param nodeCol
	 * @param grid
	 */
	private void loadColumn(BaseControl nodeCol, AbstractGrid grid) {
		String type = ((DataColumn)nodeCol).getColumnType();
		boolean isMergeDetailCol = ((DataColumn)nodeCol).isMergeDetailCol();
		
		AbstractColumn column = grid.addColumn();
		
		column.setColumnType(type);
		column.setMergeDetailCol(isMergeDetailCol);
		
		//加载列共有属性
		loadElementCommon(nodeCol, column);
		// The width is parsed from its string form.
		column.setWidthLom(parseInt(nodeCol.getWidth().toString()));
	}
	
	/**
	 * 加载一个行
	 * @param designRow
	 * @param grid 
	 * @throws R1Exception 
	 */
	private void loadRow(DataRow designRow,
			com.dornemex.bos.ctrl.reportone.r1.print.designer.element.grid.datagrid.DataGrid grid) throws R1Exception {
		AbstractRow row;
		String rowType =designRow.getRowType();
		
		// Row type codes are 2 for detail, 5 for extend, 3 for group and 1 for anything else. Row
		// type names are compared case-insensitively, so an unknown type becomes a normal row.
		if (rowType.equalsIgnoreCase("detail")) {
			 row =grid.addRow(2);

			int repeatTimes = designRow.getRepeatTimes();
			// For report printing, repeats are 0 and height is fixed unless auto-adjust is on. For
			// template printing, height is always fixed and the metadata repeat count applies. Any
			// other print type sets neither.
			if ("report".equals(designRow.getPrintType())) {
				((DataGridDetailRow) row).setRepeatTimes(0);
				row.setFixedHeight(! designRow.isAutoAdjustHeight());
			} else if ("template".equals(designRow.getPrintType())) {
				row.setFixedHeight(true);
				((DataGridDetailRow) row).setRepeatTimes(repeatTimes);
			}

			((DataGridDetailRow) row)
					.setNotBlankRow(designRow.isNotBlankRow());
		} else if (rowType.equalsIgnoreCase("extend")) {
			// 加载扩展行
			 row = grid.addRow(5);
			row.setExtRow(true);
		} else if (rowType.equalsIgnoreCase("startgroup") || rowType.equalsIgnoreCase("endgroup")
				                                           || rowType.equalsIgnoreCase("group")) {
			// 加载分组
			 row = grid.addRow(3);

			R1PrintGroup group = null;
			String id = designRow.getGroupID();
			// The first row with a new id and a non-blank group field creates the group (type 1,
			// with its divide-page flag). Later rows with that id reuse it even when their own
			// field differs.
			if (mapGroups.containsKey(id)) {
				group = (R1PrintGroup) mapGroups.get(id);
			} else {
				// 该分组尚未加载过
				if (StringUtils.isNotBlank(designRow.getGroupField())) {
					group = new R1PrintGroup(designRow.getGroupField());
					group.setAccordingType(1);
					group.setDividePageWhenDifferGroup(designRow.isDividePage());
					mapGroups.put(id, group);
				}
			}
			if (group != null) {
				((DataGridGroupRow) row).setGroup(group);
			}
			loadRowCommon(designRow, (DataGridGroupRow) row);
		} else {
			// 加载普通行
			row = grid.addRow(1);
			loadRowCommon(designRow, (DataGridNormalRow) row);
		}
		
		//加载共有元素
		loadElementCommon(designRow, row);
		
		//加载行专属属性
		row.setHeightLom(parseInt(designRow.getHeight().toString()));
		((IDataGridRow)row).setBackwardForward(designRow.isBackwardForward());
		
		//加载行的cell 信息
		List<BaseControl<?>> cells = designRow.get();
		
		// The i-th DataCell fills the row's i-th cell, so every child of the row must be a
		// DataCell and the row must have at least as many cells.
		for (int i =0 ;i < cells.size();i++) {
			DataCell designCell = (DataCell)cells.get(i);
			DataGridCell cell = (DataGridCell) row.getCell(i);
			
			loadCell(designCell, grid, cell);
		}
	}

	/**
	 * 加载行的共有属性
	 * 
	 * @param nodeRow
	 * @param row
	 */
	private void loadRowCommon(DataRow nodeRow,
			IDisplayEveryPage row) {
		row.setDisplayEveryPage(nodeRow.isDisplayEveryPage());
	}

	/**
	 * 加载一个单元格
	 * 
	 * @param designCell
	 * @param grid 
	 * @param cell
	 * @throws R1Exception 
	 */	
	private void loadCell(DataCell designCell,
			com.dornemex.bos.ctrl.reportone.r1.print.designer.element.grid.datagrid.DataGrid grid, DataGridCell cell)
			throws R1Exception {
		//加载已有的值
		loadElementCommon(designCell, cell);
		// The value is set before nested controls are loaded at the end of this method.
		GridXmlTransUtil.loadCellValue(designCell, cell);
		
		//加载自定义属性
		boolean isDivided = designCell.isDivideModel();
		// Divide settings apply only when divide mode is on and the character count is positive; a
		// divide line is added only when it is shown.
		if (isDivided) {
			int divideNums =designCell.getDivideCharNums();
			if (divideNums > 0) {
				cell.setDivideCharNums(divideNums);
				
				boolean isShowDivideLine =designCell.isShowDivideLine();
				
				if (isShowDivideLine) {
					DivideModel model = new DivideModel();
					model.setShowLine(isShowDivideLine);
					
					// The line style comes from the style cache under the key divideLineId.
					StyleAttributes style = getStyleCache().getStyle("divideLineId");
					model.upDataDivideLine(style);
					
					cell.setDivideModel(model);
				} 
			}
		}
		// 是否按格式化后的值汇总
		boolean sumAfterFormat = designCell.isSumAfterFormat();
		cell.setSumAfterFormat(sumAfterFormat);
		
		// Nested controls of the cell are loaded into this grid and cell.
		r1Reader.loadContainer(r1Reader,(BaseContainer)designCell, grid, cell,null);
		
	}

	@Override
	protected void loadObjectLocation(BaseControl<?> nodeRo,
			IReportObject reportObject) {
		// X and Y are parsed from the string forms of the node's coordinates.
		reportObject.setXLom(parseInt(nodeRo.getX().toString()));
		reportObject.setYLom(parseInt(nodeRo.getY().toString()));
	}

}
