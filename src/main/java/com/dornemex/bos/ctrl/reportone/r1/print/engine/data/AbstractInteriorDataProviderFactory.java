package com.dornemex.bos.ctrl.reportone.r1.print.engine.data;

import com.dornemex.bos.ctrl.reportone.r1.print.data.AbstractDataProcessor;
import com.dornemex.bos.ctrl.reportone.r1.print.data.IPrintDataProvider;
import com.dornemex.bos.ctrl.reportone.r1.print.data.SystemR1PrintDataSource;

/**
 * 
 * 根据数据源获取内部指定的数据处理器
 * 
 */
public abstract class AbstractInteriorDataProviderFactory {
	
	/**
	 * 获取特定的专用数据处理器
	 * @param iDataSource					数据源
	 * @return 								数据源处理器
	 */
	public abstract IPrintDataProvider getUsableDataProvider(SystemR1PrintDataSource iDataSource, IPrintDataProvider originDataProvider);
	
	/**
	 * 获取<strong>专用</strong>数据处理器
	 * @param iDataSource					数据源
	 * @return 								数据源处理器
	 */
	public abstract AbstractDataProcessor getSpecialDataProcessor(SystemR1PrintDataSource iDataSource);
	
	/**
	 * 获取数据处理器
	 * @param iDataSource					数据源
	 * @return 								数据源处理器
	 */
	public abstract AbstractDataProcessor getDataProcessor(SystemR1PrintDataSource iDataSource);
}
