/*
 * Converts a report designer data grid into a PWDataGrid print widget. importSpecial copies the
 * datasource and sub-grid flag, then lets analysisDynamicColumns expand plugin-supplied dynamic
 * columns directly in the design grid. Only then does it copy columns and rows, so the widget sees
 * the expanded layout. Group levels come from a list of group fields that grows as rows are
 * visited in order, so a row's level depends on the group rows above it. Each row's cells, merge
 * blocks and values are copied by importCell, which needs the row's group level to be set first.
 */
package com.dornemex.bos.ctrl.reportone.r1.print.engine.importer.impl;

import com.dornemex.bos.ctrl.reportone.r1.common.designercore.data.Field;
import com.dornemex.bos.ctrl.reportone.r1.common.designercore.element.IReportObject;
import com.dornemex.bos.ctrl.reportone.r1.common.designercore.element.grid.AbstractCell;
import com.dornemex.bos.ctrl.reportone.r1.common.designercore.element.grid.AbstractColumn;
import com.dornemex.bos.ctrl.reportone.r1.common.designercore.element.grid.AbstractRow;
import com.dornemex.bos.ctrl.reportone.r1.common.designercore.element.grid.IGridsFactory;
import com.dornemex.bos.ctrl.reportone.r1.common.designercore.element.grid.biz.AbstractDetailRow;
import com.dornemex.bos.ctrl.reportone.r1.common.designercore.element.grid.biz.AbstractGroupRow;
import com.dornemex.bos.ctrl.reportone.r1.common.designercore.element.grid.cellvalue.CellField;
import com.dornemex.bos.ctrl.reportone.r1.common.designercore.element.grid.cellvalue.ICellValue;
import com.dornemex.bos.ctrl.reportone.r1.common.designercore.element.grid.cellvalue.StatField;
import com.dornemex.bos.ctrl.reportone.r1.common.designercore.element.grid.cellvalue.Text;
import com.dornemex.bos.ctrl.reportone.r1.common.designercore.element.grid.merge.MergeBlock;
import com.dornemex.bos.ctrl.reportone.r1.common.designercore.util.MergeUtil;
import com.dornemex.bos.ctrl.reportone.r1.print.common.gridcompute.AbstractExpr;
import com.dornemex.bos.ctrl.reportone.r1.print.common.gridcompute.ICompositeExpr;
import com.dornemex.bos.ctrl.reportone.r1.print.common.gridcompute.VExpr;
import com.dornemex.bos.ctrl.reportone.r1.print.designer.element.grid.datagrid.DataGrid;
import com.dornemex.bos.ctrl.reportone.r1.print.designer.element.grid.datagrid.DataGridCell;
import com.dornemex.bos.ctrl.reportone.r1.print.designer.element.grid.datagrid.DataGridDetailRow;
import com.dornemex.bos.ctrl.reportone.r1.print.designer.element.grid.datagrid.DataGridExtendRow;
import com.dornemex.bos.ctrl.reportone.r1.print.designer.element.grid.datagrid.DataGridFactory;
import com.dornemex.bos.ctrl.reportone.r1.print.designer.element.grid.datagrid.IDataGridRow;
import com.dornemex.bos.ctrl.reportone.r1.print.designer.element.grid.datagrid.IDisplayEveryPage;
import com.dornemex.bos.ctrl.reportone.r1.print.designer.element.grid.datagrid.R1PrintGroup;
import com.dornemex.bos.ctrl.reportone.r1.print.designer.element.grid.datagrid.cellvalue.GridCompute;
import com.dornemex.bos.ctrl.reportone.r1.print.engine.importer.AR1PNode_D2W;
import com.dornemex.bos.ctrl.reportone.r1.print.engine.widget.IPrintWidget;
import com.dornemex.bos.ctrl.reportone.r1.print.engine.widget.datagrid.AbstractPWDataGridRow;
import com.dornemex.bos.ctrl.reportone.r1.print.engine.widget.datagrid.GroupDesc;
import com.dornemex.bos.ctrl.reportone.r1.print.engine.widget.datagrid.PWDataGrid;
import com.dornemex.bos.ctrl.reportone.r1.print.engine.widget.datagrid.PWDataGridCell;
import com.dornemex.bos.ctrl.reportone.r1.print.engine.widget.datagrid.PWDataGridColumn;
import com.dornemex.bos.ctrl.reportone.r1.print.engine.widget.datagrid.PWDetailRow;
import com.dornemex.bos.ctrl.reportone.r1.print.engine.widget.datagrid.PWGroupRow;
import com.dornemex.bos.ctrl.reportone.r1.print.engine.widget.datagrid.cellvalue.CellValueCompute;
import com.dornemex.bos.ctrl.reportone.r1.print.engine.widget.datagrid.cellvalue.CellValueField;
import com.dornemex.bos.ctrl.reportone.r1.print.engine.widget.datagrid.cellvalue.CellValueStat;
import com.dornemex.bos.ctrl.reportone.r1.print.engine.widget.datagrid.cellvalue.CellValueText;

