package com.dornemex.bos.ctrl.print.printjob;

/**
 * 
 * 描述：分页前回调接口<br>
 * 
 * 类名：IBeforePaginationListener <br>
 * 
 */
@FunctionalInterface
public interface IBeforePaginationListener {
	
	/**
	 * 描述：分页前处理事件<br>
	 * 
	 * @param printJobType 打印任务类型
	 */
	void beforePagination(String printJobType);
}
