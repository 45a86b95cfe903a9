/*
 * Reads the tenant's PRINRT_ONE_PDF_MAXPAGE system property as the page limit for one PDF, falling
 * back to 1000 when it is missing, non-numeric or its lookup throws.
 */
package com.dornemex.bos.ctrl.common.util;

import kd.bos.context.RequestContext;
import kd.bos.session.SystemPropertyUtils;
import kd.bos.util.StringUtils;

public class PrintConfigUtil {
			 private static final int ONE_PDF_MAXPAGE = 1000;
			 public static int onePdfMaxPage() {
				 try {
					  String maxPage = SystemPropertyUtils.getProptyByTenant("PRINRT_ONE_PDF_MAXPAGE", RequestContext.get().getTenantId());
					  if (StringUtils.isNotEmpty(maxPage) && StringUtils.isNumericString(maxPage)) {
						  return Integer.parseInt(maxPage);
					  }
				 } catch (Exception e) {
					// return default value - ONE_PDF_MAXPAGE/1000.
				 }
				 return ONE_PDF_MAXPAGE;
			}
}
