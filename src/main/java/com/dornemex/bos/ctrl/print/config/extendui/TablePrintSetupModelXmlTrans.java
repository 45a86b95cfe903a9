/*
 * Serializes a TablePrintSetupModel by appending a contentType child, holding the numeric code, to
 * the root element built by the parent translator. fromContentType maps a missing child to the
 * model's default content type.
 */
package com.dornemex.bos.ctrl.print.config.extendui;

import com.dornemex.bos.ctrl.print.config.IConfigModel;
import com.dornemex.bos.ctrl.print.config.xml.PrintGeneralTranslate;

import org.dom4j.Element;

public class TablePrintSetupModelXmlTrans extends PrintGeneralTranslate{
	
	public static final String CHILD_CONTENTTYPE = "contentType";

	public TablePrintSetupModelXmlTrans(IConfigModel model) {
		super(model);
	}

	@Override
	public Element toXmlElement() {
		// The parent call must run first, because it fills rootElement, which the child is
		// appended to below.
		super.toXmlElement();
		// This cast requires that the constructor was given a TablePrintSetupModel; otherwise a
		// ClassCastException is thrown here.
		TablePrintSetupModel configModel = (TablePrintSetupModel)model;
		int contentType = configModel.getPrintContentType();
		Element e = createElement(CHILD_CONTENTTYPE);
		e.setText(String.valueOf(contentType));
		rootElement.add(e);
		
		return rootElement;
	}

	@Override
	public Object fromXmlElement(Element element) {
		return this;
	}
	
	   /**
	    * A null child falls back to DEFAULT, which is current sheet. Non-numeric text throws
	    * NumberFormatException from Integer.parseInt.
	    */
	   private void fromContentType(Element child) {
		TablePrintSetupModel configModel = (TablePrintSetupModel)model;
		if (child == null){
			configModel.setPrintContentType(TablePrintSetupModel.DEFAULT);
		}
		else{
		   String text = child.getText();
		   configModel.setPrintContentType(Integer.parseInt(text));
		}
	}

}
