/*
 * Holds a report grid as a list of rows and a list of columns, where each row owns one cell per
 * column, and keeps that shape when rows or columns are added or removed. New rows, columns and
 * cells come from the subclass's IGridsFactory, and each structural change made here ends with a
 * MergeUtil call given the affected index. Sizes and positions are sums of per-row feat heights
 * and per-column feat widths, shifted by getOffsetX and getOffsetY. Hit testing, merged-cell
 * lookups, style propagation and style mixing are all built on those sums and on index lookups of
 * cells.
 */
package com.dornemex.bos.ctrl.reportone.r1.common.designercore.element.grid;

import com.dornemex.bos.ctrl.kdf.util.style.ShareStyleAttributes;
import com.dornemex.bos.ctrl.kdf.util.style.Style;
import com.dornemex.bos.ctrl.kdf.util.style.StyleAttributes;
import com.dornemex.bos.ctrl.kdf.util.style.Styles;
import com.dornemex.bos.ctrl.reportone.r1.common.designercore.element.AbstractReportObject;
import com.dornemex.bos.ctrl.reportone.r1.common.designercore.element.ElementPath;
import com.dornemex.bos.ctrl.reportone.r1.common.designercore.element.ICompositeObject;
import com.dornemex.bos.ctrl.reportone.r1.common.designercore.element.IElement;
import com.dornemex.bos.ctrl.reportone.r1.common.designercore.element.grid.merge.MergeBlock;
import com.dornemex.bos.ctrl.reportone.r1.common.designercore.util.ContainerUtil;
import com.dornemex.bos.ctrl.reportone.r1.common.designercore.util.MergeUtil;
import com.dornemex.bos.ctrl.reportone.r1.common.designercore.util.Util;

import java.awt.Point;
import java.awt.Rectangle;
import java.util.ArrayList;
import java.util.List;

