/*
 * Data manager for print design that turns off report parameters: it reports no support, discards
 * parameters it is given, returns null for parameter and icon reads.
 */
package com.dornemex.bos.ctrl.reportone.r1.print.designer.data;

import com.dornemex.bos.ctrl.reportone.r1.common.designercore.data.AbstractR1DataManager;

import java.util.List;

import javax.swing.Icon;

public class R1PrintDataManager extends AbstractR1DataManager {

	public boolean isSupportReportParams() {
		return false;
	}

	public void setReportParams(List params) {
	}

	public List getReportParams() {
		return null;
	}

	public Icon getDataTypeIcon(String dataType) {
		return null;
	}

}
