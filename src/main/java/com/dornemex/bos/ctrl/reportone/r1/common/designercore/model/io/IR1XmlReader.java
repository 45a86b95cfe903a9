/*
 * Contract for readers that build a ReportModel from print metadata: the transformer chain is set
 * first, fromXml then reads the metadata, and getWarning reports non-fatal problems from that
 * read.
 */
package com.dornemex.bos.ctrl.reportone.r1.common.designercore.model.io;

import com.dornemex.bos.ctrl.reportone.r1.common.R1Exception;
import com.dornemex.bos.ctrl.reportone.r1.common.designercore.data.IR1DataManager;
import com.dornemex.bos.ctrl.reportone.r1.common.designercore.model.IR1Page;
import com.dornemex.bos.ctrl.reportone.r1.common.designercore.model.ReportModel;

import java.util.List;

import kd.bos.metadata.form.PrintMetadata;

public interface IR1XmlReader {

	/**
	 * 设置转换链，主要配置IObjectXmlTrans
	 * @param xmlTransChain
	 */
	@SuppressWarnings("rawtypes")
	public void setXmlTransChain(List xmlTransChain);
	/**
	 * 从打印元数据生成报表模型
	 * @param meta
	 * @param dataXmlTrans
	 * @throws R1Exception
	 */
	public ReportModel fromXml(PrintMetadata meta, IDataXmlTrans dataXmlTrans) throws R1Exception;
	/**
	 * 读取中返回警告信息。有些读取过程并不是致命的错误，但是会减少该类读取器生成的对象数量
	 */
	public String getWarning();

	public IR1Page createPage();

	/**
	 * AbstractR1XmlReader.fromXml calls this once per read to create the manager that the data
	 * transformer fills.
	 */
	public IR1DataManager createDataManager();
}