abstract public class AbstractGrid extends AbstractReportObject implements
        ICompositeObject {
    /**
     * Rows in display order; each row is kept at one cell per entry of _columns, which the methods
     * here rely on whenever they index a cell by column.
     */
    protected ArrayList _rows;

    /**
     * Columns in display order; index j here matches cell index j in every row.
     */
    protected ArrayList _columns;

    /**
     * Called on every row and column creation, so a subclass must always return a usable factory.
     */
    abstract protected IGridsFactory getGridsFactory();

    public AbstractGrid() {
        _rows = new ArrayList();
        _columns = new ArrayList();
    }

    /**
     * 取得Grid的期望高.=所有行的期望高的和
     * 
     * @return 所有行的期望高的和
     */
    public int getFeatHeight() {
        // An empty grid gives 0; since each row reports at least 2, n rows give at least 2n.
        int h = 0;
        int rowCnt = getRowsCount();
        for (int i = 0; i < rowCnt; i++) {
            h += getRow(i).getFeatHeight();
        }
        return h;
    }

    /**
     * 取得Grid的期望宽.=所有列的期望宽的和
     * 
     * @return 所有列的期望宽的和
     */
    public int getFeatWidth() {
        // Same sum across columns: feat widths 40 and 2 give 42, and no columns give 0.
        int w = 0;
        int colCnt = getColumnsCount();
        for (int j = 0; j < colCnt; j++) {
            w += getColumn(j).getFeatWidth();
        }
        return w;
    }

    /**
     * 在对象中插入一个指定类型的行
     * 
     * @param type 行类型
     * @param rowIndex 行索引
     * @return
     */
    public AbstractRow insertRow(int type, int rowIndex) {
        // The index may equal the row count, which appends; outside 0..count null is returned
        // before the factory is asked for a row.
        if (rowIndex >= 0 && rowIndex <= _rows.size()) {
            return createRow(type, rowIndex);
        } else {
            return null;
        }
    }

    /**
     * 在对象中追加一个指定类型的行
     * 
     * @param type 行类型
     * @return
     */
    public AbstractRow addRow(int type) {
        // Inserting at the current row count is always a valid position, so no range check is
        // needed.
        return createRow(type, _rows.size());
    }

    /**
     * 按照行类型创建行，并插入到指定索引的位置
     * 
     * @param type 行类型
     * @param rowIndex 行索引
     * @return
     */
    protected AbstractRow createRow(int type, int rowIndex) {
        // The row is built with one cell per existing column so it matches the grid's width, and
        // it starts at a height of 50 logical units.
        AbstractRow row = this.getGridsFactory().createRow(type,
                _columns.size());
        row.setHeightLom(50);
        _rows.add(rowIndex, row);
        // The merge call runs only after the row already sits at rowIndex.
        MergeUtil.adjustInserRow(this, rowIndex);
        return row;
    }

    /**
     * 在对象中插入行，该行的Cell数量必须与this的Grid的列数一致.
     * 
     * @param row 行数据
     * @param idx 插入的索引位置
     * @return 是否插入成功
     */
    public boolean insertRow(AbstractRow row, int idx) {
        // Only a row whose cell count equals the column count, at an index from 0 to the row
        // count, is accepted; otherwise nothing changes and false is returned.
        if ((row.getCellCount() == this.getColumnsCount())
                && (idx >= 0 && idx <= this.getRowsCount())) {
            //取消与内部单元的合并关联.
            int c = row.getCellCount();
            // The incoming cells drop any merge block they carried, so they enter the grid
            // unmerged before the merge adjustment runs.
            for (int i = 0; i < c; i++) {
                row.getCell(i).setMergeBlock(null);
            }
            _rows.add(idx, row);
            MergeUtil.adjustInserRow(this, idx);
            return true;
        }
        return false;
    }

    /**
     * 从表格中删除一个行
     * 
     * @param row 行
     * @return 是否删除成功
     */
    public boolean removeRow(AbstractRow row) {
        // The index is read before removal because indexOf gives -1 once the row is gone; a row
        // not in the grid yields false and no merge call.
        int idx = getIndexOfRow(row);
        boolean result = this.getRows().remove(row);
        if (result) {
            MergeUtil.adjustDeleteRow(this, idx);
        }
        return result;
    }

    /**
     * 取得行对象
     * 
     * @param rowIndex 行索引
     * @return 行
     */
    public AbstractRow getRow(int rowIndex) {
        // No range check: a bad index throws IndexOutOfBoundsException from ArrayList, unlike
        // AbstractRow.getCell, which returns null.
        return (AbstractRow) _rows.get(rowIndex);
    }

    /**
     * Returns the live list, not a copy; being private, rows outside this class change only
     * through the methods here.
     */
    private List getRows() {
        return _rows;
    }

    /**
     * 取得行的数量
     * 
     * @return 行的数量
     */
    public int getRowsCount() {
        return getRows().size();
    }

    /**
     * 在对象的后面追加一列.
     * 
     * @return 追加的列.
     */
    public AbstractColumn addColumn() {
        return createColumn(_columns.size());
    }

    /**
     * 在对象的指定索引位置插入一列.
     * 
     * @param colIndex 列索引.
     * @return 插入的列.
     */
    public AbstractColumn insertColumn(int colIndex) {
        // Same rule as insertRow: an index equal to the column count appends, and anything outside
        // 0..count returns null.
        if (colIndex >= 0 && colIndex <= _columns.size()) {
            return createColumn(colIndex);
        } else {
            return null;
        }
    }

    /**
     * 在对象的指定索引位置插入一列.
     * 
     * @param colIndex 列索引.
     * @return 插入的列.
     */
    private AbstractColumn createColumn(int colIndex) {
        AbstractColumn col = this.getGridsFactory().createColumn();
        // New columns start 40 logical units wide.
        col.setWidthLom(40);
        // 调整列相关
        _columns.add(colIndex, col);
        // 在每一行的对应位置插入单元
        for (int i = 0; i < this.getRowsCount(); i++) {
            AbstractRow row = getRow(i);
            row.insertCell(colIndex);
        }
        // 调整全部行的合并属性
        MergeUtil.adjustInserCol(this, colIndex);

        return col;
    }

    /**
     * 从对象删除指定列.
     * 
     * @param col 列.
     * @return true表示成功.
     */
    public boolean removeColumn(AbstractColumn col) {
        // Index taken before removal, as in removeRow; a column not in the grid leaves the rows
        // untouched and returns false.
        int colIdx = getIndexOfColumn(col);
        boolean isRemoved = this.getColumns().remove(col);
        if (isRemoved) {
            for (int i = 0; i < this.getRowsCount(); i++) {
                // Example: removing column 1 of 3 leaves each row with its old cells 0 and 2, so
                // rows and columns stay the same width.
                getRow(i).removeCell(colIdx);
            }
            // 调整全部行的合并属性
            MergeUtil.adjustDeleteCol(this, colIdx);
        }
        return isRemoved;
    }

    /**
     * 删除对象中全部表格
     * 
     */
    public void removeAllCell() {
        // Empties both lists without any MergeUtil call; the cells go with their rows.
        getColumns().clear();
        getRows().clear();
    }

    /**
     * 取得指定索引的列
     * 
     * @param colIndex 列索引.
     * @return 指定的列.
     */
    public AbstractColumn getColumn(int colIndex) {
        // A bad index throws IndexOutOfBoundsException, like getRow.
        return (AbstractColumn) _columns.get(colIndex);
    }

    /**
     * 取得全部列对象.
     * 
     * @return 全部列.
     */
    public List getColumns() {
        // Returns the live list; adding or removing through it bypasses the per-row cell and merge
        // updates done by insertColumn and removeColumn.
        return _columns;
    }

    /**
     * 取得列的数量.
     * 
     * @return 列的数量.
     */
    public int getColumnsCount() {
        return getColumns().size();
    }

    abstract protected int getRowChildrenMinRemain(int rowIndex);

    abstract protected int getColumnChildrenMinRemain(int colIndex);

    /**
     * 取得指定单元的索引位置,单元格必须存在,不存在返回 (-1,-1).
     * 
     * @param cell 单元格.
     * @return 行列索引
     */
    public Point getIndexOfCell(AbstractCell cell) {
        // Scans row by row, so cost grows with the cell count. The Point holds the row index in x
        // and the column index in y, the reverse of screen axes, and the methods below rely on
        // that.
        for (int i = 0, c = getRowsCount(); i < c; i++) {
            int idx = getRow(i).getCells().indexOf(cell);
            if (idx >= 0) {
                return new Point(i, idx);
            }
        }
        return new Point(-1, -1);
    }

    /**
     * 取得行指定的位置.
     * 
     * @param row 指定的行.
     * @return 位置.
     */
    public int getIndexOfRow(AbstractRow row) {
        return getRows().indexOf(row);
    }

    /**
     * 取得列对象指定的位置.
     * 
     * @param col 列.
     * @return 索引位置.
     */
    public int getIndexOfColumn(AbstractColumn col) {
        return getColumns().indexOf(col);
    }

    /**
     * 取得指定单元格
     * 
     * @param rowIndex 行索引
     * @param colIndex 列索引
     * @return 指定的单元格
     */
    public AbstractCell getCell(int rowIndex, int colIndex) {
        // rowIndex must be valid or ArrayList throws; a bad column index instead gives null from
        // the row.
        return getRow(rowIndex).getCell(colIndex);
    }

    /**
     * 取得指定单元格的样式,单元格无样式时依次取行、列及表格的样式
     * 
     * @param rowIndex 行索引
     * @param colIndex 列索引
     * @return 样式
     */
    public Style getCellStyle(int rowIndex, int colIndex) {
        // Falls back cell, then row, then column, then the grid itself, so a row style wins over a
        // column style; the result is null only when all four are null.
        Style style = getCell(rowIndex, colIndex).getStyle();
        if (style == null) {
            style = getRow(rowIndex).getStyle();
            if (style == null) {
                style = getColumn(colIndex).getStyle();
                if (style == null) {
                    style = getStyle();
                }
            }
        }
        return style;
    }

    /**
     * 取得子元素在对象内的相对位置,相对位置=子元素的位置距离对象左上角的距离
     * 
     * @param ele 子元素
     * @return 相对位置
     */
    public Point getRelativePosition(IElement ele) {
        // Example: a cell found at row 2, column 1, with row feat heights 20 and 30 and column 0
        // width 40, gives y = 50 and x = 40 before the offsets are added.
        int x = 0;
        int y = 0;

        Point rowColIdx = new Point(0, 0);
        // A row fills only the row index and a column only the column index, so a row starts at x
        // 0 and a column at y 0; any other element, or a cell not in the grid, ends at the offset
        // point itself.
        if (ele instanceof AbstractCell) {
            rowColIdx = getIndexOfCell((AbstractCell) ele);

        } else if (ele instanceof AbstractRow) {
            rowColIdx.x = getIndexOfRow((AbstractRow) ele);

        } else if (ele instanceof AbstractColumn) {
            rowColIdx.y = getIndexOfColumn((AbstractColumn) ele);
        }
        // rowColIdx.x is a row index, so its loop adds heights to y; rowColIdx.y is a column index
        // and adds widths to x.
        for (int i = 0; i < rowColIdx.x; i++) {
            y += getRow(i).getFeatHeight();
        }
        for (int j = 0; j < rowColIdx.y; j++) {
            x += getColumn(j).getFeatWidth();
        }
        return new Point(x + getOffsetX(), y + getOffsetY());
    }

    /**
     * 取得子元素的矩形
     * 
     * @param ele 元素
     * @return 矩形
     */ 
    public Rectangle getSubElementRectangle(IElement ele) {
        // Elements that are not cells, rows or columns get an empty rectangle at 0, 0.
        Rectangle rect = new Rectangle();
        Point pt = getRelativePosition(ele);

        if (ele instanceof AbstractCell) {
            Point rowColIdx = getIndexOfCell((AbstractCell) ele);
            rect.x = pt.x;
            rect.y = pt.y;
            //合并单元特殊处理，只有首格才计算合并区域
            MergeBlock mb = ((AbstractCell) ele).getMergeBlock();
            // Only the block's first cell spans the whole block; a covered cell keeps the size of
            // its own row and column.
            if (mb != null && mb.isFirstCell(rowColIdx.x, rowColIdx.y)) {
                rect.width = mb.getBlockWidth(this);
                rect.height = mb.getBlockHeight(this);
            } else {
                rect.width = getColumn(rowColIdx.y).getFeatWidth();
                rect.height = getRow(rowColIdx.x).getFeatHeight();
            }
        } else if (ele instanceof AbstractRow) {
            int r = getIndexOfRow((AbstractRow) ele);
            // A row spans the grid's full feat width from the left offset; a column below spans
            // the full feat height from the top offset.
            rect.x = getOffsetX();
            rect.y = pt.y;
            rect.width = this.getFeatWidth();
            rect.height = this.getRow(r).getFeatHeight();

        } else if (ele instanceof AbstractColumn) {
            int c = getIndexOfColumn((AbstractColumn) ele);
            rect.x = pt.x;
            rect.y = getOffsetY();
            rect.width = this.getColumn(c).getFeatWidth();
            rect.height = this.getFeatHeight();
        }

        return rect;
    }

    protected ArrayList getCellsList() {

        // Cells in row-major order, all of row 0 then row 1 and so on, which getViewSubElements
        // and getAllSubElements pass on.
        ArrayList result = new ArrayList();
        for (int i = 0, rc = getRowsCount(); i < rc; i++) {
            for (int j = 0, cc = getColumnsCount(); j < cc; j++) {
                result.add(getRow(i).getCell(j));
            }
        }

        return result;
    }

    /**
     * 取得所有单元格
     * 
     * @return 子元素集合
     */
    public IElement[] getViewSubElements() {
        return (IElement[]) getCellsList().toArray(new IElement[0]);
    }

    /**
     * 取得全部子元素,包括单元格,行和列
     * 
     * @return 子元素集合
     */
    public IElement[] getAllSubElements() {
        // Cells come first, then all rows, then all columns: 2 rows and 3 columns give 6 + 2 + 3 =
        // 11 elements.
        ArrayList result = getCellsList();
        for (int i = 0, rc = getRowsCount(); i < rc; i++) {
            result.add(getRow(i));
        }
        for (int i = 0, lc = getColumnsCount(); i < lc; i++) {
            result.add(getColumn(i));
        }
        return (IElement[]) result.toArray(new IElement[0]);
    }

    /**
     * 取得子元素的子元素集合
     * 
     * @return 子元素集合
     */
    public IElement[] getSubSubElements(IElement ele) {
        // A row yields its own cells; a column yields one cell per row at its index, top to
        // bottom; a column not in the grid, or any other element, gives null.
        if (ele instanceof AbstractRow) {
            return (IElement[]) ((AbstractRow) ele).getCells().toArray(
                    new IElement[0]);
        } else if (ele instanceof AbstractColumn) {
            int idxCol = getIndexOfColumn((AbstractColumn) ele);
            if (idxCol >= 0) {
                IElement[] cells = new IElement[getRowsCount()];
                for (int i = 0, c = cells.length; i < c; i++) {
                    cells[i] = getRow(i).getCell(idxCol);
                }
                return cells;
            }
        }
        return null;
    }

    /**
     * 根据子元素创建出对象路径ElementPath.
     * 
     * @param ele 子元素
     * @return 对象路径
     */
    public ElementPath makeElementPath(IElement ele) {
        // The path runs from the grid down: grid, row, cell for a cell, and grid then element for
        // a row or column; other elements get null. A cell must belong to this grid, since its row
        // is found from its index.
        if (ele instanceof AbstractCell) {
            Point rowAndCol = getIndexOfCell((AbstractCell) ele);
            ElementPath elementPath = new ElementPath(new Object[] { this,
                            getRow(rowAndCol.x), ele });
            return elementPath;

        } else if (ele instanceof AbstractRow) {
            ElementPath elementPath = new ElementPath(new Object[] { this, ele });
            return elementPath;

        } else if (ele instanceof AbstractColumn) {
            ElementPath elementPath = new ElementPath(new Object[] { this, ele });
            return elementPath;
        }
        return null;
    }

    /**
     * 检测指定位置是否在子元素内部
     * 
     * @param ele 子元素
     * @param ptAtPage 指定位置,相对于根元素
     * @return 是否在子元素内部
     */
    public boolean isPointInSubElement(IElement ele, Point ptAtPage) {
        // The page point is copied so the caller's Point is not moved, then shifted by this grid's
        // page position into the grid-relative frame that getSubElementRectangle uses.
        Point ptAtObj = new Point(ptAtPage);
        Point ptThisAtPage = ContainerUtil.getPointAtPage(this);
        ptAtObj.translate(-ptThisAtPage.x, -ptThisAtPage.y);

        Rectangle rect = getSubElementRectangle(ele);
        int right = rect.x + rect.width;
        int bottom = rect.y + rect.height;

        // Bounds are strict, so edges count as outside: for x 10 and width 40 only 11 to 49 match,
        // and a point on a border shared by two neighbours matches neither.
        return (ptAtObj.x > rect.x && ptAtObj.x < right)
                && (ptAtObj.y > rect.y && ptAtObj.y < bottom);
    }

    protected boolean isNearEnough(int value, int target) {
        // Every nearness check made through this grid uses a tolerance of 3; subclasses can
        // override this method to change it.
        return Util.isNearEnough(value, target, 3);
    }

    /**
     * 表格保持父元素尺寸检测,根据方向和快捷键来得出最终结果
     * 
     * @param isHorizontalAdjust 调整方向
     * @param isCtrlDown 快捷键是否按下
     * @return 保持父元素尺寸的检测结果
     */
    protected boolean isKeepParentSize(boolean isHorizontalAdjust,
            boolean isCtrlDown) {
        // A fill flag in the adjusting direction forces true, otherwise the Ctrl key decides.
        // Example: a horizontal adjust on a grid without horizontal fill returns isCtrlDown,
        // whatever the vertical fill is.
        boolean isKeepParentSize = false;
        if (isHorizontalAdjust) {
            if (isHorizontalFill()) {
                isKeepParentSize = true;
            } else {
                isKeepParentSize = isCtrlDown;
            }
        } else {
            if (isVerticalFill()) {
                isKeepParentSize = true;
            } else {
                isKeepParentSize = isCtrlDown;
            }
        }
        return isKeepParentSize;
    }

    /**
     * 检测该对象中，是否包含有指定的子元素
     * 
     * @param ele 子元素
     * @return 检测结果
     */
    public boolean isContains(Object ele) {
        // Cells are found by scanning all rows, rows and columns by list membership; any other
        // type, the grid itself included, throws a RuntimeException instead of returning false.
        if (ele instanceof AbstractCell) {
            if (getIndexOfCell((AbstractCell) ele).x == -1) {
                return false;
            } else {
                return true;
            }
        } else if (ele instanceof AbstractRow) {
            return getRows().contains(ele);
        } else if (ele instanceof AbstractColumn) {
            return getColumns().contains(ele);
        } else {
            throw new RuntimeException(
                    "Element in Grid must be Row/Column/Cell."); //$NON-NLS-1$
        }
    }

    /**
     * Both offsets are 0 here and are added to every position and rectangle computed in this
     * class, so overriding them shifts all child geometry together.
     */
    public int getOffsetX() {
        return 0;
    }

    public int getOffsetY() {
        return 0;
    }

    /**
     * 对子元素，应用样式属性,调用子元素自身方法
     * 
     * @param ele 子元素
     * @param sa 样式属性
     */
    public void applySubElementStyle(IElement ele, StyleAttributes sa) {
        // The element's own attributes are updated first for every element type; for a cell that
        // is the whole effect.
        StyleAttributes saOld = ele.getNotNullSA();
        saOld.replaceDirty(sa);
        ele.setStyleAttribute(saOld);

        if (ele instanceof AbstractColumn) {
            AbstractColumn col = (AbstractColumn) ele;
            int idx = getIndexOfColumn(col);

            // A column not in this grid keeps its new style but passes nothing to cells.
            if (idx < 0)
                return;

            for (int i = getRowsCount() - 1; i >= 0; i--) {
                AbstractCell cell = getCell(i, idx);
                StyleAttributes saTemp = cell.getStyleAttribute();
                // A cell without attributes gets a new set built from sa; otherwise sa goes
                // through replaceDirty, as for the element itself.
                if (saTemp == null) {
                    saTemp = Styles.getSA(sa);
                } else {
                    saTemp.replaceDirty(sa);
                }
                cell.setStyleAttribute(saTemp);
            }
        } else if (ele instanceof AbstractRow) {
            AbstractRow row = (AbstractRow) ele;
            for (int i = row.getCellCount() - 1; i >= 0; i--) {
                AbstractCell cell = row.getCell(i);
                StyleAttributes saTemp = cell.getStyleAttribute();
                if (saTemp == null) {
                    saTemp = Styles.getSA(sa);
                } else {
                    saTemp.replaceDirty(sa);
                }
                cell.setStyleAttribute(saTemp);
            }

        } else if (ele == this) {
            // For the grid itself each cell uses replace rather than replaceDirty, and
            // getNotNullSA supplies a set for cells that had none.
            for (int i = getRowsCount() - 1; i >= 0; i--) {
                AbstractRow row = getRow(i);
                for (int j = row.getCellCount() - 1; j >= 0; j--) {
                    AbstractCell cell = row.getCell(j);
                    StyleAttributes saTemp = cell.getNotNullSA();
                    saTemp.replace(sa);
                    cell.setStyleAttribute(saTemp);
                }
            }
        }
    }

    /**
     * 混合子元素的样式属性
     * 
     * @param ele 子元素
     * @return 混合结果
     */
    public StyleAttributes mixSubElementStyle(IElement ele) {
        // Each cell with null or empty attributes counts as the default set, so unstyled cells
        // still take part in the mix.
        ArrayList listSAs = new ArrayList();
        StyleAttributes saDefault = Styles.getDefaultSA();

        if (ele == this) {
            for (int i = getRowsCount() - 1; i >= 0; i--) {
                AbstractRow row = getRow(i);
                for (int j = row.getCellCount() - 1; j >= 0; j--) {
                    StyleAttributes sa = row.getCell(j).getStyleAttribute();
                    listSAs.add(((sa == null) || sa.isEmpty()) ? saDefault : sa);
                }
            }
        } else if (ele instanceof AbstractRow) {
            AbstractRow row = (AbstractRow) ele;
            for (int i = row.getCellCount() - 1; i >= 0; i--) {
                StyleAttributes sa = row.getCell(i).getStyleAttribute();
                listSAs.add(((sa == null) || sa.isEmpty()) ? saDefault : sa);
            }
        } else if (ele instanceof AbstractColumn) {
            AbstractColumn column = (AbstractColumn) ele;
            int idxCol = getIndexOfColumn(column);
            for (int i = getRowsCount() - 1; i >= 0; i--) {
                StyleAttributes sa = getCell(i, idxCol).getStyleAttribute();
                listSAs.add(((sa == null) || sa.isEmpty()) ? saDefault : sa);
            }
        } else if (ele instanceof AbstractCell) {
            StyleAttributes sa = ele.getStyleAttribute();
            listSAs.add(((sa == null) || sa.isEmpty()) ? saDefault : sa);
        }

        // The mix is then merged with the default set and converted back into plain attributes for
        // the caller.
        StyleAttributes mixSA = Styles
                .mixSA((StyleAttributes[]) listSAs
                        .toArray(new StyleAttributes[0]));
        ShareStyleAttributes mixSsa = Styles.mergeSSA(new StyleAttributes[] {
                mixSA, saDefault });

        return Styles.getSA(mixSsa);
    }

    /**
     * 返回row行绘制的次数
     * 
     * @param row 行对象
     * @return 次数
     */
    public int getRowDrawingTimes(AbstractRow row) {
        // Each row is drawn once here; the row argument is not read.
        return 1;
    }

    /**
     * 判断单元格是否为合并区域中被合并的非首单元格
     * 
     * @param cell
     * @return 是否为被合并的非首单元格
     */
    public boolean isMergedCell(AbstractCell cell) {
        // Only a covered cell returns true: having no block, or being the block's first cell,
        // gives false.
        if (cell.getMergeBlock() == null) {
            return false;
        } else {
            return !cell.getMergeBlock().isFirstCell(getIndexOfCell(cell));
        }
    }

    /**
     * 取得合并单元上对应的主单元格(合并区域的首单元格)，无合并时返回单元格本身。
     * 
     * @param rowIndex 行索引
     * @param colIndex 列索引
     * @return
     */
    public AbstractCell getMainCell(int rowIndex, int colIndex) {
        // Uses the known index directly and skips the row lookup done by the row-based overload.
        return getMainCell(getRow(rowIndex), rowIndex, colIndex);
    }

    /**
     * 取得合并单元上对应的主单元格(合并区域的首单元格)，无合并时返回单元格本身。
     * 
     * @param row
     * @param colIndex
     * @return
     */
    public AbstractCell getMainCell(AbstractRow row, int colIndex) {
        // The row must be in this grid for the index, and so the first-cell test, to be
        // meaningful.
        int rowIndex = getIndexOfRow(row);
        return getMainCell(row, rowIndex, colIndex);
    }

    /**
     * 根据合并单元的行索引和列索引，取得主对象
     * 
     * @param row
     * @param rowIndex
     * @param colIndex
     * @return
     */
    private AbstractCell getMainCell(AbstractRow row, int rowIndex, int colIndex) {
        AbstractCell cell = row.getCell(colIndex);
        MergeBlock mb = cell.getMergeBlock();
        // A covered cell maps to the block's top-left corner: a block with top 1 and left 2 sends
        // every covered cell to cell (1, 2).
        if (mb != null && !mb.isFirstCell(rowIndex, colIndex)) {
            return getCell(mb.getTop(), mb.getLeft());
        }
        return cell;
    }
}
