/*
 * Runs the loop container once per data row into a grid of slots inside the area. executing works
 * out how many slots fit across and down, advances the data source row by row, and calls place for
 * each row; place runs the container and positions its output by slot number. With the blank row
 * strategy and no height adjustment, the leftover slots are filled by running the container
 * against a blank-row data helper swapped in for that step. With height adjustment in horizontal
 * mode, the down count is unbounded. In either mode, height adjustment sets the area's height to
 * the lowest container bottom. setLoopContainer must be called before execution.
 */
package com.dornemex.bos.ctrl.reportone.r1.print.engine.widget.loop;

import com.dornemex.bos.ctrl.reportone.r1.print.engine.ExecuteContext;
import com.dornemex.bos.ctrl.reportone.r1.print.engine.IWidgetExecuteHelper;
import com.dornemex.bos.ctrl.reportone.r1.print.engine.R1PrintEngine;
import com.dornemex.bos.ctrl.reportone.r1.print.engine.data.BlankRowDataHelper;
import com.dornemex.bos.ctrl.reportone.r1.print.engine.data.DataHelperExchanger;
import com.dornemex.bos.ctrl.reportone.r1.print.engine.exception.R1PrintException;
import com.dornemex.bos.ctrl.reportone.r1.print.engine.widget.AbstractPrintWidget;
import com.dornemex.bos.ctrl.reportone.r1.print.engine.widget.IAdjustHeightSupport;
import com.dornemex.bos.ctrl.reportone.r1.print.engine.widget.IDatasourceSupport;
import com.dornemex.bos.ctrl.reportone.r1.print.engine.widget.IPrintWidget;
import com.dornemex.bos.ctrl.reportone.r1.print.engine.widget.IPrintWidgetContainer;

import java.awt.Rectangle;
import java.util.ArrayList;
import java.util.List;

/**
 * A dynamic list: its container is output once per row of the data source, across and then down
 * (or down and then across), as far as the area reaches; with the blank row strategy the free
 * places are filled with blank containers.
 */
public class PWLoopArea extends AbstractPrintWidget implements IPrintWidgetContainer, IDatasourceSupport, IAdjustHeightSupport {
    private String ds;
    private boolean horizontal;
    private boolean adjustHeight;
    private int maxHeightToAdjust;
    private boolean useOutWidth;
    private boolean blankRowStrategy;
    /**
     * The design container run for every slot; place reuses this one instance and its context.
     */
    private PWLoopContainer loopContainer;
    private List<IPrintWidget> children = new ArrayList<IPrintWidget>();

    public void setDatasource(String ds) {
        this.ds = ds;
    }

    public String getDatasource() {
        return ds;
    }

    /**
     * True fills the slots across first, line by line; false fills them down first, column by
     * column.
     */
    public void setLoopOrientation(boolean horizontal) {
        this.horizontal = horizontal;
    }

    public void setToUseOutWidth(boolean useOutWidth) {
        this.useOutWidth = useOutWidth;
    }

    public void setBlankRowStrategy(boolean blankRowStrategy) {
        this.blankRowStrategy = blankRowStrategy;
    }

    public void setLoopContainer(PWLoopContainer container) {
        this.loopContainer = container;
    }

    public IPrintWidget copy() {
        PWLoopArea output = (PWLoopArea) super.copy();
        // Only the data source is copied onto the output; executing reads the other settings from
        // this design widget.
        output.ds = ds;
        return output;
    }

    protected void executing(IWidgetExecuteHelper helper, IPrintWidget outputWidget) throws R1PrintException {
        Rectangle area = outputWidget.getRectangle();
        if (useOutWidth) {
            // Stretches the area to its container's right edge; for example, container width 2000
            // and x 300 give width 1700.
            area.width = getContext().getContainerWidth() - area.x;
        }
        // At least 1, so a zero-sized container cannot cause division by zero below.
        int cw = Math.max(1, loopContainer.getRectangle().width);
        int ch = Math.max(1, loopContainer.getRectangle().height);
        // Slots along the fill direction; for example, area width 1000 and container width 300
        // give 3 across, and 1 is kept even when the container is wider than the area.
        int across = Math.max(1, (horizontal ? area.width / cw : area.height / ch));
        // With height adjustment in horizontal mode, the lines down are unbounded and the data
        // decides the count; vertical mode uses the area width whether or not height is adjusted.
        int down = Math.max(1, horizontal ? (adjustHeight ? Integer.MAX_VALUE : area.height / ch) : area.width / cw);
        loopContainer.setDatasource(ds);
        int n = 0;
        int bottom = 0;
        // The product is taken as long because down can be Integer.MAX_VALUE, and 3 across times
        // that would overflow an int.
        while (n < (long) across * down && helper.getDataHelper().hasNext(ds)) {
            helper.getDataHelper().next(ds);
            bottom = Math.max(bottom, place(helper, outputWidget, n++, across));
        }
        // Skipped whenever height is adjusted; in horizontal mode the slot count is then
        // unbounded.
        if (blankRowStrategy && !adjustHeight) {
            DataHelperExchanger exchanger = new DataHelperExchanger();
            exchanger.exchange(helper, new BlankRowDataHelper(helper.getDataHelper()));
            // For example, 3 across by 4 down with 7 data rows adds 5 blank containers, in slots 7
            // to 11.
            while (n < across * down) {
                bottom = Math.max(bottom, place(helper, outputWidget, n++, across));
            }
            // Restores the real data helper so that later widgets read real data again.
            exchanger.unExchange();
        }
        if (adjustHeight) {
            // The area's height becomes the bottom of the lowest placed container, or 0 when
            // nothing was placed.
            area.height = bottom;
        }
    }

    private int place(IWidgetExecuteHelper helper, IPrintWidget output, int n, int across) throws R1PrintException {
        ExecuteContext ctx = loopContainer.getContext();
        Rectangle rect = loopContainer.getRectangle();
        // Each run of the container gets its design size as its container size and is given this
        // output as its parent.
        ctx.setContainerWidth(rect.width);
        ctx.setContainerHeight(rect.height);
        ctx.setOwner(getContext().getOwner());
        ctx.setOutputedParent(R1PrintEngine.createOutputedParent(output.getOutputedParent(), output));
        IPrintWidget container = loopContainer.execute(helper);
        Rectangle r = container.getRectangle();
        // Turns the slot number into a position: first is the index along the fill direction and
        // second is the line. For example, n 7 with 3 across gives first 1 and second 2, so a
        // horizontal loop places it at x = width and y = 2 × height.
        int first = n % across;
        int second = n / across;
        r.x = (horizontal ? first : second) * rect.width;
        r.y = (horizontal ? second : first) * rect.height;
        ((PWLoopArea) output).addChild(container);
        // Returns the slot bottom for the caller's running maximum, using the executed height,
        // which may differ from the design height.
        return r.y + r.height;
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

    public void setAdjustHeight(boolean adjustHeight) {
        this.adjustHeight = adjustHeight;
    }

    public boolean isAdjustHeight() {
        return adjustHeight;
    }

    public void setMaxHeightToAdjust(int height) {
        maxHeightToAdjust = height;
    }

    public int getMaxHeightToAdjust() {
        return maxHeightToAdjust;
    }

    /**
     * Ignores the value, since isRemainContent below always returns false.
     */
    public void setRemainContent(boolean remainContent) {
    }

    public boolean isRemainContent() {
        return false;
    }
}
