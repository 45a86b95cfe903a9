package com.dornemex.bos.ctrl.print;

import javax.print.DocFlavor;

/**
 * Constants of the print kernel.
 */
public class KDPConstant {
	/**
	 * The document goes over as a java.awt.print.Pageable, as KDPrinter's papers do.
	 */
	public static final DocFlavor DOCFLAVOR_TYPE = DocFlavor.SERVICE_FORMATTED.PAGEABLE;
}
