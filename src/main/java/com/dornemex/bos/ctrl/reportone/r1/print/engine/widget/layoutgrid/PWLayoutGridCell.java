/*
 * Executes a layout grid cell in one of three ways, chosen by its cell value. With no value, it
 * takes the container's size and leaves nested widgets to the engine; a type 1 text is run as a
 * formula; a field is read from the cell's data source. With height adjustment, executingLongText
 * measures the text, draws what fits on the output copy, and stores the rest on this design cell
 * with flags in its context. The next execute call sees remainContent and outputs the stored rest
 * instead of evaluating again, until everything has been drawn.
 */
package com.dornemex.bos.ctrl.reportone.r1.print.engine.widget.layoutgrid;

import com.dornemex.bos.ctrl.common.variant.Variant;
import com.dornemex.bos.ctrl.reportone.r1.common.designercore.util.Util;
import com.dornemex.bos.ctrl.reportone.r1.print.common.AdjustHeightRenderer;
import com.dornemex.bos.ctrl.reportone.r1.print.common.IAdjustHeightRenderSupport;
import com.dornemex.bos.ctrl.reportone.r1.print.engine.ExecuteContext;
import com.dornemex.bos.ctrl.reportone.r1.print.engine.IWidgetExecuteHelper;
import com.dornemex.bos.ctrl.reportone.r1.print.engine.R1PrintEngine;
import com.dornemex.bos.ctrl.reportone.r1.print.engine.widget.AbstractPrintWidgetText;
import com.dornemex.bos.ctrl.reportone.r1.print.engine.widget.IAdjustHeightSupport;
import com.dornemex.bos.ctrl.reportone.r1.print.engine.widget.IPrintWidget;
import com.dornemex.bos.ctrl.reportone.r1.print.engine.widget.IPrintWidgetContainer;
import com.dornemex.bos.ctrl.reportone.r1.print.engine.widget.StyleAccess;
import com.dornemex.bos.ctrl.reportone.r1.print.engine.widget.datagrid.cellvalue.ACellValue;
import com.dornemex.bos.ctrl.reportone.r1.print.engine.widget.datagrid.cellvalue.CellValueField;
import com.dornemex.bos.ctrl.reportone.r1.print.engine.widget.datagrid.cellvalue.CellValueText;
import com.dornemex.bos.ctrl.reportone.r1.print.engine.widget.datagrid.merge.RowColIdx;
import com.dornemex.bos.ctrl.reportone.r1.print.engine.widget.layoutgrid.context.LayoutGridCellExecuteContext;

import java.awt.Rectangle;
import java.util.ArrayList;
import java.util.List;

/**
 * A cell of a layout grid: a text, a field of its own data source, or a holder of nested widgets.
 * Text too long for the page is cut and its rest kept for the next page.
 */
