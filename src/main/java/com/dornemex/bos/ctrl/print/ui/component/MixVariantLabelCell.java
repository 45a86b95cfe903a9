package com.dornemex.bos.ctrl.print.ui.component;

/**
 * A label of literal text mixed with variables (&amp;[Page], &amp;[Date], ...), used as the
 * watermark of the page setup.
 */
public class MixVariantLabelCell extends LabelCell {
	/**
	 * Parser replacement first, then the header-footer variables.
	 */
	public String getParserText(PainterInfo info) {
		return HeaderFooter.replaceVariables(super.getParserText(info), info);
	}
}
