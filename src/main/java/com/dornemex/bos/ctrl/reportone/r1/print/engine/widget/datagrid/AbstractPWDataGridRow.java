/*
 * Base class for one row of a data grid. It holds an ordered list of cells plus row settings:
 * height, group level, height adjustment, backward fill, output-once and the index of the design
 * row it was copied from. Subclasses report their kind through getRowType, using the ROW_
 * constants. A row cannot run by itself, since execute() throws and executing() does nothing.
 * getRowNumber and getGroupNumber read counters from a GridExecuteContext that must already be
 * stored in the execute context under PKey_GridContext.
 */
package com.dornemex.bos.ctrl.reportone.r1.print.engine.widget.datagrid;

import com.dornemex.bos.ctrl.reportone.r1.print.engine.IWidgetExecuteHelper;
import com.dornemex.bos.ctrl.reportone.r1.print.engine.exception.R1PrintException;
import com.dornemex.bos.ctrl.reportone.r1.print.engine.widget.AbstractPrintWidget;
import com.dornemex.bos.ctrl.reportone.r1.print.engine.widget.IAdjustHeightSupport;
import com.dornemex.bos.ctrl.reportone.r1.print.engine.widget.IPrintWidget;
import com.dornemex.bos.ctrl.reportone.r1.print.engine.widget.datagrid.context.GridExecuteContext;

import java.util.ArrayList;

//<editor-fold defaultstate="collapsed" desc=" 中文说明 ">
/*
 * 中文说明：
 *  
 * 打印Widget：数据表格行（基类）
 * 
 * 创建时可以指定行的格子数。
 * 
 */
//</editor-fold>
public abstract class AbstractPWDataGridRow extends AbstractPrintWidget implements IAdjustHeightSupport {
    
    // 上下文key
    public static final String PKey_GridContext = "gridContext";
    
    // 行类型
    public static final int ROW_GROUP = 1;
    /**
     * ROW_GROUP, ROW_DETAIL and ROW_EXTEND are the values getRowType is compared against.
     */
    public static final int ROW_DETAIL = 2;
    public static final int ROW_EXTEND = 3;

    
    /**
     * Raw list whose elements are PWDataGridCell, indexed contiguously from 0.
     */
    private ArrayList _cells;
    private int _height;
    private int _groupLevel;
    private boolean _isBackwardForward;
    
    // 原始复制自哪行
    private int _fromDesignIdx = -1;
    
    //
    // 数据表格行可以自适应高度
    //
    private boolean _isAdjustHeight;
    /**
     * Stored only through the accessors here and not carried over by copy() in this class.
     */
    private int _maxHeightToAdjust;

    // 是否有剩余内容
    private boolean _isRemainContent;

    // 执行时只输出一次
    private boolean _isOutputOnce;
    
    public abstract int getRowType();

    
    //<editor-fold defaultstate="collapsed" desc=" Construct ">
    public AbstractPWDataGridRow() {
        // A row built this way starts with no cells.
        this(0);
    }
    
    /**
     * 构造
     * @param size 行拥有的格子数。
     */
    AbstractPWDataGridRow(int size) {
        // size is only the initial capacity, and the loop fills that many empty cells; a negative
        // size makes ArrayList throw IllegalArgumentException.
        _cells = new ArrayList(size);
        
        for (int i=0; i<size; i++) {
            addCell();
        }//end for
    }

    /**
     * Appends a new empty cell; appending at size() always passes the bounds check.
     */
    PWDataGridCell addCell() {
        PWDataGridCell cell = new PWDataGridCell();
        return addCell(_cells.size(), cell);
    }

    /**
     * Valid indexes are 0 to size inclusive. With 3 cells, index 3 appends, while index 4 returns
     * null and the new cell is dropped.
     */
    PWDataGridCell insertCell(int cellIndex) {
        PWDataGridCell cell = new PWDataGridCell();
        return addCell(cellIndex, cell);
    }

    void addCell(PWDataGridCell cell) {
        addCell(_cells.size(), cell);
    }
    
    /**
     * Unlike getCell, this allows index == size so that a cell can be appended.
     */
    private PWDataGridCell addCell(int cellIndex, PWDataGridCell cell) {
        if (cellIndex < 0 || cellIndex > _cells.size()) {
            return null;
        }
        
        _cells.add(cellIndex, cell);
        return cell;
    }
    //</editor-fold>


