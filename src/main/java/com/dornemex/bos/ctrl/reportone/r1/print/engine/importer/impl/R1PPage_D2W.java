/*
 * Converts an R1PrintPage design object into a PWPage widget, copying the background picture and
 * its offset before importing the page's children. The private helpers build long-page-mode header
 * and footer widgets. Each is a strip as wide as the page holding three labels for the left,
 * center and right text, with ids made from a prefix and the position.
 */
package com.dornemex.bos.ctrl.reportone.r1.print.engine.importer.impl;

import com.dornemex.bos.ctrl.kdf.util.style.StyleAttributes;
import com.dornemex.bos.ctrl.kdf.util.style.Styles;
import com.dornemex.bos.ctrl.reportone.r1.common.designercore.element.IReportObject;
import com.dornemex.bos.ctrl.reportone.r1.print.common.headfooter.HeaderOrFooterModel;
import com.dornemex.bos.ctrl.reportone.r1.print.common.headfooter.LongPageModeHeadFooterModel;
import com.dornemex.bos.ctrl.reportone.r1.print.designer.element.R1PrintPage;
import com.dornemex.bos.ctrl.reportone.r1.print.designer.model.R1PrintModelHelper;
import com.dornemex.bos.ctrl.reportone.r1.print.engine.importer.AR1PNode_D2W;
import com.dornemex.bos.ctrl.reportone.r1.print.engine.widget.IPrintWidget;
import com.dornemex.bos.ctrl.reportone.r1.print.engine.widget.PWPage;
import com.dornemex.bos.ctrl.reportone.r1.print.engine.widget.headfooter.PWHeadFooter;
import com.dornemex.bos.ctrl.reportone.r1.print.engine.widget.headfooter.PWHeadFooterLabel;

import java.awt.Point;
import java.awt.Rectangle;

public class R1PPage_D2W extends AR1PNode_D2W {

	@Override
	protected IPrintWidget createWidget(IReportObject node) {
		return new PWPage();
	}

	@Override
	protected void importSpecial(IReportObject design, IPrintWidget widget) {
		R1PrintPage node = (R1PrintPage) design;

		PWPage widgetPage = (PWPage) widget;

		widgetPage.setBackgroundPicture(node.getImageContent());
		
		// The X and Y picture offsets from the design are combined into one Point.
		widgetPage.setBackgroundOffset(new Point(node.getPictureOffSetX(),node.getPictureOffSetY()));
		
		importChildren(node, widgetPage);

	}

	private void importHeadFooter(R1PrintPage node, PWPage widgetPage) {
	}

	/**
	 * When R1PrintModelHelper returns a head-footer model, a header and then a footer are added to
	 * the page, each with a fixed id; a null model adds nothing.
	 */
	private void importHeadFooterOfLongPageMode(R1PrintPage node,
			PWPage widgetPage) {
		
		//如果跟随纸张高度，则不打印长页头尾
		if(node.isHeightSyncFromPaper()){
			return;
		}
		
		LongPageModeHeadFooterModel hfm = R1PrintModelHelper.getHeadFooterOfLongPageMode(node);
		
		if(hfm != null){
			PWHeadFooter header = createHeaderOrFooter(hfm.getHeader(),node.getWidthLom(),"header");
			header.setId("headerOfLongPageMode");
			widgetPage.addChild(header);
			
			PWHeadFooter footer = createHeaderOrFooter(hfm.getFooter(),node.getWidthLom(),"footer");
			footer.setId("footerOfLongPageMode");
			widgetPage.addChild(footer);
		}
		
	}

	private PWHeadFooter createHeaderOrFooter(HeaderOrFooterModel mo,
			int width,String idPrefix) {
		// Integer division splits the width into three equal segments. For a width of 100, seg is
		// 33, so the labels start at x 0, 33 and 66 and are each 33 wide.
		int seg = width / 3;
	
		// One StyleAttributes object is realigned before each label's style is made, so the left,
		// center and right labels get LEFT, CENTER and RIGHT in turn. Each setHorizontalAlign call
		// must come before its Styles.getStyle call. The object from getSa is left set to RIGHT
		// afterwards.
		StyleAttributes sa = mo.getSa();
		sa.setHorizontalAlign(Styles.HorizontalAlignment.LEFT);
		
		PWHeadFooterLabel left = createHeadFooterLabel(mo.getLeft());
		left.setId(idPrefix+"LeftOfLongPageMode");
		left.setStyle(Styles.getStyle(sa));
		left.getRectangle().x = 0;
		left.getRectangle().width = seg;
		
		
		
		sa.setHorizontalAlign(Styles.HorizontalAlignment.CENTER);
		PWHeadFooterLabel center = createHeadFooterLabel(mo.getCenter());
		center.setId(idPrefix+"CenterOfLongPageMode");
		center.setStyle(Styles.getStyle(sa));
		center.getRectangle().x = seg;
		center.getRectangle().width = seg;
		
		
		sa.setHorizontalAlign(Styles.HorizontalAlignment.RIGHT);
		PWHeadFooterLabel right = createHeadFooterLabel(mo.getRight());
		right.setId(idPrefix+"RightOfLongPageMode");
		right.setStyle(Styles.getStyle(sa));
		right.getRectangle().x = seg * 2;
		right.getRectangle().width = seg;
		
		// The strip spans the full width from the origin and takes its height from the model; the
		// labels are added left to right.
		PWHeadFooter hf = new PWHeadFooter();
		hf.setPrintable(true);
		hf.setRectangle(new Rectangle(0, 0, width, mo.getHeightLom()));
		
		
		hf.addChild(left);
		hf.addChild(center);
		hf.addChild(right);
		
		return hf;
	}

	/**
	 * Creates a printable text label that fills vertically but not horizontally. Of its 100 by 100
	 * rectangle, only y and height survive, since createHeaderOrFooter overwrites x and width.
	 */
	private PWHeadFooterLabel createHeadFooterLabel(String text) {
		PWHeadFooterLabel widget = new PWHeadFooterLabel();
		widget.setPrintable(true);
		widget.setType("Text");
		widget.setRectangle(new Rectangle(0, 0, 100, 100));
		widget.setHFill(false);
		widget.setVFill(true);
		widget.setOriValue(text);
		return widget;
	}

}
