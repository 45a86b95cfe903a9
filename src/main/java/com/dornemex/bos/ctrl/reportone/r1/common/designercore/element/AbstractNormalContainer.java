/*
 * Implements a container that keeps its children in a lazily created list and measures its inner
 * area by subtracting the Style padding from its own size. layout stretches children flagged to
 * fill across that inner area. It then recurses into nested containers and composite containers,
 * so one call lays out the whole subtree.
 */
package com.dornemex.bos.ctrl.reportone.r1.common.designercore.element;

import com.dornemex.bos.ctrl.kdf.util.style.Style;
import com.dornemex.bos.ctrl.reportone.r1.common.designercore.util.Util;

import java.awt.Point;
import java.awt.Rectangle;
import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

public abstract class AbstractNormalContainer extends AbstractReportObject implements IContainer {

	private ArrayList _children;
	
	/**
	 * The layout parameter is ignored; the child is appended and its parent set to a path to this
	 * container.
	 */
	public void addChild(IReportObject child, String layoutParm) {
		getChildren().add(child);
		child.setParent(new ElementPath(this));
	}
	
	public boolean isCanAddChild(Point ptAtThis) {
		return true;
	}
	
	public void removeChild(IReportObject child) {
		getChildren().remove(child);
		child.setParent(null);
	}
	
    public List getChildren() {
        if (_children == null) {
            _children = new ArrayList();
        }
        return _children;
    }
    
    /**
     * Reads the field rather than calling getChildren, so counting does not allocate the list.
     */
    public int getChildrenCount() {
        if (_children == null) {
            return 0;
        } else {
            return _children.size();
        }
    }
    
    public int getInsetsXLom() {
    	Style style = getStyle();
    	if (style != null) {
    		return style.getPadding().getLeft();
    	}
    	return 0;
    }
    
    public int getInsetsYLom() {
    	Style style = getStyle();
    	if (style != null) {
    		return style.getPadding().getTop();
    	}
    	return 0;
    }

    /**
     * A width of 1000 with left padding 50 and right padding 30 gives 920; without a Style the
     * full width is returned.
     */
    public int getInsetsWidthLom() {
    	int w = getWidthLom();
    	Style style = getStyle();
    	if (style != null) {
    		return w - style.getPadding().getLeft() - style.getPadding().getRight();
    	}
    	return w;
    }
    
    public int getInsetsHeightLom() {
    	int h = getHeightLom();
    	Style style = getStyle();
    	if (style != null) {
    		return h - style.getPadding().getTop() - style.getPadding().getBottom();
    	}
    	return h;
    }
    
    public Rectangle getInsetRect(String layoutParm) {
		Rectangle rect = new Rectangle(getInsetsXLom(), getInsetsYLom(), getInsetsWidthLom(), getInsetsHeightLom());
		Util.lom2Pixel(rect);
		return rect;
	}

    /**
     * Sizes are set before recursing, so a nested container lays out its own children against its
     * new inner size.
     */
    public void layout() {
    	for (Iterator it = getChildren().iterator(); it.hasNext();) {
    		IReportObject ro = (IReportObject) it.next();
    		if (ro.isHorizontalFill()) {
    			ro.setXLom(0);
    			ro.setWidthLom(getInsetsWidthLom());
    		}
    		if (ro.isVerticalFill()) {
    			ro.setYLom(0);
    			ro.setHeightLom(getInsetsHeightLom());
    		}
			if (ro instanceof IContainer) {
				((IContainer)ro).layout();
			} else if (ro instanceof ICompositeContainer) {
				((ICompositeContainer)ro).layoutAllSubContainer();
    		}
		}
	}
    
    public String getLayoutParm(Point ptAtThis) {
    	return null;
    }
}