import java.util.ArrayList;
import java.util.List;
import java.util.Optional;
import java.util.stream.Stream;

import kd.bos.entity.plugin.args.DynamicColumnArgs;
import kd.bos.entity.print.DynamicColumn;
import kd.bos.entity.print.GridHeader;
import kd.bos.logging.Log;
import kd.bos.logging.LogFactory;

/**
 * 由打印报表设计器转换到矩阵表格控件。
 *
 */
public class R1PDataGrid_D2W extends AR1PNode_D2W {

    /**
     * Used only to write a debug message when a plugin-supplied dynamic column width is rejected.
     */
    private static Log log = LogFactory.getLog(R1PDataGrid_D2W.class);

    /**
     * Returns an empty grid; importSpecial fills in everything else.
     */
    @Override
    protected IPrintWidget createWidget(IReportObject node) {
        return new PWDataGrid();
    }

    /**
     * Expects a DataGrid design and a PWDataGrid widget; the casts below throw ClassCastException
     * for anything else.
     */
    @Override
    protected void importSpecial(IReportObject design, IPrintWidget widget) {
        DataGrid designGrid = (DataGrid) design;
        PWDataGrid widgetGrid = (PWDataGrid) widget;

        // 设置数据源
        widgetGrid.setDatasource(designGrid.getDataSource().getDs());
        // 设置是否为子表所在表格
        widgetGrid.setSubGrid(designGrid.isSubGrid());

        // 根据设置的插件，增加动态列
        this.analysisDynamicColumns(widgetGrid, designGrid);

        // 导入列
        int lc = designGrid.getColumnsCount();
        // Widget columns are appended in design order, so widget column j matches design column j,
        // the same index importCell uses for cells.
        for (int j = 0; j < lc; j++) {
            AbstractColumn designCol = designGrid.getColumn(j);
            PWDataGridColumn widgetCol = widgetGrid.addColumn();
            // 设置是否为明细合并列
            widgetCol.setMergeDetailCol(designCol.isMergeDetailCol());
            importElementCommon(designCol, widgetCol);
            widgetCol.setWidth(designCol.getWidthLom());
        }

        // Index 0 holds a null placeholder, so the first distinct group field gets level 1. A
        // group row with a null field matches this slot and gets level 0.
        ArrayList listGroupDesc = new ArrayList();
        listGroupDesc.add(null);// 组标识占位
        // 导入行
        int rc = designGrid.getRowsCount();
        // Rows are walked top to bottom, and listGroupDesc only grows, so the levels of detail and
        // group rows depend on the group rows above them.
        for (int i = 0; i < rc; i++) {
            AbstractRow designRow = designGrid.getRow(i);
            AbstractPWDataGridRow widgetRow;
            if (designRow instanceof AbstractDetailRow) {
                if (designRow instanceof DataGridExtendRow) {
                    // Row kind codes passed to addRow: 3 for extend rows, 2 for detail rows, 1 for
                    // group rows.
                    widgetRow = widgetGrid.addRow(3);// 扩展行
                } else {
                    widgetRow = widgetGrid.addRow(2);// 明细行
                    if (designRow instanceof DataGridDetailRow) {
                        DataGridDetailRow dRow = (DataGridDetailRow) designRow;
                        // With groups A and B above, the list is [null, A, B] of size 3: a normal
                        // detail row gets level 3, one deeper than B, and a backward-forward
                        // detail row gets level 2, the level of B.
                        if (dRow.isBackwardForward()) {
                            widgetRow.setGroupLevel(listGroupDesc.size() - 1);
                        } else {
                            widgetRow.setGroupLevel(listGroupDesc.size());
                            // Only non-backward-forward detail rows get a page repeat count.
                            int repeatTimes = dRow.getRepeatTimes();
                            ((PWDetailRow) widgetRow).setRepeatAtPage(repeatTimes);
                        }
                        ((PWDetailRow) widgetRow).setNotBlankRow(dRow.isNotBlankRow());
                    }
                }
            } else {
                widgetRow = widgetGrid.addRow(1);// 组行
                // The cast assumes addRow(1) returns a PWGroupRow.
                PWGroupRow groupRow = (PWGroupRow) widgetRow;

                // 设置是否每页都显示
                if (designRow instanceof IDisplayEveryPage) {
                    IDisplayEveryPage ipage = (IDisplayEveryPage) designRow;
                    boolean isAppearEveryPage = ipage.isDisplayEveryPage();
                    groupRow.setAppearEveryPage(isAppearEveryPage);
                }

                // 设置组行各信息
                String groupField = null;
                boolean isDividePageWhenDifferentGroup = false;// 根据分组的值变化而分页
                // Rows that are not AbstractGroupRow, or that have no group, keep a null field and
                // no page break on group change.
                if (designRow instanceof AbstractGroupRow) {
                    R1PrintGroup group = (R1PrintGroup) ((AbstractGroupRow) designRow).getGroup();
                    if (group != null) {
                        groupField = group.getAccording();
                        isDividePageWhenDifferentGroup = group.isDividePageWhenDifferGroup();
                    }
                }

                GroupDesc groupDesc = new GroupDesc();
                groupDesc.setGroupField(groupField);
                groupDesc.setDividePageWhenDifferent(isDividePageWhenDifferentGroup);
                groupRow.setGroupDesc(groupDesc);
                // 设置组层级
                if (listGroupDesc.contains(groupField)) {
                    int level = listGroupDesc.indexOf(groupField);
                    groupRow.setGroupLevel(level);
                } else {
                    listGroupDesc.add(groupField);
                    groupRow.setGroupLevel(listGroupDesc.size() - 1);
                }
            }

            // Common properties are copied after the row-specific settings; a row whose height is
            // not fixed is marked as adjustable.
            importElementCommon(designRow, widgetRow);
            widgetRow.setHeight(designRow.getHeightLom());
            widgetRow.setAdjustHeight(!designRow.isFixedHeight());
            // The cast assumes every design row in a DataGrid implements IDataGridRow.
            widgetRow.setBackwardForward(((IDataGridRow) designRow).isBackwardForward());

            // 导入单元格
            importCell(designRow, widgetRow, widgetGrid.getMergeBlocks());
        }
    }

