/*
 * Binding data source for print designer objects: it passes null to the base constructor and
 * reports every data type string as supported.
 */
package com.dornemex.bos.ctrl.reportone.r1.print.designer.data;

import com.dornemex.bos.ctrl.reportone.r1.common.designercore.data.BindDataSource;

public class R1PrintBindDataSource extends BindDataSource {
	public R1PrintBindDataSource() {
		super(null);
	}

	public boolean isTypeSupproted(String dataType) {
		return true;
	}

}
