/*
 * Stores the colour and width of the three divider kinds in one StyleAttributes, each under the
 * border position its show method returns. The constructor seeds the defaults, and
 * upDataDivideLine merges in another attribute set. The stroke getters turn a stored width into a
 * plain stroke. showLine is a separate flag that this class only stores.
 */
package com.dornemex.bos.ctrl.kdf.util.render.r1print;

import com.dornemex.bos.ctrl.kdf.util.style.LineStyle;
import com.dornemex.bos.ctrl.kdf.util.style.StyleAttributes;
import com.dornemex.bos.ctrl.kdf.util.style.Styles;

import java.awt.BasicStroke;
import java.awt.Color;
import java.awt.Stroke;

/**
 * 分格绘制的分隔线设置。三种分隔线(千分位、小数点、其余)的颜色和线宽
 * 分别存放在样式属性集的一个边框位置上：千分位-LEFT，小数点-RIGHT，其余-TOP。
 * 默认小数点线红色2像素最粗，千分位线蓝色1像素，其余浅灰1像素。
 */
public class DivideModel {

    private boolean showLine;
    /**
     * getSSA returns this same object, so changes made through it alter the model directly.
     */
    private StyleAttributes ssa = Styles.getEmptySA();

    public DivideModel() {
        setLine(showThousandLine(), Color.BLUE, 1);
        setLine(showDecimalLine(), Color.RED, 2);
        setLine(showOtherLine(), Color.LIGHT_GRAY, 1);
    }

    private void setLine(Styles.Position p, Color color, int width) {
        ssa.setBorderColor(p, color);
        ssa.setBorderLineStyle(p, LineStyle.getLineStyle(width));
    }

    public boolean isShowLine() {
        return showLine;
    }

    public void setShowLine(boolean showLine) {
        this.showLine = showLine;
    }

    public StyleAttributes getSSA() {
        return ssa;
    }

    /**
     * 用sa中已设置的分隔线属性更新本设置；sa为null时不变
     */
    public void upDataDivideLine(StyleAttributes sa) {
        if (sa != null) {
            ssa.replace(sa);
        }
    }

    public Styles.Position showThousandLine() {
        return Styles.Position.LEFT;
    }

    public Styles.Position showDecimalLine() {
        return Styles.Position.RIGHT;
    }

    public Styles.Position showOtherLine() {
        return Styles.Position.TOP;
    }

    public Stroke getThousandStroke() {
        return getStroke(showThousandLine());
    }

    public Stroke getDecimalStroke() {
        return getStroke(showDecimalLine());
    }

    public Stroke getOtherStroke() {
        return getStroke(showOtherLine());
    }

    private Stroke getStroke(Styles.Position p) {
        // The stroke carries only the width; the colour has to be read from the attribute set
        // separately.
        return new BasicStroke(ssa.getBorderLineStyle(p).getWidth());
    }
}
