/*
 * Swaps the data helper installed on a widget execute helper and later puts the saved one back;
 * unExchange does nothing until exchange has run.
 */
package com.dornemex.bos.ctrl.reportone.r1.print.engine.data;

import com.dornemex.bos.ctrl.reportone.r1.print.engine.IWidgetExecuteHelper;

/**
 * 
 * <code>DataHelperExchanger</code>
 * 数据助手宿柄交换(把原始Datahelper直接替换成别的Datahelper后，可以恢复原始Dtahelpr)
 * 
 */
public class DataHelperExchanger {
	private IWidgetExecuteHelper.IDataHelper oriDataHelper;
	private IWidgetExecuteHelper widgetExecuteHelper;
	
	/**
	 * 交换Datahelper
	 * @param helper
	 * @param newDataHelper
	 */
	public void exchange(IWidgetExecuteHelper helper,IWidgetExecuteHelper.IDataHelper newDataHelper){
		widgetExecuteHelper=helper;
		// Only one helper is saved, so a second exchange before unExchange overwrites it with the
		// replacement installed by the first.
		oriDataHelper=helper.getDataHelper();
		helper.setDataHelper(newDataHelper);
	}
	
	/**
	 * 恢复Datahelper
	 */
	public void unExchange(){
		if(oriDataHelper!=null)
			widgetExecuteHelper.setDataHelper(oriDataHelper);
	}
}