    /**
     * 导入单元格
     */
    private void importCell(AbstractRow designRow, AbstractPWDataGridRow widgetRow, List mergeBlocks) {
        // Each design cell j writes into widget cell j of the same row, so the widget row must
        // already hold at least as many cells as the design row.
        int lc = designRow.getCellCount();
        for (int j = 0; j < lc; j++) {
            DataGridCell designCell = (DataGridCell) designRow.getCell(j);
            PWDataGridCell widgetCell = widgetRow.getCell(j);
            this.importElementCommon(designCell, widgetCell);
            widgetCell.setDivideCharNums(designCell.getDivideCharNums());// 分割显示字
            widgetCell.setDivideModel(designCell.getDivideModel());// 文本自动分割方式
            MergeBlock mb = designCell.getMergeBlock();
            // A merged cell is flagged. Its block is added as a clone unless the shared list
            // already contains it, so whether a block spanning many cells is added once depends on
            // MergeBlock equality.
            if (mb != null) {
                widgetCell.setBeMerged(true);
                if (!mergeBlocks.contains(mb)) {
                    mergeBlocks.add(mb.clone());
                }
            }
            ICellValue designCellValue = designCell.getValue();
            // A cell without a value may hold nested elements instead, so those children are
            // imported.
            if (designCellValue == null) {
                this.importChildren(designCell, widgetCell);
            } else {
                // 放入单元格内容
                switch (designCellValue.getCellType()) {
                    case 1: {
                        // 文本
                        String text = ((Text) designCellValue).getText();
                        widgetCell.setCellValue(new CellValueText(text));
                        break;
                    }
                    case 2: {
                        // 字段
                        String field = ((CellField) designCellValue).getName();
                        widgetCell.setCellValue(new CellValueField(field));
                        break;
                    }
                    case 3: {
                        // 统计字段
                        StatField statField = (StatField) designCellValue;
                        String fieldName = statField.getField().getName();
                        // Type and range are mapped to disjoint bit values and added together. For
                        // example, design type 2 with range 17 gives 32 + 2 = 34.
                        int statType = toEngineType(statField.getType());
                        int statRange = toEngineRange(statField.getRange());

                        CellValueStat cellValueStat = new CellValueStat(fieldName);
                        cellValueStat.setStatType(statType + statRange);
                        // 标识统计结果后续处理格式化与前缀 string类型等到 组统计 和总统计的时候再做
                        cellValueStat.setSumAfterFormat(designCell.isSumAfterFormat());

                        // The flag goes into the cell's extension properties rather than into the
                        // value object.
                        if (statField.isShowGroupStatLast()) {
                            widgetCell.getExtProps().put("showGroupStatLast", Boolean.TRUE);
                        }
                        widgetCell.setCellValue(cellValueStat);
                        break;
                    }
                    case 11: {
                        // 组合计算公式
                        GridCompute compute = (GridCompute) designCellValue;

                        CellValueCompute cellValueCompute = new CellValueCompute(compute.getExpr());
                        // Walks the formula tree so that a matching VExpr anywhere in it flags the
                        // cell.
                        showGroupStatLast(compute.getExpr(), widgetCell, widgetRow);
                        widgetCell.setCellValue(cellValueCompute);
                        break;
                    }
                    default:
                        break;
                }
            }
        }
    }

