/*
 * Plain text print object built on the shared text base, with a left-aligned default style, and
 * fixed type, id prefix and localized prompt strings.
 */
package com.dornemex.bos.ctrl.reportone.r1.print.designer.element;

import com.dornemex.bos.ctrl.kdf.util.style.StyleAttributes;
import com.dornemex.bos.ctrl.kdf.util.style.Styles;

import kd.bos.dataentity.resource.ResManager;

/**
 * 文本对象类
 */
public class TextObject extends AbstractTextObject {

    public TextObject() {
        super();

        // Starts from the default style attributes, switches horizontal alignment to left, and
        // applies that as this object's style.
        StyleAttributes sa = Styles.getDefaultSA();
        sa.setHorizontalAlign(Styles.HorizontalAlignment.LEFT);
        setStyleAttribute(sa);
    }

    public String getType() {
        return "Text"; //$NON-NLS-1$
    }

    public String getIdPrefix() {
        return "text"; //$NON-NLS-1$
    }

    public String getTypePrompt() {
        return ResManager.loadKDString("文字", "AbstractCell_6",
            "bos-print-engine", new Object[0]);
    }

    @Override
    public boolean isCurrencyColumnSupport() {
        // Text objects never offer currency-column formatting.
        return false;
    }

}
