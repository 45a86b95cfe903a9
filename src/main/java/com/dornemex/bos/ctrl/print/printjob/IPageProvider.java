package com.dornemex.bos.ctrl.print.printjob;

import com.dornemex.bos.ctrl.print.control.PaperInfo;
import com.dornemex.bos.ctrl.print.ui.component.Page;

/**
 * 
 * 描述：BufferPrintJob-PageProvider<br>
 *
 * 类名：IPageProvider <br>
 * 
 */
public interface IPageProvider {
	
	/**
	 * 描述：获取总页数<br> 
	 * 
	 * @return 总页数
	 */
	int getPageCount();

	/**
	 * 描述：根据打印页秒索获取特点打印页对象<br> 
	 * 
	 * @param pageIndex 页索引
	 * @param pi 纸张信息
	 * @return 打印页
	 */
	Page get(int pageIndex, PaperInfo pi);
}
