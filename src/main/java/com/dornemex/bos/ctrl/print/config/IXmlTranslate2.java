package com.dornemex.bos.ctrl.print.config;

import com.dornemex.bos.ctrl.print.ui.io.Painter2Xml;
import com.dornemex.bos.ctrl.print.ui.io.Xml2Painter;

/**
 * A painter translator that is handed the writer or reader of the whole tree it belongs to.
 */
public interface IXmlTranslate2 extends IXmlTranslate {
	/**
	 * Each setter hands over the one object that writes or reads the enclosing tree.
	 */
	void setPainter2Xml(Painter2Xml handle);

	void setXml2Painter(Xml2Painter handle);
}
