/*
 * Describes an element built from sub-elements. It keeps separate lists of viewable and all
 * sub-elements, and gives each sub-element a position, rectangle, hit test, element path and style
 * application or mixing.
 */
package com.dornemex.bos.ctrl.reportone.r1.common.designercore.element;

import com.dornemex.bos.ctrl.kdf.util.style.StyleAttributes;

import java.awt.Point;
import java.awt.Rectangle;

public interface ICompositeObject {

    IElement[] getViewSubElements();
    
    IElement[] getAllSubElements();
    
    IElement[] getSubSubElements(IElement parent);
    
    Point getRelativePosition(IElement element);

    Rectangle getSubElementRectangle(IElement element);

    boolean isPointInSubElement(IElement element, Point pt);

    ElementPath makeElementPath(IElement element);
    
    void applySubElementStyle(IElement element, StyleAttributes sa);
    
    StyleAttributes mixSubElementStyle(IElement element);
}
