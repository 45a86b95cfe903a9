package com.dornemex.bos.ctrl.reportone.r1.print.common.headfooter;

/**
 * The header and footer printed on every page in long-page mode.
 */
public class LongPageModeHeadFooterModel {

	/**
	 * Both bands are final and created here, so they always exist and callers change them in
	 * place.
	 */
	private final HeaderOrFooterModel header = new HeaderOrFooterModel();

	private final HeaderOrFooterModel footer = new HeaderOrFooterModel();

	public HeaderOrFooterModel getHeader() {
		return header;
	}

	public HeaderOrFooterModel getFooter() {
		return footer;
	}
}
