/*
 * Declares getter and setter pairs for three settings: whether height is adjusted, the maximum
 * height to adjust to, and whether content remains.
 */
package com.dornemex.bos.ctrl.reportone.r1.print.engine.widget;

public interface IAdjustHeightSupport {

    void setAdjustHeight(boolean adjustHeight);

    boolean isAdjustHeight();

    void setMaxHeightToAdjust(int height);

    int getMaxHeightToAdjust();

    void setRemainContent(boolean remainContent);

    boolean isRemainContent();

}
