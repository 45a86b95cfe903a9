/*
 * The dynamic unit held by LoopArea. It holds either a cell value or a list of child report
 * objects, and while a value is set, isCanAddChild returns false. Width and height are in lom
 * units and start at -1, which LoopArea treats as unsized. Insets start at the origin and match
 * the full size, so fill children take up the whole unit.
 */
package com.dornemex.bos.ctrl.reportone.r1.print.designer.element.loop;

import com.dornemex.bos.ctrl.reportone.r1.common.designercore.element.AbstractElement;
import com.dornemex.bos.ctrl.reportone.r1.common.designercore.element.IContainer;
import com.dornemex.bos.ctrl.reportone.r1.common.designercore.element.IReportObject;
import com.dornemex.bos.ctrl.reportone.r1.common.designercore.element.grid.cellvalue.ICellValue;
import com.dornemex.bos.ctrl.reportone.r1.common.designercore.util.Util;
import com.dornemex.bos.ctrl.reportone.r1.print.designer.element.grid.ICellValueSupported;

import java.awt.Point;
import java.awt.Rectangle;
import java.util.ArrayList;
import java.util.List;

import kd.bos.dataentity.resource.ResManager;

public class LoopContainer extends AbstractElement implements ICellValueSupported, IContainer  {

	private ArrayList _children;
    private ICellValue _cellValue;

    /**
     * The -1 values are sentinels. LoopArea.setWidthLom and setHeightLom check for them to decide
     * whether this is the first sizing.
     */
    private int _widthLom = -1;

	private int _heightLom = -1;

    /*
     * @see com.dornemex.bos.ctrl.reportone.r1.print.designer.element.grid.ICellValueSupported#getValue()
     */
    public ICellValue getValue() {
        return _cellValue;
    }

    /*
     * @see com.dornemex.bos.ctrl.reportone.r1.print.designer.element.grid.ICellValueSupported#setValue(com.dornemex.bos.ctrl.reportone.r1.common.designercore.element.grid.cellvalue.ICellValue)
     */
    public void setValue(ICellValue value) {
        _cellValue = value;
    }

	public int getHeightLom() {
		return _heightLom;
	}

	public void setHeightLom(int height) {
		_heightLom = height;
	}

    public int getWidthLom() {
        return _widthLom;
    }

    public void setWidthLom(int width) {
        _widthLom = width;
    }

    public String getIdPrefix() {
		return "dynamicUnit";
	}

	public String getTypePrompt() {
		return ResManager.loadKDString("动态单元", "AbstractCell_14", "bos-print-engine", new Object[0]);
	}

	public void addChild(IReportObject child, String layoutParm) {
		// The layoutParm is ignored and duplicates are not checked, so the same child can be added
		// twice.
		getChildren().add(child);
	}

	public boolean isCanAddChild(Point ptAtThis) {
		// Children can be dropped in only while no cell value is bound.
		return getValue() == null;
	}

	public List getChildren() {

		// The list is created lazily. getChildrenCount returns 0 without creating it.
		if (_children == null) {
			_children = new ArrayList();
		}

		return _children;
	}// getChildren

    public int getChildrenCount() {
        if (_children == null)
            return 0;
        
        return _children.size();
    }//getChildrenCount

	public void removeChild(IReportObject child) {
		getChildren().remove(child);
	}

	/**
	 * This does nothing. LoopArea.layoutAllSubContainer does the positioning of children instead.
	 */
	public void layout() {

	}//layout

	public String getLayoutParm(Point ptAtThis) {
		return null;
	}//getLayoutParm

	public Rectangle getInsetRect(String layoutParm){

		// The rectangle is built in lom units from the insets and then passed to Util.lom2Pixel.
		// The result from that call is not used.
		Rectangle rect = new Rectangle(getInsetsXLom(),getInsetsYLom(),getInsetsWidthLom(),getInsetsHeightLom());

		Util.lom2Pixel(rect);
		return rect;
	}//getInsetRect

	public int getInsetsXLom(){
		return 0;
	}//getInsetsXLom

	public int getInsetsYLom(){
		return 0;
	}//getInsetsYLom
	
	/**
	 * The insets equal the full size, so a fill child gets the container's whole height or width,
	 * including -1 while it is unsized.
	 */
	public int getInsetsHeightLom(){
		return getHeightLom();
	}//getInsetsHeightLom
	
	public int getInsetsWidthLom(){
		return getWidthLom();
	}//getInsetsWidthLom

	//获取init时的HorizontalFill默认值
	public boolean isInitHFill(){
		// New children default to filling horizontally and vertically, and both settings can be
		// edited.
		return true;
	}

	//获取init时的VerticalFill默认值
	public boolean isInitVFill(){
		return true;
	}

	//HorizontalFill是否可编辑
	public boolean isHFillEditable(){
		return true;
	}

	//VerticalFill是否可编辑
	public boolean isVFillEditable(){
		return true;
	}

}
