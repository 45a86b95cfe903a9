/*
 * Container for report objects placed in a footer. Children are stored in a lazily created list,
 * and the container accepts any drop point while ignoring layout parameters. Its inner rectangle
 * takes its origin from the style's left and top padding, has zero size, and is converted from
 * logical units to pixels before it is returned. Layout does nothing, so children keep the
 * positions they already have.
 */
package com.dornemex.bos.ctrl.reportone.r1.print.designer.element;

import com.dornemex.bos.ctrl.kdf.util.style.Style;
import com.dornemex.bos.ctrl.reportone.r1.common.designercore.element.AbstractReportObject;
import com.dornemex.bos.ctrl.reportone.r1.common.designercore.element.IContainer;
import com.dornemex.bos.ctrl.reportone.r1.common.designercore.element.IReportObject;
import com.dornemex.bos.ctrl.reportone.r1.common.designercore.util.Util;

import java.awt.Point;
import java.awt.Rectangle;
import java.util.ArrayList;
import java.util.List;

/**
 * 尾格对象类, 该类为内部使用类
 * 
 */
public class FooterObject extends AbstractReportObject
        implements IContainer {

    public String getType() {
        return "Footer"; //$NON-NLS-1$
    }

    public String getIdPrefix() {
        return null;
    }

    public String getTypePrompt() {
        return null;
    }

    private ArrayList children;

    public void addChild(IReportObject ro,
            String sLayoutParm) {
        // The layout parameter is ignored; the list does not reject duplicates, so adding the same
        // object twice stores it twice.
        getChildren().add(ro);
    }

    public boolean isCanAddChild(Point ptAtThis) {
        // Accepts a child at any point.
        return true;
    }

    public int getChildrenCount() {
        // Reads the field directly so counting children never creates the list.
        return children == null ? 0 : children.size();
    }

    public List getChildren() {
        if (children == null) {
            children = new ArrayList();
        }
        return children;
    }

    public String getLayoutParm(Point ptAtThis) {
        return null;
    }

    public void removeChild(IReportObject ro) {
        // Removes only the first matching entry if a child was added more than once.
        getChildren().remove(ro);
    }

    /**
     * 取内框x坐标逻辑大小
     * 
     * @return 内框x坐标逻辑大小
     */
    public int getInsetsXLom() {
        Style style = getStyle();
        if (style != null) {
            // Left padding gives the inner x offset; with no style the offset is 0.
            return style.getPadding().getLeft();
        }
        return 0;
    }

    /**
     * 取内框y坐标逻辑大小
     * 
     * @return 内框y坐标逻辑大小
     */
    public int getInsetsYLom() {
        Style style = getStyle();
        if (style != null) {
            // Top padding gives the inner y offset, defaulting to 0 without a style.
            return style.getPadding().getTop();
        }
        return 0;
    }

    /**
     * 取内框宽度逻辑大小
     * 
     * @return 内框宽度逻辑大小
     */
    public int getInsetsWidthLom() {
        // Inner width is fixed at 0, as is the height below.
        return 0;
    }

    /**
     * 取内框高度逻辑大小
     * 
     * @return 内框高度逻辑大小
     */
    public int getInsetsHeightLom() {
        return 0;
    }

    /**
     * 取内框大小和位置（ 左上角为原点）
     * 
     * @return 内框大小和位置
     */
    public Rectangle getInsetRect(String sLayoutParm) {
        // For example, left padding 10 and top padding 5 give Rectangle(10, 5, 0, 0) in logical
        // units. r is then passed to Util.lom2Pixel, so the returned rectangle is whatever that
        // call leaves in r.
        Rectangle r = new Rectangle(getInsetsXLom(), getInsetsYLom(),
                getInsetsWidthLom(), getInsetsHeightLom());
        Util.lom2Pixel(r);
        return r;
    }

    /**
     * 如果容器对象需要排版,做排版工作
     */
    public void layout() {
    }

}
