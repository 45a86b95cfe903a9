/*
 * Defines the contract of a print widget: type and id, fill flags and rectangle, style and style
 * access, printability, scripts, and the copy and execute lifecycle. copy returns a new widget of
 * the same type. execute takes an execute helper, returns the widget produced for output, and may
 * throw R1PrintException. A widget also exposes its execute context, owning output page and
 * outputted parent path, and can be told to run its last script.
 */
package com.dornemex.bos.ctrl.reportone.r1.print.engine.widget;

import com.dornemex.bos.ctrl.kdf.util.style.Style;
import com.dornemex.bos.ctrl.reportone.r1.print.engine.ExecuteContext;
import com.dornemex.bos.ctrl.reportone.r1.print.engine.IWidgetExecuteHelper;
import com.dornemex.bos.ctrl.reportone.r1.print.engine.exception.R1PrintException;

import java.awt.Rectangle;

import javax.swing.tree.TreePath;

/**
 * 单一来源，请不要在生命周期内修改style，而要用styleAccess修改
 * 
 *
 */
public interface IPrintWidget {
	/**
	 * 获取类型
	 * @return
	 */
	public String getType();
	
	public void setType(String type);
	
	/**
	 * 获取id
	 * @return
	 */
	public String getId();
	
	public void setId(String id);
	
	/**
	 * 设置是否横向填满打印页
	 * @param hFill
	 */
	public void setHFill(boolean hFill);
	
	/**
	 * 是否横向填满打印页
	 * @return
	 */
	public boolean isHFill();
	
	/**
	 * 设置是否纵向填满打印页
	 * @param vFill
	 */
	public void setVFill(boolean vFill);
	
	/**
	 * 是否纵向填满打印页
	 * @return
	 */
	public boolean isVFill();
	
	/**
	 * 设置对象所处的区域
	 */
    public void setRectangle(Rectangle rect);
    
    /**
     * 对象当前所处的区域,此区域一经设置后就不变
     * @return
     */
    public Rectangle getRectangle();
    
    /**
     * 设置该对象的样式
     * @param style - 样式
     */
    public void setStyle(Style style);
    
    /**
     * 获取该对象的样式
     * @return
     */
    public Style getStyle();
    
    /**
     * AbstractPrintWidgetText reads a widget's style through StyleAccess.getStyle(this) rather
     * than getStyle.
     */
    public StyleAccess getStyleAccess();
    
    public void setPrintable(boolean value);
    
    public boolean isPrintable();
    
    public String getPreScript();
    
    public void setPreScript(String script);
    
    /**
     * Pre and last scripts are stored separately from the script returned by getScript.
     */
    public String getLastScript();
    
    public void setLastScript(String script);
    
	/**
	 * 获取执行中的打印脚本
	 * @return
	 */
    public String getScript();
    
    /**
     * 设置执行过程中打印脚本
     * @param script
     */
    public void setScript(String script);
    
    /**
     * 创建一个新的类型和原来类型一样的对象
     * @return
     */
    public IPrintWidget copy();
    
    /**
     * 生成打印对象
     * @param executeHelper - 执行辅助对象
     * @return
     */
    public IPrintWidget execute(IWidgetExecuteHelper executeHelper) throws R1PrintException;
    
    public ExecuteContext getContext();
    
    public PWPage getOwnerOutputPage();
    
    public TreePath getOutputedParent();
    
    public void runLastScript();
        
    public void setMainDs(String ds);
    
}
