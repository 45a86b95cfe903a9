package com.dornemex.bos.ctrl.print.ui.component;

/**
 * A label whose whole text is one variable, such as the page number.
 */
public class VariantLabelCell extends LabelCell {
	/**
	 * Same order as MixVariantLabelCell: parser first, then the header-footer variables.
	 */
	public String getParserText(PainterInfo info) {
		return HeaderFooter.replaceVariables(super.getParserText(info), info);
	}
}