    /**
     * Maps 17, 18 and 19 to 2, 1 and 8; every other range, including unknown ones, maps to 4.
     * Results stay below 16, so they never collide with toEngineType values.
     */
    private static int toEngineRange(int range) {
        switch (range) {
            case 17:
                return 2;
            case 18:
                return 1;
            case 19:
                return 8;
            default:
                return 4;
        }
    }

    /**
     * Maps types 1 to 5 onto the powers of two 16, 32, 64, 128 and 256; unknown types fall back to
     * 16, the same as type 1.
     */
    private static int toEngineType(int type) {
        switch (type) {
            case 1:
                return 16;
            case 2:
                return 32;
            case 3:
                return 64;
            case 4:
                return 128;
            case 5:
                return 256;
            default:
                return 16;
        }
    }

    /**
     * Recursive depth-first walk, left side before right. Only VExpr leaves are tested: a leaf
     * flags the cell when its level equals the row's group level and it asks to show the group
     * statistic last. Other expression kinds are ignored.
     */
    private void showGroupStatLast(AbstractExpr currentExpr, PWDataGridCell widgetCell,
            AbstractPWDataGridRow widgetRow) {
        if (currentExpr instanceof VExpr) {
            if (((VExpr) currentExpr).getLevel() == widgetRow.getGroupLevel()
                    && ((VExpr) currentExpr).isShowGroupStatLast()) {
                widgetCell.getExtProps().put("showGroupStatLast", Boolean.TRUE);
            }
            return;
        } else if (currentExpr instanceof ICompositeExpr) {
            if (((ICompositeExpr) currentExpr).getLeftExpr() != null) {
                showGroupStatLast(((ICompositeExpr) currentExpr).getLeftExpr(), widgetCell, widgetRow);
            }
            if (((ICompositeExpr) currentExpr).getRightExpr() != null) {
                showGroupStatLast(((ICompositeExpr) currentExpr).getRightExpr(), widgetCell, widgetRow);
            }
        }
    }

    /**
     * Factory for the extra columns and cells created while expanding dynamic columns.
     */
    private IGridsFactory getGridsFactory() {
        return DataGridFactory.getPrintDataGridFactory();
    }

