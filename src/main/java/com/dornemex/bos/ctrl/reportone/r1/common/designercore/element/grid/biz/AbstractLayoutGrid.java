/*
 * Layout grid whose cells serve as containers for report objects. Each cell is a sub-container,
 * and children added through addChild get an element path pointing at their cell. Overall width
 * and height are summed from column and row feature sizes in pixels and then converted to Lom
 * units. After an adjustment, layoutAllSubContainer stretches fill-flagged children to their
 * cell's padded inner size and recurses into nested containers. The min-remain helpers report the
 * free space a row or column still has below or to the right of its cells' children, with merged
 * cells measured through their top-left cell.
 */
package com.dornemex.bos.ctrl.reportone.r1.common.designercore.element.grid.biz;

import com.dornemex.bos.ctrl.kdf.util.style.Style;
import com.dornemex.bos.ctrl.reportone.r1.common.designercore.element.ElementPath;
import com.dornemex.bos.ctrl.reportone.r1.common.designercore.element.ICompositeContainer;
import com.dornemex.bos.ctrl.reportone.r1.common.designercore.element.IContainer;
import com.dornemex.bos.ctrl.reportone.r1.common.designercore.element.IReportObject;
import com.dornemex.bos.ctrl.reportone.r1.common.designercore.element.grid.AbstractCell;
import com.dornemex.bos.ctrl.reportone.r1.common.designercore.element.grid.AbstractGrid;
import com.dornemex.bos.ctrl.reportone.r1.common.designercore.element.grid.merge.MergeBlock;
import com.dornemex.bos.ctrl.reportone.r1.common.designercore.util.ContainerUtil;
import com.dornemex.bos.ctrl.reportone.r1.common.designercore.util.Util;

import java.util.Iterator;

/**
 * 布局表格<br>
 * Cell可以充当Container,用于布局各控件。各Cell可以有独立的空隙属性。
 * 
 *
 */
public abstract class AbstractLayoutGrid  extends AbstractGrid implements ICompositeContainer{
    
    /**
     * Re-running layout after an adjustment keeps fill-flagged children matched to the new cell
     * sizes.
     */
    public void afterAdjusted() {
        layoutAllSubContainer();
    }
    
    /**
     * The height is computed from the rows rather than read from heightLom, so the stored field
     * does not affect the result. Pixels are summed first and converted once: rows of 20 and 30
     * pixels give pixel2Lom(50).
     */
    public int getHeightLom() {
        int h = 0;
        int rowCnt = getRowsCount();
        for(int i=0;i<rowCnt;i++){
            h+=getRow(i).getFeatHeight();
        }
        
        return Util.pixel2Lom(h);
    }
    
    public void setHeightLom(int height) {
        // The old value is captured before it is overwritten so the change event carries both old
        // and new values.
        int old = this.heightLom;
        this.heightLom = height;
        firePropertyChange("heightLom", old,  height);
    }

    
    public int getWidthLom() {
        int w = 0;
        int colCnt = getColumnsCount();
        for(int j=0;j<colCnt;j++){
            w+=getColumn(j).getFeatWidth();
        }
        
        return Util.pixel2Lom(w);
    }
    
    public void setWidthLom(int width) {
        int old = this.widthLom;
        widthLom = width;
        firePropertyChange("widthLom", old,  width);
    }

    /**
     * Only cells with at least one child are visited. A horizontal-fill child is moved to x 0 and
     * given the cell's inner width; a vertical-fill child gets y 0 and the inner height.
     */
    public void layoutAllSubContainer() {
        IContainer[] subContainers = getSubContainers();
        for (int i = 0; i < subContainers.length; i++) {
            IContainer container = subContainers[i];
            if(container.getChildrenCount() > 0){
                Iterator it = container.getChildren().iterator();
                while (it.hasNext()) {
                    // An object that is both IContainer and ICompositeContainer only gets
                    // layout(), because the IContainer check comes first.
                    IReportObject ro = (IReportObject) it.next();
                    if (ro.isHorizontalFill()) {
                        ro.setXLom(0);
                        ro.setWidthLom(getSubContainerInsetsWidthLom(container));
                    }
                    if (ro.isVerticalFill()) {
                        ro.setYLom(0);
                        ro.setHeightLom(getSubContainerInsetsHeightLom(container));
                    }
                    
                    //如果是容器,要递归Layout
                    if(ro instanceof IContainer){
                        ((IContainer) ro).layout();
                    }else if (ro instanceof ICompositeContainer){
                        ((ICompositeContainer) ro).layoutAllSubContainer();
                    }
                }   
            }   
        }
        
    }

    public IContainer[] getSubContainers() {
        // Every cell must implement IContainer; otherwise toArray into an IContainer array throws
        // ArrayStoreException.
        return (IContainer[]) getCellsList().toArray(new IContainer[0]);
    }

