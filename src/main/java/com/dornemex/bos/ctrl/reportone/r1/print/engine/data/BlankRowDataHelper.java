/*
 * Renders a blank row: getFieldValue answers a single-space Variant for any field and getFieldType
 * answers null, while cursor moves, positions and counts still come from the wrapped helper.
 */
package com.dornemex.bos.ctrl.reportone.r1.print.engine.data;

import com.dornemex.bos.ctrl.common.variant.Variant;
import com.dornemex.bos.ctrl.reportone.r1.print.engine.IWidgetExecuteHelper;

/**
 *  空行计算应用的
 *     
 */
public class BlankRowDataHelper extends AbstractDataHelper {
	public static final Variant EMPTY = new Variant(" ");

	public BlankRowDataHelper(IWidgetExecuteHelper.IDataHelper source) {
		super(source);
	}

	@Override
	public Variant getFieldValue(String ds, String field) {
		return EMPTY;
	}

	@Override
	public Object getFieldType(String ds, String field) {
		return null;
	}

}