    /**
     * 获取并增加动态列
     *
     * @param widgetGrid
     * @param designGrid
     */
    public void analysisDynamicColumns(PWDataGrid widgetGrid, DataGrid designGrid) {
        // Without a plugin proxy no dynamic columns are added and the design grid is left
        // unchanged.
        if (this.getPluginProxy() == null) {
            return;
        }
        // The column count is read again on every pass, so columns inserted for an earlier dynamic
        // column are also scanned.
        for (int i = 0; i < designGrid.getColumnsCount(); i++) {
            AbstractColumn designCol = designGrid.getColumn(i);
            if (designCol.getColumnType() != null && designCol.getColumnType().equalsIgnoreCase("Dynamic")) {
                // The plugin fills this argument with the dynamic columns, and possibly merge
                // blocks, for this design column.
                DynamicColumnArgs arg = new DynamicColumnArgs(designCol, designCol.getId(), getPageId(), getPkId());
                getPluginProxy().fireAddDynamicColumns(arg);
                List<DynamicColumn> dynamicCols = arg.getDynamicColumns();
                if (dynamicCols != null && !dynamicCols.isEmpty()) {
                    // 动态列的绑定和统计处理
                    boolean statistic = false;
                    for (int m = 0; m < designGrid.getRowsCount(); m++) {
                        AbstractRow row = designGrid.getRow(m);
                        DataGridCell designCell = (DataGridCell) row.getCell(i);
                        // The first dynamic column reuses the original design column at index i.
                        DynamicColumn dyItem = dynamicCols.get(0);
                        if (row instanceof AbstractDetailRow) {
                            // 数据行
                            designCell.setValue(CellField.create(dyItem.getBindField(), dyItem.getBindField()));
                            statistic = true;
                        } else {
                            // 非明细行
                            if (dyItem.getGridHeader() != null && !dyItem.getGridHeader().isEmpty()) {
                                // The caption comes from the first GridHeader whose row index
                                // equals this design row's index; with no match, the cell keeps
                                // its old value.
                                int index = m;
                                // find
                                Stream<GridHeader> matchRow = dyItem.getGridHeader().stream()
                                        .filter(p -> index == p.getRowIndex());
                                Optional<GridHeader> opt = matchRow.findFirst();
                                if (opt.isPresent()) {
                                    designCell.setValue(new Text(opt.get().getCaption()));
                                }
                            }

                            // A statistic replaces any caption just set on the same cell.
                            if (dyItem.isStatistic() && !(row instanceof AbstractDetailRow) && statistic) {
                                // 只有表头 非数据明细行 的动态列才有statistic 配置
                                StatField stat = new StatField();
                                Field mf = Field.valueOf(dyItem.getBindField(), null);
                                stat.setType(dyItem.getStatisticType());
                                stat.setRange(dyItem.getStatisticScope());
                                stat.setField(mf);
                                designCell.setValue(stat);
                                statistic = false;
                            }
                        }
                    }
                    // 平均分配同一个原始列的列宽
                    int avgWidth = (int) Math.floor((double) designCol.getWidthLom() / dynamicCols.size());
                    int columWidth = avgWidth;
                    if (dynamicCols.get(0).getWidth() != null) {
                        // A plugin width is multiplied by 10; a non-numeric width throws
                        // NumberFormatException. Example: width 40 gives 400, and on a 600-wide
                        // grid 400 exceeds 300, so the average is used.
                        columWidth = Integer.parseInt(dynamicCols.get(0).getWidth().toString()) * 10;
                        if (columWidth > designGrid.getWidthLom() / 2) {
                            columWidth = avgWidth;
                            log.debug("打印：插件中设置的动态列列宽过宽，不能超过表格宽度的三分之一");
                        }
                    }
                    AbstractColumn firstDynamicColunm = designGrid.getColumn(i);
                    firstDynamicColunm.setWidthLom(columWidth);// 原始动态列的列宽处理
                    // Dynamic columns from index 1 on are inserted at i + j, directly after the
                    // previous one, and each starts with the statistic flag cleared.
                    for (int j = 1; j < dynamicCols.size(); j++) {
                        statistic = false;
                        DynamicColumn dyItem = dynamicCols.get(j);
                        int index = i + j;
                        // 增加列类型
                        AbstractColumn col = getGridsFactory().createColumn();
                        col.setStyle(designCol.getStyle());
                        // Example: i = 2 and j = 1 give index 3, so the id suffix is 100 + 1 + 3 =
                        // 104.
                        col.setId(col.getIdPrefix() + (100 + j + index));
                        // 平均分配同一个原始列的列宽
                        columWidth = avgWidth;
                        if (dyItem.getWidth() != null) {
                            columWidth = Integer.parseInt(dyItem.getWidth().toString()) * 10;
                            if (columWidth > designGrid.getWidthLom() / 2) {
                                columWidth = avgWidth;
                                log.debug("打印：插件中设置的动态列列宽过宽，不能超过表格宽度的三分之一");
                            }
                        }
                        col.setWidthLom(columWidth);
                        // The column is inserted before MergeUtil.adjustInserCol is called with
                        // the same index.
                        designGrid.getColumns().add(index, col);
                        MergeUtil.adjustInserCol(designGrid, index);
                        for (int k = 0; k < designGrid.getRowsCount(); k++) {
                            AbstractRow row = designGrid.getRow(k);
                            // Index i still holds the original dynamic column's cell, because new
                            // cells go in at i + j, which is greater than i.
                            AbstractCell designCell = row.getCell(i);
                            DataGridCell cell = (DataGridCell) getGridsFactory().createCell();
                            // Ids join k and j without a separator, so different pairs can yield
                            // the same id, for example k = 1, j = 11 and k = 11, j = 1.
                            cell.setId("dycell" + k + j);
                            cell.setStyle(designCell.getStyle());
                            if (row instanceof AbstractDetailRow) {
                                cell.setValue(CellField.create(dyItem.getBindField(), dyItem.getBindField()));
                                statistic = true;
                            } else {
                                if (dyItem.getGridHeader() != null && !dyItem.getGridHeader().isEmpty()) {
                                    int idx = k;
                                    // find
                                    Stream<GridHeader> matchRow = dyItem.getGridHeader().stream()
                                            .filter(p -> idx == p.getRowIndex());
                                    Optional<GridHeader> opt = matchRow.findFirst();
                                    if (opt.isPresent()) {
                                        cell.setValue(new Text(opt.get().getCaption()));
                                    }
                                }

                                if (dyItem.isStatistic() && !(row instanceof AbstractDetailRow) && statistic) {
                                    StatField stat = new StatField();
                                    Field mf = Field.valueOf(dyItem.getBindField(), null);
                                    stat.setType(dyItem.getStatisticType());
                                    stat.setRange(dyItem.getStatisticScope());
                                    stat.setField(mf);
                                    cell.setId("statcell" + k + j);
                                    cell.setValue(stat);
                                    statistic = false;
                                }
                            }
                            // Each row gets its new cell at the same index as the inserted column,
                            // which keeps cells aligned with columns.
                            row.getCells().add(index, cell);
                        }
                    }
                }
                // 动态列的合并单元格处理
                if (arg.getMergeBlocks() != null && !arg.getMergeBlocks().isEmpty()) {
                    for (int k = 0; k < arg.getMergeBlocks().size(); k++) {
                        kd.bos.entity.print.MergeBlock mb = (kd.bos.entity.print.MergeBlock) arg.getMergeBlocks().get(k);
                        int top = mb.getTop();
                        int bottom = mb.getBottom();
                        int left = mb.getLeft();
                        int right = mb.getRight();
                        // MergeBlock.create takes left, right, top and bottom, in a different
                        // order from the getters above.
                        MergeBlock newMb = MergeBlock.create(left, right, top, bottom);
                        widgetGrid.getMergeBlocks().add(newMb);

                        // Every covered cell, corners included, gets the new block and the block's
                        // text, which replaces any field or statistic set earlier.
                        for (int m = top; m <= bottom; m++) {
                            for (int j = left; j <= right; j++) {
                                DataGridCell cell = (DataGridCell) designGrid.getCell(m, j);
                                cell.setMergeBlock(newMb);
                                cell.setValue(new Text(mb.getContent()));
                            }
                        }
                    }
                }
            }
        }
    }
}