    public void addChild(IContainer subElement, IReportObject child) {
        // A non-cell sub-element is rejected before anything changes. The child is then added to
        // the cell with a null layout parameter, and its parent is set to an element path built
        // from that cell.
        if(!(subElement instanceof AbstractCell)){
            throw new IllegalArgumentException("SubElement must be Cell");
        }
        subElement.addChild(child,null);
        ElementPath elementPath = makeElementPath((AbstractCell) subElement);
        child.setParent(elementPath);
    }

    public void removeChild(IContainer subElement, IReportObject child) {
        subElement.removeChild(child);
        // The parent is cleared after removal so the child no longer points at the cell.
        child.setParent(null);
    }

    /**
     * Inner width is the cell or merged-block width minus left and right padding: 1000 wide with
     * padding of 50 on each side gives 900. Without a style, nothing is subtracted.
     */
    public int getSubContainerInsetsWidthLom(IContainer subElement) {
        AbstractCell cell = (AbstractCell)subElement;
        int w = getCellWidthLom(cell);
        Style style = cell.getStyle();
        if(style!=null){
            return w-style.getPadding().getLeft()-style.getPadding().getRight();
        }else{
            return w;
        }
    }

    public int getSubContainerInsetsHeightLom(IContainer subElement) {
        AbstractCell cell = (AbstractCell)subElement;
        int h = getCellHeightLom(cell);
        Style style = cell.getStyle();
        if(style!=null){
            return h-style.getPadding().getTop()-style.getPadding().getBottom();
        }else{
            return h;
        }
    }

    /**
     * A merged cell uses the whole block height; otherwise the height of its row is used, taken
     * from the x of the index point.
     */
    private int getCellHeightLom(AbstractCell cell) {
        MergeBlock mb = cell.getMergeBlock();
        if(mb!=null){
            return mb.getBlockHeightLom(this);
        }else{
            int rowIdx = getIndexOfCell(cell).x;
            return getRow(rowIdx).getHeightLom();
        }
    }
    
    /**
     * A merged cell uses the whole block width; otherwise the width of its column is used, taken
     * from the y of the index point.
     */
    private int getCellWidthLom(AbstractCell cell) {
        MergeBlock mb = cell.getMergeBlock();
        if(mb!=null){
            return mb.getBlockWidthLom(this);
        }else{
            int colIdx = getIndexOfCell(cell).y;
            return getColumn(colIdx).getWidthLom();   
        }
    }


    /**
     * For each column, the cell is swapped for its merge block's top-left cell so the block's
     * children are measured. The remain is inner height minus the lowest child bottom, and the
     * smallest one is kept. Inner heights of 300 with bottoms 120 and 200 give min(180, 100) =
     * 100.
     */
    protected int getRowChildrenMinRemain(int rowIdx) {
        int min = java.lang.Integer.MAX_VALUE;
        for(int i =0;i<getColumnsCount();i++){
            AbstractLayoutGridCell cell = (AbstractLayoutGridCell)getCell(rowIdx,i);
            MergeBlock mb = cell.getMergeBlock();
            if(mb!=null&&!mb.isFirstCell(rowIdx,i)){
                cell = (AbstractLayoutGridCell)getCell(mb.getTop(),mb.getLeft());
            }
            int bottom = ContainerUtil.searchChildrenMaxBottom(cell);
            int remain = getSubContainerInsetsHeightLom(cell)-bottom;
            if(remain<min){
                min = remain; 
            }
        }
        // With zero columns the loop never runs, so the row height is returned instead of
        // MAX_VALUE.
        if(min==java.lang.Integer.MAX_VALUE){
            min = getRow(rowIdx).getHeightLom();
        }
        return min;
    }


    /**
     * Column counterpart of getRowChildrenMinRemain: inner width minus the rightmost child edge
     * per row, with merged cells resolved to their top-left cell.
     */
    protected int getColumnChildrenMinRemain(int colIdx) {
        int min = java.lang.Integer.MAX_VALUE;
        for(int i = 0;i<getRowsCount();i++){
            AbstractLayoutGridCell cell = (AbstractLayoutGridCell)getCell(i,colIdx);
            MergeBlock mb = cell.getMergeBlock();
            if(mb!=null&&!mb.isFirstCell(i,colIdx)){
                cell = (AbstractLayoutGridCell)getCell(mb.getTop(),mb.getLeft());
            }
            int right = ContainerUtil.searchChildrenMaxRight(cell);
            int remain = getSubContainerInsetsWidthLom(cell) - right;
            if(remain < min){
                min = remain;
            }
        }
        // With zero rows the loop never runs, so the column width is returned.
        if(min == java.lang.Integer.MAX_VALUE){
            min = getColumn(colIdx).getWidthLom();
        }
        return min ;
    }
}
