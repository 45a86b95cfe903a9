package com.dornemex.bos.ctrl.reportone.r1.print.engine.widget;

import com.dornemex.bos.ctrl.reportone.r1.print.engine.DelayVarProvider;
import com.dornemex.bos.ctrl.reportone.r1.print.engine.IWidgetExecuteHelper;

import java.awt.Point;
import java.util.ArrayList;
import java.util.List;

/**
 * The page widget: root of the widget tree; each execution outputs one page. An output page stays
 * "unsure" while cells on it wait for late values (statistics, page totals).
 */
public class PWPage extends AbstractPrintWidget implements IPrintWidgetContainer {
    /**
     * Kept in the order added; getChildren returns this live list, not a copy.
     */
    private List<IPrintWidget> children = new ArrayList<IPrintWidget>();
    private byte[] backgroundPicture;
    private Point backgroundOffset;
    private int footerHeight;
    private int pageIndex;
    private int pageNumberOfLongPageMode;
    /**
     * A counter, not a flag: each cell waiting for a late value raises it once and lowers it once
     * when filled. The page is settled only when it is back to 0.
     */
    private int unsure;

    public void setBackgroundPicture(byte[] picture) {
        this.backgroundPicture = picture;
    }

    public byte[] getBackgroundPicture() {
        return backgroundPicture;
    }

    public void setBackgroundOffset(Point offset) {
        this.backgroundOffset = offset;
    }

    public Point getBackgroundOffset() {
        return backgroundOffset;
    }

    public void addChild(IPrintWidget widget) {
        children.add(widget);
    }

    public List getChildren() {
        return children;
    }

    public boolean hasChildren() {
        return !children.isEmpty();
    }

    public int getFooterHeight() {
        return footerHeight;
    }

    public void setFooterHeight(int footerHeight) {
        this.footerHeight = footerHeight;
    }

    public int getPageIndex() {
        return pageIndex;
    }

    public void setPageIndex(int pageIndex) {
        this.pageIndex = pageIndex;
    }

    /** In long page mode a page is counted only when it starts a new record. */
    public void updatePageNumberOfLongPageMode(boolean isNewPage) {
        if (isNewPage) {
            pageNumberOfLongPageMode++;
        }
    }

    public boolean isUnsure() {
        return unsure > 0;
    }

    public void unsureIncrease() {
        unsure++;
    }

    public void unsureReduce() {
        unsure--;
    }

    /**
     * Children are not copied (the output gets the executed children). The context is shared, so
     * its owner becomes the new output page, which the children read while executing.
     */
    public IPrintWidget copy() {
        // The copy carries page state but no children; the executed children are added to it.
        PWPage output = (PWPage) super.copy();
        output.setPageIndex(pageIndex);
        // Assigned directly because this count has no setter.
        output.pageNumberOfLongPageMode = pageNumberOfLongPageMode;
        output.setFooterHeight(footerHeight);
        output.setBackgroundPicture(backgroundPicture);
        output.setBackgroundOffset(backgroundOffset);
        // Children executing after this resolve their output page through the shared context, so
        // the owner must move to the copy before they run.
        getContext().setOwner(output);
        return output;
    }

    protected void executing(IWidgetExecuteHelper helper, IPrintWidget output) {
    }

    public int getPageNumber() {
        // pageIndex is zero-based, so index 0 prints as page 1.
        return pageIndex + 1;
    }

    public Object getPageTotal() {
        // The total is unknown until every page is output, so a sign is returned and filled in
        // later.
        return DelayVarProvider.makeVarSign("pageTotal");
    }

    public int getPageNumber(boolean isLongPageMode) {
        return isLongPageMode ? pageNumberOfLongPageMode : getPageNumber();
    }

    /**
     * The long page mode flag makes no difference: both modes get the same delayed sign.
     */
    public Object getPageTotal(boolean isLongPageMode) {
        return getPageTotal();
    }
}
