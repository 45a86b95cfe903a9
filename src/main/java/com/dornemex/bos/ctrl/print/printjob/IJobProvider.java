package com.dornemex.bos.ctrl.print.printjob;

/**
 * 描述：BufferPrintJob-jobProvider<br>
 *
 * 类名：IJobProvider <br>
 * 
 */
@FunctionalInterface
public interface IJobProvider {
	
	/**
	 * 描述：根据打印范围类型获取特定打印页<br> 
	 * 
	 * @param printRangeType 打印范围类型
	 * @return 打印任务
	 */
	BufferPrintJob get(int printRangeType);
}
