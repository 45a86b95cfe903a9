package com.dornemex.bos.ctrl.reportone.r1.common.designercore.model.io;

import com.dornemex.bos.ctrl.reportone.r1.common.designercore.data.IR1DataManager;

import kd.bos.metadata.form.PrintMetadata;

/**
 * 数据的Xml转换
 */
@FunctionalInterface
public interface IDataXmlTrans {

	/**
	 * 根据xml数据，构建数据
	 * @param meta
	 * @param dm
	 */
	void fromXml(PrintMetadata meta, IR1DataManager dm);

}
