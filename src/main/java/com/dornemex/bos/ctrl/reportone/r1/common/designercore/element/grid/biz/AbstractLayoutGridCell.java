/*
 * Layout grid cell that acts as a container, keeping a lazily created list of child report objects
 * and reporting its left and top padding as insets. It neither positions nor sizes children
 * itself; the owning AbstractLayoutGrid does that in layoutAllSubContainer.
 */
package com.dornemex.bos.ctrl.reportone.r1.common.designercore.element.grid.biz;

import com.dornemex.bos.ctrl.kdf.util.style.Style;
import com.dornemex.bos.ctrl.reportone.r1.common.designercore.element.IContainer;
import com.dornemex.bos.ctrl.reportone.r1.common.designercore.element.IReportObject;
import com.dornemex.bos.ctrl.reportone.r1.common.designercore.element.grid.AbstractCell;
import com.dornemex.bos.ctrl.reportone.r1.common.designercore.util.Util;

import java.awt.Point;
import java.awt.Rectangle;
import java.util.ArrayList;
import java.util.List;

/**
 * 布局表格单元格<br>
 * 
 */
public abstract class AbstractLayoutGridCell extends AbstractCell implements IContainer {
	
	 /**
	  * Created on the first getChildren call; getChildrenCount returns 0 without creating it.
	  */
	 private ArrayList _children;
	
	/**
	 * layoutParm is ignored, and the same child can be added more than once.
	 */
	public void addChild(IReportObject child,String layoutParm){
		getChildren().add(child);
	}

	public boolean isCanAddChild(Point ptAtThis) {
		 return true;
	}

	public void layout() {
		//本类不实现layout方法,在父容器的layoutAllSubContainer里实现
	}

	public String getLayoutParm(Point ptAtThis) {
		return null;
	}

	public int getChildrenCount() {
        if (_children == null) {
            return 0;
        }
        return _children.size();
    }

	  public List getChildren() {
          if (_children == null) {
              _children = new ArrayList();
          }
          return _children;
      }
	  
	
	public void removeChild(IReportObject child) {
        // Only the first matching occurrence is removed.
        getChildren().remove(child);
	}

	public int getInsetsXLom() {
		  Style style = getStyle();
	        if (style != null){
	        	return   style.getPadding().getLeft();
	        }
	        return 0;
	}

	public int getInsetsYLom() {
		  Style style = getStyle();
	        if (style != null){
	        	return   style.getPadding().getTop();
	        }
	        return 0;
	}

	/**
	 * Width and height insets are zero, so getInsetRect yields only the padding offset, converted
	 * by Util.lom2Pixel before it is returned.
	 */
	public int getInsetsWidthLom() {
		return 0;
	}

	public int getInsetsHeightLom() {
		return 0;
	}

	public Rectangle getInsetRect(String layoutParm) {
		Rectangle rect = new Rectangle(getInsetsXLom(), getInsetsYLom(),
				getInsetsWidthLom(), getInsetsHeightLom());
		Util.lom2Pixel(rect);
		return rect;
	}

}
