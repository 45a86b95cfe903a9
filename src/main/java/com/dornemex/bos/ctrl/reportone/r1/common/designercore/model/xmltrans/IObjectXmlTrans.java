package com.dornemex.bos.ctrl.reportone.r1.common.designercore.model.xmltrans;

import com.dornemex.bos.ctrl.reportone.r1.common.R1Exception;
import com.dornemex.bos.ctrl.reportone.r1.common.designercore.element.IReportObject;
import com.dornemex.bos.ctrl.reportone.r1.common.designercore.model.io.IR1XmlRecursiveReader;
import com.dornemex.bos.ctrl.reportone.r1.common.designercore.model.io.StyleCache;

import kd.bos.metadata.print.control.BaseControl;

/**
 * The interface Object xml trans.
 */
@FunctionalInterface
public interface IObjectXmlTrans{
	/**
	 * Create an object from format
	 *
	 * @param r1Reader      the r 1 reader
	 * @param nodeRo        the node ro
	 * @param styleCache    the style cache
	 */
	IReportObject fromXml(final IR1XmlRecursiveReader r1Reader, final BaseControl<?> nodeRo,
				final StyleCache styleCache) throws R1Exception;
}
