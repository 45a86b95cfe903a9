/*
 * Holds one print job's settings, a page setup model and a header and footer model, and exposes
 * the page setup's attribute set for reading and editing. Adding attributes and setting margins
 * both write into that set and mark the config as changed. A generic custom paper is swapped for a
 * per-size media name registered once under a lock, so a later resize of the shared custom size
 * does not alter this job. A margin setter copies the current interval into the set before editing
 * it. Copying from another config, resetting to defaults and reading XML each update both
 * sub-models and also raise the changed flag.
 */
package com.dornemex.bos.ctrl.print.config;

import com.dornemex.bos.ctrl.print.KDPrinter;
import com.dornemex.bos.ctrl.print.config.attribute.FreeMediaSize;
import com.dornemex.bos.ctrl.print.config.attribute.MediaSizeNameExtend;
import com.dornemex.bos.ctrl.print.config.attribute.PageIntervalInfo;
import com.dornemex.bos.ctrl.print.config.ui.HeaderFooterModel;
import com.dornemex.bos.ctrl.print.config.ui.PageSetupModel;
import com.dornemex.bos.ctrl.print.printjob.IPrintJob;
import com.dornemex.bos.ctrl.print.ui.component.Canvas;

import javax.print.attribute.Attribute;
import javax.print.attribute.PrintRequestAttributeSet;
import javax.print.attribute.standard.MediaSize;

import org.dom4j.Element;

/**
 * The settings of one print job: its page setup (whose attribute set holds media, orientation and
 * the margins as a {@link PageIntervalInfo}) and its header and footer.
 */
public class PrintJobConfig implements IConfigModel {
	/**
	 * Source of getID; with a null job the ID is null.
	 */
	private final IPrintJob printJob;
	private final PageSetupModel pageSetupModel = new PageSetupModel();
	/**
	 * Field initializers run before the constructor body, so this model receives the config while
	 * printJob is still unset.
	 */
	private final HeaderFooterModel headerFooterModel = new HeaderFooterModel(this);
	/**
	 * Raised by every editing path here (attributes, margins, defaults, copy, XML read); only
	 * setChange lowers it.
	 */
	private boolean change;
	private boolean dynamicPaper;

	public PrintJobConfig(IPrintJob printJob, KDPrinter printer) {
		this.printJob = printJob;
	}

	public PrintRequestAttributeSet getPrintRequestAttributeSet() {
		return pageSetupModel.getPrintRequestAttributeSet();
	}

	/**
	 * The flag is raised before the add, so it is set even when the set reports no change; the
	 * boolean returned is the set's own add result.
	 */
	public boolean addAttribute(Attribute attribute) {
		change = true;
		return getPrintRequestAttributeSet().add(ownMedia(attribute));
	}

	/**
	 * The custom paper is one size, resized in place for each template; a job takes a name of the
	 * present size instead, so the jobs of a printer keep their own paper.
	 */
	private static Attribute ownMedia(Attribute attribute) {
		// Only the generic custom name with a size currently registered is replaced; e.g. a
		// registered 210 by 297 mm gives the name custom-210.0x297.0. Any other attribute, or
		// custom with no size, passes through as is.
		MediaSize size = attribute == MediaSizeNameExtend.CUSTOM ? MediaSize.getMediaSizeForName(MediaSizeNameExtend.CUSTOM) : null;
		if (size == null)
			return attribute;
		return customMedia(size.getX(MediaSize.MM), size.getY(MediaSize.MM));
	}

	/** The name custom-XxY of a paper of x by y millimetres, with that size registered for it. */
	public static MediaSizeNameExtend customMedia(float x, float y) {
		// The name uses Java float text, so 123.5 and 45 give custom-123.5x45.0, and equal sizes
		// always give equal names.
		MediaSizeNameExtend media = MediaSizeNameExtend.create(MediaSizeNameExtend.CUSTOM + "-" + x + "x" + y);
		// The class lock makes the lookup and the registration one step, so two threads asking for
		// the same new size do not both build a FreeMediaSize.
		synchronized (MediaSizeNameExtend.class) {
			if (MediaSize.getMediaSizeForName(media) == null)
				new FreeMediaSize(x, y, MediaSize.MM, media);
		}
		return media;
	}

