package com.dornemex.bos.ctrl.reportone.r1.common.designercore.model.io;

import com.dornemex.bos.ctrl.reportone.r1.common.R1Exception;
import com.dornemex.bos.ctrl.reportone.r1.common.designercore.element.ICompositeContainer;
import com.dornemex.bos.ctrl.reportone.r1.common.designercore.element.IContainer;
import com.dornemex.bos.ctrl.reportone.r1.common.designercore.element.IReportObject;

import kd.bos.metadata.form.PrintMetadata;
import kd.bos.metadata.print.control.BaseContainer;
import kd.bos.metadata.print.control.BaseControl;

/**
 * Reads print metadata controls into report objects; each method takes the reader itself so nested
 * containers can be read with the same reader.
 */
public interface IR1XmlRecursiveReader {
	/**
	 * 从xml解析一个对象
	 *
	 * @param r1Reader
	 * @param nodeRo
	 * @param sc
	 * @param meta
	 * @return Ro
	 * @throws R1Exception
	 */
	IReportObject parseObject(IR1XmlRecursiveReader r1Reader, BaseControl<?> nodeRo, StyleCache sc, PrintMetadata meta) throws R1Exception;
	
	/**
	 * 装载容器内部的信息
	 *
	 * @param r1Reader
	 * @param nodeContainer
	 * @param host
	 * @param container
	 * @param meta
	 * @throws R1Exception
	 */
	void loadContainer(IR1XmlRecursiveReader r1Reader, BaseContainer<?> nodeContainer, ICompositeContainer host
			, IContainer container, PrintMetadata meta) throws R1Exception;
}
