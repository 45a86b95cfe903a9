/*
 * Defines a label cell with a style; TableCell stores its cells as this type. It keeps the styles
 * of the eight neighbouring directions in a fixed slot order, and a border mode that picks one of
 * five predefined BorderRender.BorderInfo values. It also holds border and text spacing, an
 * optional diagonal split description and an optional list of custom render wrappers. Its view
 * comes from StyleCellView when updateView runs.
 */
package com.dornemex.bos.ctrl.print.ui.component;

import com.dornemex.bos.ctrl.kdf.util.render.BorderRender;
import com.dornemex.bos.ctrl.kdf.util.render.IBorderHolder;
import com.dornemex.bos.ctrl.kdf.util.render.splitrectangle.AbstractTableSplitRectInfo;
import com.dornemex.bos.ctrl.kdf.util.style.Style;
import com.dornemex.bos.ctrl.kdf.util.style.Styles;
import com.dornemex.bos.ctrl.print.ui.view.StyleCellView;

import java.awt.Graphics;
import java.awt.Shape;
import java.util.ArrayList;

/** 带样式的单元格的定义
 */
public class StyleCell extends LabelCell  implements IBorderHolder{
	
	/** 
	 * 边宽度
	 * */
	public static final int BORDER_SPACE_DEFUALT = 1;
	
	/**
	 * One slot per entry of StylesDir, in the same order; slots stay null until setAroundStyles
	 * fills them.
	 */
	private Style[] aroundStyles = new Style[8];
	
	private AbstractTableSplitRectInfo splitInfo;
	
	/**边宽度*/
	private int borderSpace= BORDER_SPACE_DEFUALT;

	//文本边宽度
	private int textSpace = 0;
	
	
	/**
	 * Slot order for aroundStyles, starting at WEST and running clockwise through the corners to
	 * WESTSOUTH.
	 */
	public static final Styles.Dir[] StylesDir = {Styles.Dir.WEST, Styles.Dir.WESTNORTH, Styles.Dir.NORTH, Styles.Dir.EASTNORTH, 
			Styles.Dir.EAST, Styles.Dir.EASTSOUTH, Styles.Dir.SOUTH, Styles.Dir.WESTSOUTH};
	
	public static final BorderRender.BorderInfo TOP_LEFT = new BorderRender.BorderInfo(0,0,51);
	public static final BorderRender.BorderInfo TOP_LEFT_RIGHT = new BorderRender.BorderInfo(0,0,55);
	public static final BorderRender.BorderInfo TOP_LEFT_BOTTOM = new BorderRender.BorderInfo(0,0,59);
	public static final BorderRender.BorderInfo TOP_LEFT_BOTTOM_RIGHT = new BorderRender.BorderInfo(0,0,63);
	public static final BorderRender.BorderInfo BOTTOM_RIGHT = new BorderRender.BorderInfo(0,0,12);
	
	/**
	 * Indexed by the BORDER_MODE_* constants below, so both lists must keep the same order.
	 */
	protected static final BorderRender.BorderInfo[] borderModes = new BorderRender.BorderInfo[]{
		TOP_LEFT,
		TOP_LEFT_RIGHT,
		TOP_LEFT_BOTTOM,
		TOP_LEFT_BOTTOM_RIGHT,
		BOTTOM_RIGHT
	};
	
	// 边框模式，对应 borderModes 的下标
	public static final int BORDER_MODE_TOPLEFT = 0;
	public static final int BORDER_MODE_TOPLEFTRIGHT = 1;
	public static final int BORDER_MODE_TOPLEFTBOTTOM = 2;
	public static final int BORDER_MODE_TOPLEFTRIGHTBOTTOM = 3;
	public static final int BORDER_MODE_BOTTOMRIGHT = 4;
	
	/**
	 * Index into borderModes; defaults to the top-left mode.
	 */
	private int borderMode = BORDER_MODE_TOPLEFT;
	
	public StyleCell(){
		super();
		setStyle(Styles.getDefaultStyle());
	}
	
	/**
	 * Unlike the no-argument constructor, this one does not apply the default style.
	 */
	public StyleCell(String text) {
		super();
		setText(text);
	}
	
	@Override
	public void updateView() {
		setPainterView(StyleCellView.createPainterView());
	}
	
    public String getDisplayText(PainterInfo info){
    	return getText();
    }
    
    /**
     * Looks the mode up in borderModes; setBorderMode does not check the value, so a mode outside
     * 0 to 4 throws ArrayIndexOutOfBoundsException here.
     */
    public BorderRender.BorderInfo getBorderInfo(){
    	return borderModes[borderMode];
    }

	/** 获取边框模式
	 */
	public int getBorderMode() {
		return borderMode;
	}

	/** 设置边框模式
	 */
	public void setBorderMode(int borderMode) {
		this.borderMode = borderMode;
	}


	/**
	 * Always returns null and ignores row and col; the styles this cell exposes are the
	 * directional ones.
	 */
	@Override
	public Style getCellStyle(int row, int col) {
		return null;
	}
	
	/**
	 * Returns the live array, so a caller that writes to it changes this cell's neighbour styles.
	 */
	public Style[] getAroundStyles(){
		return this.aroundStyles;
	}

	/**
	 * Finds the slot by comparing Dir indexes with StylesDir; row and col are ignored, and the
	 * result is null for an unmatched direction or an unset slot.
	 */
	@Override
	public Style getVirtualCellStyle(int row, int col,Styles.Dir dir) {
		for(int i = 0 ; i < StylesDir.length; i++){
			if (dir.getIndex() == StylesDir[i].getIndex()){
				return this.aroundStyles[i];
			}
		}
		return null;
	}
	
	
	/**
	 * Stores into the first slot whose Dir index matches; an unmatched direction leaves every slot
	 * unchanged.
	 */
	public void setAroundStyles(Styles.Dir dir, Style virtualCellStyle) {
		for(int i = 0 ; i < StylesDir.length; i++){
			if (dir.getIndex() == StylesDir[i].getIndex()){
				this.aroundStyles[i] = virtualCellStyle;
				break;
			}
		}
	}

	public void setBorderSpace(int borderSpace) {
		this.borderSpace = borderSpace;
	}

	public int getBorderSpace() {
		return borderSpace;
	}

	public void setDiagonalInfo(AbstractTableSplitRectInfo diagonalHeader) {
		splitInfo = diagonalHeader;
	}
	
	public AbstractTableSplitRectInfo getDiagonalInfo() {
		return splitInfo;
	}

	public int getTextSpace() {
		return textSpace;
	}

	public void setTextSpace(int textSpace) {
		this.textSpace = textSpace;
	}
	
	/**
	 * Created on the first addCustomRender, so getCustomRenders returns null until then; entries
	 * keep insertion order.
	 */
	private ArrayList _customRender;
	
	public void addCustomRender(AbstractCustomRenderWrapper customRender){
		if (_customRender == null){
			_customRender = new ArrayList();
		}
		_customRender.add(customRender);
	}
	
	public ArrayList getCustomRenders(){
		return _customRender;
	}

	/**
	 * Base for custom drawing hooks. Its draw does nothing, so subclasses override it and can read
	 * _model, which is set through setRenderModel.
	 */
	public static abstract class AbstractCustomRenderWrapper{
		protected Object _model;
		
		public void draw(Graphics graphics, Shape clip, Object object, Style cellStyle){
			
		}
		
		public void setRenderModel(Object model){
			_model = model;
		}
	}
}
