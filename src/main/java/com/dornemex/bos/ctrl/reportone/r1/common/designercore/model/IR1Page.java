/*
 * Page contract: a report object that is also a container, with a string-keyed store of extra
 * properties and a settable page footer height.
 */
package com.dornemex.bos.ctrl.reportone.r1.common.designercore.model;

import com.dornemex.bos.ctrl.reportone.r1.common.designercore.element.IContainer;
import com.dornemex.bos.ctrl.reportone.r1.common.designercore.element.IReportObject;

public interface IR1Page extends IReportObject, IContainer
{
    public void setExtendProperty(String key, Object value);
    public Object getExtendProperty(String key);
	/**
	 * 获取Page Footer 的高度
	 */
	public int getFooterHeight();

	/**
	 * 设置Footer 的高度
	 * 
	 * @param height
	 */
	public void setFooterHeight(int height);
}
