/*
 * Prints text that is either the widget's own static value or a field read from a datasource,
 * optionally growing in height to fit long text. executing() takes an output value already present
 * first, then the static original value, then the datasource field. Static text is also run as a
 * formula, and a non-null result replaces the value outright. Otherwise, with height adjustment
 * on, executingLongText measures the text against the context's container sizes, keeps the part
 * that fits on the output widget, shrinks its rectangle to the used height and stores the rest as
 * this widget's output text. The output value must be set before executingLongText runs, since
 * that method reads it back.
 */
package com.dornemex.bos.ctrl.reportone.r1.print.engine.widget;

import com.dornemex.bos.ctrl.common.util.StringUtil;
import com.dornemex.bos.ctrl.common.variant.Variant;
import com.dornemex.bos.ctrl.reportone.r1.common.designercore.util.Util;
import com.dornemex.bos.ctrl.reportone.r1.print.common.AdjustHeightRenderer;
import com.dornemex.bos.ctrl.reportone.r1.print.common.IAdjustHeightRenderSupport;
import com.dornemex.bos.ctrl.reportone.r1.print.engine.ExecuteContext;
import com.dornemex.bos.ctrl.reportone.r1.print.engine.IWidgetExecuteHelper;
import com.dornemex.bos.ctrl.reportone.r1.print.engine.R1PrintEngine;
import com.dornemex.bos.ctrl.reportone.r1.print.engine.exception.R1PrintException;

import java.awt.Rectangle;

//<editor-fold defaultstate="collapsed" desc=" 中文说明 ">
/*
 * 中文说明：
 *  
 * 打印Widget：静态文本
 * 
 */
//</editor-fold>
public class PWText extends AbstractPrintWidgetText 
implements IAdjustHeightSupport, IAdjustHeightRenderSupport {
    
    // <editor-fold desc="Composite">
        
    private boolean isAdjustHeightField;
    
    /**
     * Stored only through the interface accessors; executingLongText takes its limit from the
     * execute context rather than this field.
     */
    private int maxHeightToAdjust;

    //</editor-fold>
    
    
    //<editor-fold defaultstate="collapsed" desc=" Adjust Height Support ">
    public void setAdjustHeight(boolean isAdjustHeight) {
        isAdjustHeightField = isAdjustHeight;
    }

    public boolean isAdjustHeight() {
        return isAdjustHeightField;
    }

    public void setMaxHeightToAdjust(int maxHeight) {
        maxHeightToAdjust = maxHeight;
    }

    public int getMaxHeightToAdjust() {
        return maxHeightToAdjust;
    }

    //
    // 文本不会被分裂，通过文本再次分页
    //
    public void setRemainContent(boolean isRemain) {
        // ignore
    }

    /**
     * Always false, and setRemainContent ignores its argument.
     */
    public boolean isRemainContent() {
        return false;
    }
    //</editor-fold>

    
    //<editor-fold defaultstate="collapsed" desc=" IAdjustHeightRenderSupport ">
    public boolean isUseAdjustHeightRender() {
        // The adjust-height renderer is used exactly when height adjustment is enabled.
        return this.isAdjustHeight();
    }
    //</editor-fold>   

    
    //<editor-fold defaultstate="collapsed" desc=" Executing ">
    protected void executing(IWidgetExecuteHelper helper, IPrintWidget outputWidget)
    throws R1PrintException {
        PWText output = (PWText) outputWidget;
        
        // 1. 取数
        Variant outputValue = null;
        
        // 判断是不是静态文本
        boolean isStatic = StringUtil.isEmptyString(this.getDatasource());
        
        // A value already set on the output widget skips both the static and the datasource
        // lookup.
        Variant opValue = output.getOutputValue();
        if (opValue != null) {
            // 已有输出值时直接使用
            outputValue = opValue;
        }
        else if (isStatic == true) {
            outputValue = new Variant(output.getOriValue());
        }
        else {
            String ds = output.getDatasource();
            outputValue = getDataHelper(helper, ds).getFieldValue(ds, output.getOriValue());
        }
        
        
        // 2. 渲染
        if (outputValue != null) {
            Object formulaResult = null;
            // 静态文本中的公式
            if (isStatic) {
                // Only static text is treated as a formula; datasource values go straight to
                // normal output.
                formulaResult = R1PrintEngine.runFormula(helper, output, outputValue.toString());
            }

            // A null formula result means the text is output as plain text, either measured over
            // several lines or formatted as one line.
            if (formulaResult == null) {
                if (output.isAdjustHeight()) {
                    output.setOutputValue(outputValue);
                    this.executingLongText((PWText)output);
                }
                else {
                    // 单行文本，格式化后输出
                    output.setOutputValue(outputValue);
                    // formatOutput works from the output value set on the line above.
                    output.formatOutput();
                }
            }
            else {
                // 渲染得到新值后，直接输出
                output.setValue(formulaResult);
            }//end if 
        }
    }
    //</editor-fold>
    
    
    //<editor-fold defaultstate="collapsed" desc=" Executing Long Text ">
    private void executingLongText(PWText output) {
        // The context supplies sizes in layout units; they are converted to pixels for
        // AdjustHeightRenderer and back afterwards.
        ExecuteContext cec = this.getContext();
        int widthLom = cec.getContainerWidth();
        
        // Both sizes lose one pixel. For example, a container of 300 px and a maximum of 250 px
        // give height 299 and maxHeight 249, and the clamp below lowers height to 249.
        int height = Util.lom2Pixel(cec.getContainerHeight()) - 1;
        int maxHeight = Util.lom2Pixel(cec.getMaxHeightToAdjust()) - 1;
        // 最小高度不超过最大高度
        if (height >= maxHeight) {
            height = maxHeight;
        }
        
        int width = Util.lom2Pixel(widthLom);
        
        String text = output.getOutputValue().toString();
        // Guards against the variant's toString returning null, so the renderer always receives a
        // string.
        text = (text == null) ? "" : text;
        AdjustHeightRenderer.Result result = AdjustHeightRenderer.adjustHeight(text, 
            StyleAccess.getStyle(output), height, maxHeight, width);
        
        int nextStart; // 下一段开始地址
        String textToDraw; // 本次绘制文本
        String textRemain; // 剩余文本
        // For example, "ABCDEFG" with cut position 4 draws "ABCD" now and leaves "EFG" for later.
        if (result.isTextCutOff()) {
            nextStart = result.getCutPosition();
            textToDraw = text.substring(0, nextStart);
            textRemain = text.substring(nextStart);
        }
        else {
            textToDraw = text;
            textRemain = null;
        }
        
        // The renderer reports pixels, so the used height is converted back to layout units before
        // it sets the rectangle.
        int usedHeight = Util.pixel2Lom(result.getUsedHeight()); 
        
        output.setOutputText(textToDraw);               // 输出(本次绘制)部分文本
        // Rectangle(width, height) places the new rectangle at x=0, y=0.
        output.setRectangle(new Rectangle(widthLom, usedHeight)); // 修改输出控件的矩形（大小），按实际高度输出
        
        // The remainder is kept on this template widget, not on the output, and is null when all
        // of the text fits.
        this.setOutputText(textRemain); // 设置剩余文本
        this.setRemainContent(textRemain != null);
        cec.setChildrenPaginating(this.isRemainContent());
    }
    //</editor-fold>
}
