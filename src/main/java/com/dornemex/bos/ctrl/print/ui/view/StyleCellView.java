/*
 * Paints a styled cell in layers: the opaque background inside the border inset, the style
 * background over the whole cell, text or custom renders in the indented inner rectangle, diagonal
 * split text, and last the borders on top. The shared instance reuses its two rectangle fields on
 * every call, so the rectangle returned by getCellRect is overwritten by the next paint.
 */
package com.dornemex.bos.ctrl.print.ui.view;

import com.dornemex.bos.ctrl.kdf.util.render.IBorderHolder;
import com.dornemex.bos.ctrl.kdf.util.render.splitrectangle.AbstractTableSplitRectInfo;
import com.dornemex.bos.ctrl.kdf.util.style.Style;
import com.dornemex.bos.ctrl.kdf.util.style.Styles;
import com.dornemex.bos.ctrl.print.ui.component.IPainter;
import com.dornemex.bos.ctrl.print.ui.component.PainterInfo;
import com.dornemex.bos.ctrl.print.ui.component.StyleCell;

import java.awt.Color;
import java.awt.Graphics;
import java.awt.Graphics2D;
import java.awt.geom.Rectangle2D;
import java.util.ArrayList;

public class StyleCellView extends BasicPainterView {

    protected static StyleCellView labelUI = new StyleCellView();

    public static BasicPainterView createPainterView() {
        return labelUI;
    }

    Rectangle2D.Float cellRect = new Rectangle2D.Float(0.0F, 0.0F, 0.0F, 0.0F);
    /**
     * Insets the border rectangle by borderSpace on each side and by 0.9999 once; e.g. a 100x20
     * rectangle with borderSpace 2 gives x and y 2.9999, width 95.0001 and height 15.0001.
     */
    private Rectangle2D.Float getCellRect(Rectangle2D.Float borderRect, int borderSpace) {
        float spp = 0.9999F;
        cellRect.x = (borderRect.x + borderSpace + spp);
        cellRect.y = (borderRect.y + borderSpace + spp);
        cellRect.width = (borderRect.width - 2 * borderSpace - spp);
        cellRect.height = (borderRect.height - 2 * borderSpace - spp);
        return cellRect;
    }

    Rectangle2D.Float borderRect = new Rectangle2D.Float(0.0F, 0.0F, 0.0F, 0.0F);
    @Override
    public void paint(Graphics g, IPainter painter, PainterInfo graInfo) {
        StyleCell sheetCell = (StyleCell) painter;

        borderRect.setRect(0.0F, 0.0F, (float) sheetCell.getPainterSize().getWidth(), (float) sheetCell.getPainterSize().getHeight());

        // theCellRect is the cellRect field itself, so the indent below changes it in place.
        Rectangle2D.Float theCellRect = getCellRect(borderRect, sheetCell.getBorderSpace());

        Color backColor = painter.getBackGround();
        if (backColor != null && backColor.getAlpha() == 255) { //透明背景色不着色
            Color old = g.getColor();
            g.setColor(backColor);
            ((Graphics2D) g).fill(theCellRect);
            g.setColor(old);
        }

        boolean isBlackWhite = sheetCell.isBlackWhite();
        StyleRender.setBlackWhite(isBlackWhite);
        StyleRender.getBorderRender2().setBlackWhite(isBlackWhite);
        Graphics2D g2d = (Graphics2D) g;
        Style style = painter.getStyle();
        if (style == null) {
            style = Styles.getDefaultStyle();
        }
        StyleRender.getCellBackRender().draw(g2d, borderRect, null, style);

        //由于需要缩进，这里重新计算
        int space = sheetCell.getTextSpace();
        // Moves x right by the text space and narrows the width by twice that, leaving y and
        // height alone; with space 3 the 95.0001-wide rectangle above starts at 5.9999 and is
        // 89.0001 wide.
        theCellRect.setRect(theCellRect.getX() + space, theCellRect.getY(), theCellRect.getWidth() - 2* space, theCellRect.getHeight());

        ArrayList customRenders = sheetCell.getCustomRenders();
        // When there are custom renders, each one draws in list order and the default text drawing
        // is left out.
        if(customRenders != null && customRenders.size() > 0){
            int size = customRenders.size();
            for(int i = 0;i < size; i ++){
                ((StyleCell.AbstractCustomRenderWrapper)customRenders.get(i)).draw(g2d,theCellRect,sheetCell.getDisplayText(graInfo),style);
            }
        }
        else{
            StyleRender.drawText(g, theCellRect, sheetCell.getDisplayText(graInfo), style,  graInfo.getEncode());
        }
        
        AbstractTableSplitRectInfo splitInfo = sheetCell.getDiagonalInfo();
        if(splitInfo != null){
            StyleRender.drawSplitRectText(g2d,borderRect,splitInfo);
        }
        
        // The painter must implement IBorderHolder; the holder is set just before drawing so the
        // border render works against this cell.
        StyleRender.getBorderRender2().setHolder((IBorderHolder)painter);
        StyleRender.getBorderRender2().draw(g2d, borderRect,sheetCell.getBorderInfo(), style);
    }
}