    //<editor-fold defaultstate="collapsed" desc=" Properties ">
    public PWDataGridCell getCell(int cellIndex) {
        // Reading uses a strict upper bound, so any index from size upward returns null instead of
        // throwing.
        if (cellIndex < 0 || cellIndex >= _cells.size()) {
            return null;
        }
        else {
            return (PWDataGridCell)(_cells.get(cellIndex));
        }//end if
    }
    
    public int getCellCount() {
        return _cells.size();
    }
    
    public void setHeight(int h) {
        _height = h;
    }
    
    public int getHeight() {
        return _height;
    }
    
    public void setGroupLevel(int level) {
        _groupLevel = level;
    }
    
    public int getGroupLevel() {
        return _groupLevel;
    }

    
    
    //</editor-fold>

    
    //<editor-fold defaultstate="collapsed" desc=" Copy ">
    public IPrintWidget copy() {
        // The cast needs super.copy() to return an instance of a row subclass. Height, group
        // level, adjust flag and backward flag are set explicitly here.
        AbstractPWDataGridRow newRow = (AbstractPWDataGridRow) super.copy();
        
        // 行高
        newRow.setHeight(this.getHeight());
        
        // 数据组
        newRow.setGroupLevel(this.getGroupLevel());
        
        // 自适应高度
        newRow.setAdjustHeight(this.isAdjustHeight());
        
        // 反向填充
        newRow.setBackwardForward(this.isBackwardForward());
       
        return newRow;
    }

    
    //</editor-fold>
    
    
    //<editor-fold defaultstate="collapsed" desc=" Execute ">
    public IPrintWidget execute(IWidgetExecuteHelper helper) throws R1PrintException {
        // Rows are never executed through this entry point; it always throws.
        throw new R1PrintException("unsupported method");
    }

    /**
     * Left empty, so executing a row produces no output of its own.
     */
    protected void executing(IWidgetExecuteHelper helper, final IPrintWidget outputWidget)
    throws R1PrintException {
        // ignore
    }
    //</editor-fold>
    
    
    //<editor-fold defaultstate="collapsed" desc=" Design Index ">
    public void setFromDesignIdx(int designIdx) {
        // 原始复制自哪行
        _fromDesignIdx = designIdx;
    }
    
    /**
     * Returns -1 until setFromDesignIdx is called.
     */
    public int getFromDesignIdx() {
        return _fromDesignIdx;
    }
    //</editor-fold>

    
    //<editor-fold defaultstate="collapsed" desc=" Adjust Height ">
    public void setRemainContent(boolean isRemain) {
        _isRemainContent = isRemain;
    }

    public boolean isRemainContent() {
        return _isRemainContent;
    }

    public void setAdjustHeight(boolean isAdjustHeight) {
        _isAdjustHeight = isAdjustHeight;
    }

    public boolean isAdjustHeight() {
        return _isAdjustHeight;
    }

    public void setMaxHeightToAdjust(int maxHeight) {
        _maxHeightToAdjust = maxHeight;
    }

    public int getMaxHeightToAdjust() {
        return _maxHeightToAdjust;
    }
    //</editor-fold>

    
    //<editor-fold defaultstate="collapsed" desc=" Backward Forward ">
    //
    // 反向填充 
    //
    public void setBackwardForward(boolean is) {
        _isBackwardForward = is;
    }
    
    public boolean isBackwardForward() {
        return _isBackwardForward;
    }
    //</editor-fold>

    
    //<editor-fold defaultstate="collapsed" desc=" Output Once ">
    public void setOutputOnce(boolean isOnce) {
        _isOutputOnce = isOnce;
    }

    public boolean isOutputOnce() {
        return _isOutputOnce;
    }
    //</editor-fold>   
    
    
    //<editor-fold defaultstate="collapsed" desc=" Get Inner Vars ">
    /**
     * 根据层级号码获取当前的明细行号
     */
    public int getRowNumber(int level){
    	// The GridExecuteContext must be registered under PKey_GridContext, otherwise the cast
    	// target is null and getStatSet fails.
    	GridExecuteContext ctx = (GridExecuteContext)this.getContext().getExt(PKey_GridContext);
    	return ctx.getStatSet().getRowNumber(level);
    }
    
    /**
     * 当前的分组号码
     */
    public int getGroupNumber(){
    	GridExecuteContext ctx = (GridExecuteContext)this.getContext().getExt(PKey_GridContext);
    	// Unlike getRowNumber, the level comes from this row's own group level.
    	return ctx.getStatSet().getGroupNumber(this.getGroupLevel());
    }
    //</editor-fold>   
}
