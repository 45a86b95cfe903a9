/*
 * Holds header and footer canvases, and when they are HeaderFooter components it reads and
 * replaces their HeadFootModel. Setting a model creates a HeaderFooter if none exists yet, so
 * after setDefault both canvases are HeaderFooter instances with null models. set and copy build a
 * new HeadFootModel from each source model rather than reusing the source instance.
 */
package com.dornemex.bos.ctrl.print.config.ui;

import com.dornemex.bos.ctrl.kdf.headfootdesigner.HeadFootModel;
import com.dornemex.bos.ctrl.print.config.IConfigModel;
import com.dornemex.bos.ctrl.print.config.IXmlTranslate;
import com.dornemex.bos.ctrl.print.config.PrintJobConfig;
import com.dornemex.bos.ctrl.print.config.xml.HeaderFooterConfigTranslate;
import com.dornemex.bos.ctrl.print.ui.component.Canvas;
import com.dornemex.bos.ctrl.print.ui.component.HeaderFooter;

/**
 * Configuration model for header and footer
 */
public class HeaderFooterModel extends AbstractConfigModel {
	
	/**
	 * Either canvas may be a Canvas that is not a HeaderFooter. In that case the model getters
	 * return null and the model setters do nothing.
	 */
	Canvas header = null;
	Canvas footer = null;

	public HeaderFooterModel() {

	}

	public HeaderFooterModel(PrintJobConfig manager) {
		installManager(manager);
	}

	/**
	 * Null canvases, and canvases that are not HeaderFooter instances, are skipped.
	 */
	public void setValid(boolean valid) {
		if (header instanceof HeaderFooter)
			((HeaderFooter) header).setValid(valid);
		if (footer instanceof HeaderFooter)
			((HeaderFooter) footer).setValid(valid);
	}

	public void installManager(PrintJobConfig manager) {
			}

	public void setDefault() {
		setHeaderModel(null);
		setFooterModel(null);
	}

	public void setHeader(Canvas header){
		this.header = header;
	}
	public void setFooter(Canvas footer){
		this.footer = footer;
	}
	/**
	 * get printer header reference.
	 * @return header reference
	 */
	public Canvas getHeader() {
		return header;
	}

	public HeadFootModel getHeaderModel() {
		if (header instanceof HeaderFooter)
			return ((HeaderFooter) header).getModel();
		return null;
	}

	/**
	 * For example, on a fresh model setHeaderModel(null) creates a new HeaderFooter and sets its
	 * model to null.
	 */
	public void setHeaderModel(HeadFootModel model) {
		if (header == null)
			header = new HeaderFooter();
		if (header instanceof HeaderFooter)
			((HeaderFooter) header).setModel(model);
	}

	/**
	 * get printer footer reference.
	 * @return footer reference
	 */
	public Canvas getFooter() {
		return footer;
	}

	public HeadFootModel getFooterModel() {
		if (footer instanceof HeaderFooter)
			return ((HeaderFooter) footer).getModel();
		return null;
	}

	public void setFooterModel(HeadFootModel model) {
		if (footer == null)
			footer = new HeaderFooter();
		if (footer instanceof HeaderFooter)
			((HeaderFooter) footer).setModel(model);
	}

	public IXmlTranslate createXmlTrans() {
		return new HeaderFooterConfigTranslate(this);
	}

	/**
	 * The argument must be a HeaderFooterModel. A null source model is passed through as is, which
	 * still creates a HeaderFooter here if none exists.
	 */
	public void set(IConfigModel from) {
		HeaderFooterModel model = (HeaderFooterModel) from;
		HeadFootModel aheader = model.getHeaderModel();
		if (aheader != null) {
			HeadFootModel hm = new HeadFootModel(aheader);
			setHeaderModel(hm);
		} else
			setHeaderModel(aheader);

		HeadFootModel afooter = model.getFooterModel();
		if (afooter != null) {
			HeadFootModel fm = new HeadFootModel(afooter);
			setFooterModel(fm);
		} else
			setFooterModel(afooter);
	}

	/**
	 * The new model starts with null canvases, so set creates fresh HeaderFooter instances for it.
	 */
	public Object copy() {
		HeaderFooterModel newModel = new HeaderFooterModel();
		newModel.set(this);
		return newModel;
	}

}
