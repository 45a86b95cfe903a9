package com.dornemex.bos.ctrl.reportone.r1.common.designercore.gui.core;

/**
 * 描述ToolboxView中的Group组，
 * 对应在Xml中<code>
 * &lt;Toolbox>
 *     &lt;Group title="xx1">
 *         &lt;!-- ToolbItems1 -->
 *     &lt;/Group>
 *     &lt;Group title="xx2">
 *         &lt;!-- ToolbItems2 -->
 *     &lt;/Group>
 * &lt;/Toolbox>     
 * </code> 对应每一个Group标签
 * 
 *
 */
public class ToolboxGroup {

	/**
	 * @param title
	 *            分组标题
	 */
	public void setTitle(String title) {
		// Do nothing
	}

}
