/*
 * Text-area UI whose view factory builds a vertical BoxView for the root element and a
 * KDPlainParagraph for each other element. Each line of the document is therefore stacked, wrapped
 * and aligned on its own.
 */
package com.dornemex.bos.ctrl.kdf.util.render.view;

import javax.swing.plaf.basic.BasicTextAreaUI;
import javax.swing.text.BoxView;
import javax.swing.text.Element;
import javax.swing.text.View;

/**
 * 文本域UI：根视图是纵向排列的{@link KDPlainParagraph}段落，可各自设置水平对齐
 */
public class TextAreaViewUI extends BasicTextAreaUI {

    @Override
    public View create(Element elem) {
        // Only the root element has no parent.
        if (elem.getParentElement() == null) {
            return new BoxView(elem, View.Y_AXIS);
        }
        return new KDPlainParagraph(elem);
    }
}