public class PWLayoutGridCell extends AbstractPrintWidgetText
        implements IPrintWidgetContainer, IAdjustHeightSupport, IAdjustHeightRenderSupport {
    private ACellValue cellValue;
    private List<IPrintWidget> children;
    private RowColIdx referCell;
    private boolean beMerged;
    private boolean adjustHeight;
    private int maxHeightToAdjust;
    /**
     * True while text or children are left over from the last page; on a design cell it makes the
     * next execution output the stored rest.
     */
    private boolean remainContent;

    public PWLayoutGridCell() {
        setHFill(true);
        setVFill(true);
    }

    public void setCellValue(ACellValue cellValue) {
        this.cellValue = cellValue;
    }

    public ACellValue getCellValue() {
        return cellValue;
    }

    public ExecuteContext getContext() {
        // Created lazily as a LayoutGridCellExecuteContext, the type that executing and
        // executingLongText cast it to.
        if (_executeContext == null) {
            _executeContext = new LayoutGridCellExecuteContext();
        }
        return _executeContext;
    }

    public IPrintWidget copy() {
        PWLayoutGridCell cell = (PWLayoutGridCell) super.copy();
        // Only the cell value and the merge flag are carried here; copyOutput adds the executed
        // output on top.
        cell.setCellValue(cellValue);
        cell.setBeMerged(beMerged);
        return cell;
    }

    /** A copy of an executed cell, for a slot of a merged block on a row moved to the next page. */
    public PWLayoutGridCell copyOutput() {
        PWLayoutGridCell cell = (PWLayoutGridCell) copy();
        cell.setOutputValue(getOutputValue());
        cell.setOutputText(getOutputText());
        cell.setAdjustHeight(adjustHeight);
        if (hasChildren()) {
            // Children are shared with the source cell, not copied, so both lists hold the same
            // widgets.
            cell.getChildren().addAll(children);
        }
        return cell;
    }

    public IPrintWidget execute(IWidgetExecuteHelper helper) throws com.dornemex.bos.ctrl.reportone.r1.print.engine.exception.R1PrintException {
        IPrintWidget output = super.execute(helper);
        // A holder cell with no value takes its remain flag from whether its children are still
        // paginating, so a nested widget cut at the page end keeps the cell open.
        if (cellValue == null) {
            setRemainContent(getContext().isChildrenPaginating());
        }
        return output;
    }

    protected void executing(IWidgetExecuteHelper helper, IPrintWidget outputWidget) {
        PWLayoutGridCell output = (PWLayoutGridCell) outputWidget;
        LayoutGridCellExecuteContext cec = (LayoutGridCellExecuteContext) getContext();
        if (output.getCellValue() == null) {
            // With no value, the cell only takes its container's size and has no text.
            output.setRectangle(new Rectangle(cec.getContainerWidth(), cec.getContainerHeight()));
            return;
        }
        // Text already drawn in full on an earlier page is not repeated, so this slot is left
        // blank; this test comes before the stored-rest branch.
        if (output.isAdjustHeight() && cec.isOutputedWhenAdjustHeight()) {
            output.setOutputText("");
        } else if (isRemainContent()) {
            output.setOutputText(getOutputText());
        } else if (output.getCellValue().getCellType() == 1) {
            String text = ((CellValueText) output.getCellValue()).getValue();
            Object formulaResult = R1PrintEngine.runFormula(helper, output, text);
            // With no formula result, the text itself is output and formatted; otherwise the
            // result becomes the value.
            if (formulaResult == null) {
                output.setOutputValue(new Variant(text));
                output.formatOutput();
            } else {
                output.setValue(formulaResult);
            }
        } else {
            // Reads from this cell's own data source, through the data helper for that source.
            String ds = getDatasource();
            output.setOutputValue(getDataHelper(helper, ds).getFieldValue(ds, ((CellValueField) output.getCellValue()).getField()));
            output.formatOutput();
        }
        // Only the adjust-height path cuts text, so only it updates the remain state for cells
        // with a value.
        if (output.isAdjustHeight()) {
            executingLongText(output, cec);
        }
    }

    private void executingLongText(PWLayoutGridCell output, LayoutGridCellExecuteContext cec) {
        int widthLom = cec.getContainerWidth();
        String text = output.getOutputText() == null ? "" : output.getOutputText();
        // Sizes go to the renderer in pixels, with the current and maximum heights each taken one
        // pixel smaller.
        AdjustHeightRenderer.Result result = AdjustHeightRenderer.adjustHeight(text, StyleAccess.getStyle(output),
                Util.lom2Pixel(cec.getContainerHeight()) - 1, Util.lom2Pixel(cec.getMaxHeightToAdjust()) - 1, Util.lom2Pixel(widthLom));
        String textToDraw = text;
        String textRemain = null;
        // Nothing fits, so the whole text moves to the next page and this output is empty.
        if (result.isThrowAway()) {
            textToDraw = "";
            textRemain = text;
        } else if (result.isTextCutOff()) {
            int cut = result.getCutPosition();
            textToDraw = text.substring(0, cut);
            // A newline at the cut is dropped so the rest does not open with an empty line; for
            // example, "ab\ncd" cut at 2 draws "ab" and keeps "cd".
            textRemain = text.substring(text.charAt(cut) == '\n' ? cut + 1 : cut);
        }
        output.setOutputText(textToDraw);
        // The height is what the renderer used, converted back to logical units; the width is the
        // full container width.
        output.setRectangle(new Rectangle(widthLom, Util.pixel2Lom(result.getUsedHeight())));
        // The leftover text is kept on the design cell, not the output, so the next execution can
        // pick it up; it is null when everything fit.
        setOutputText(textRemain);
        setRemainContent(textRemain != null);
        // Records that the text was fully drawn, so a later execution with this flag set outputs
        // an empty text.
        cec.setOutputedWhenAdjustHeight(textRemain == null);
        // The leftover text is also reported through the context's children-paginating flag.
        cec.setChildrenPaginating(textRemain != null);
    }

    public void addChild(IPrintWidget widget) {
        getChildren().add(widget);
    }

    /**
     * The list is created on first access, so this allocates even on an empty cell; hasChildren
     * does not.
     */
    public List getChildren() {
        if (children == null) {
            children = new ArrayList<IPrintWidget>();
        }
        return children;
    }

    public boolean hasChildren() {
        return children != null && !children.isEmpty();
    }

    public RowColIdx getReferCell() {
        return referCell;
    }

    public void setReferCell(RowColIdx referCell) {
        this.referCell = referCell;
    }

    public boolean isBeMerged() {
        return beMerged;
    }

    public void setBeMerged(boolean beMerged) {
        this.beMerged = beMerged;
    }

    public boolean isAdjustHeight() {
        return adjustHeight;
    }

    public void setAdjustHeight(boolean adjustHeight) {
        this.adjustHeight = adjustHeight;
    }

    public void setMaxHeightToAdjust(int height) {
        maxHeightToAdjust = height;
    }

    public int getMaxHeightToAdjust() {
        return maxHeightToAdjust;
    }

    public void setRemainContent(boolean remainContent) {
        this.remainContent = remainContent;
    }

    public boolean isRemainContent() {
        return remainContent;
    }

    /**
     * Rendering uses the adjust-height renderer exactly when height adjustment is on.
     */
    public boolean isUseAdjustHeightRender() {
        return isAdjustHeight();
    }
}