	private PageIntervalInfo getInterval() {
		// Looked up by category; when the set has no interval the default is returned without
		// being added to the set.
		PageIntervalInfo info = (PageIntervalInfo) getPrintRequestAttributeSet().get(PageIntervalInfo.class);
		return info == null ? PageIntervalInfo.getDefault() : info;
	}

	private PageIntervalInfo copyInterval() {
		change = true;
		// The interval read may be the default one, so the edit goes to a new copy instead of the
		// instance that was read.
		PageIntervalInfo info = new PageIntervalInfo(getInterval());
		// The copy is added before the caller's setter runs, replacing any interval already in the
		// set, so the edit lands on the object the set now holds.
		getPrintRequestAttributeSet().add(info);
		return info;
	}

	public void setLeftMargin(float value, int units) {
		copyInterval().setLeft(value, units);
	}

	public void setRightMargin(float value, int units) {
		copyInterval().setRight(value, units);
	}

	public void setBodyTopMargin(float value, int units) {
		copyInterval().setBodyTop(value, units);
	}

	public void setBodyBottomMargin(float value, int units) {
		copyInterval().setBodyBottom(value, units);
	}

	/**
	 * Getters read through getInterval, so they neither copy the interval nor raise the changed
	 * flag.
	 */
	public float getLeftMargin(int units) {
		return getInterval().getLeft(units);
	}

	public float getRightMargin(int units) {
		return getInterval().getRight(units);
	}

	public float getBodyTopMargin(int units) {
		return getInterval().getBodyTop(units);
	}

	public float getBodyBottomMargin(int units) {
		return getInterval().getBodyBottom(units);
	}

	public boolean isChange() {
		return change;
	}

	public void setChange(boolean change) {
		this.change = change;
	}

	public PageSetupModel getPageSetupModel() {
		return pageSetupModel;
	}

	public HeaderFooterModel getHeaderFooterModel() {
		return headerFooterModel;
	}

	public Canvas getHeader() {
		return headerFooterModel.getHeader();
	}

	public Canvas getFooter() {
		return headerFooterModel.getFooter();
	}

	public boolean isDynamicPaper() {
		return dynamicPaper;
	}

	public void setDynamicPaper(boolean dynamicPaper) {
		this.dynamicPaper = dynamicPaper;
	}

	public IPrintJob getPrintJob() {
		return printJob;
	}

	public void installManager(PrintJobConfig manager) {
	}

	public String getID() {
		return printJob == null ? null : printJob.getID();
	}

	public void setDefault() {
		pageSetupModel.setDefault();
		headerFooterModel.setDefault();
		change = true;
	}

	public void set(IConfigModel from) {
		// Only another PrintJobConfig is accepted; any other model fails the cast. The job itself
		// is not copied, only the two models and the paper flag.
		PrintJobConfig c = (PrintJobConfig) from;
		pageSetupModel.set(c.pageSetupModel);
		headerFooterModel.set(c.headerFooterModel);
		dynamicPaper = c.dynamicPaper;
		change = true;
	}

	/** {@code <printjob id=..>} holding the page setup and the header and footer elements. */
	public IXmlTranslate createXmlTrans() {
		return new AbstractXmlTranslate(this) {
			public String getName() {
				return "printjob";
			}

			public Element toXmlElement() {
				rootElement.add(pageSetupModel.createXmlTrans().toXmlElement());
				rootElement.add(headerFooterModel.createXmlTrans().toXmlElement());
				return rootElement;
			}

			// Each sub-model finds its child by its own translator's name; a missing child leaves
			// that model unchanged. The flag is raised even if neither child is present, and the
			// value returned is this translator.
			public Object fromXmlElement(Element element) {
				for (IConfigModel m : new IConfigModel[] { pageSetupModel, headerFooterModel }) {
					IXmlTranslate t = m.createXmlTrans();
					Element child = getChild(element, t.getName());
					if (child != null)
						t.fromXmlElement(child);
				}
				change = true;
				return this;
			}
		};
	}
}
