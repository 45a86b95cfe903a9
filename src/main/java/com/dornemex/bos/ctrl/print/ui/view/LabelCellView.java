/*
 * Draws a label cell in its own space starting at 0,0: a fill for an opaque background, then the
 * borders, then the parsed text inside the style's content bounds, drawn by StyleRender or by the
 * cell's own render.
 */
package com.dornemex.bos.ctrl.print.ui.view;

import com.dornemex.bos.ctrl.common.util.STConverter;
import com.dornemex.bos.ctrl.kdf.util.style.Style;
import com.dornemex.bos.ctrl.kdf.util.style.Styles;
import com.dornemex.bos.ctrl.print.ui.component.IPainter;
import com.dornemex.bos.ctrl.print.ui.component.IRender;
import com.dornemex.bos.ctrl.print.ui.component.LabelCell;
import com.dornemex.bos.ctrl.print.ui.component.PainterInfo;

import java.awt.Color;
import java.awt.Graphics;
import java.awt.Graphics2D;
import java.awt.Rectangle;
import java.awt.geom.Rectangle2D;

public class LabelCellView extends BasicPainterView {

    /**
     * One shared instance is returned to every caller; paint keeps no state of its own between
     * calls.
     */
    protected static LabelCellView labelUI = new LabelCellView();

    public static BasicPainterView createPainterView() {
        return labelUI;
    }

    @Override
    public void paint(Graphics g, IPainter painter, PainterInfo graInfo) {
        Rectangle2D.Float rc = painter.getPainterBounds();
        Color backColor = painter.getBackGround();
        if (backColor != null && backColor.getAlpha() == 255) { //透明背景色不着色
            Color oldColor = g.getColor();
            g.setColor(backColor);
            ((Graphics2D) g).fill(new Rectangle2D.Float(0.0F, 0.0F, rc.width, rc.height));
            g.setColor(oldColor);
        }

        Style style = painter.getStyle();
        // Borders get the style as given, before a null style is replaced by the default.
        StyleRender.drawBorders(0.0F, 0.0F, rc.width, rc.height, style, g);

        if (style == null) {
            style = Styles.getDefaultStyle();
        }

        IRender render = painter.getRender();
        Rectangle rcContent = StyleRender.getContentBounds((int) rc.width, (int) rc.height, style);
        String text = ((LabelCell) painter).getParserText(graInfo);
        int encode = graInfo.getEncode();
        // 1: traditional to simplified, 2: simplified to traditional
        if (encode == 1) {
            text = STConverter.tc2sc(text);
        }else if(encode == 2){
            text = STConverter.sc2tc(text);
        }
        boolean isBlackWhite = ((LabelCell) painter).isBlackWhite();
        // The black-and-white flag is set on StyleRender as a whole rather than passed per call,
        // so every cell sets it before drawing.
        StyleRender.setBlackWhite(isBlackWhite);
        if (render == null) {

            StyleRender.drawText(g, rcContent, text, style, ((LabelCell) painter).isKeepClip(), 0);
        } else {
            // A custom render gets the text again from getParserText, so the encode conversion
            // above only reaches the default drawText path.
            render.drawText(g, rcContent, ((LabelCell) painter).getParserText(graInfo), style, painter);
        }

    }
}
