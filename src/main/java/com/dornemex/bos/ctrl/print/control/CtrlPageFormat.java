package com.dornemex.bos.ctrl.print.control;

import com.dornemex.bos.ctrl.print.ui.component.PainterInfo;

import java.awt.print.PageFormat;

/**
 * A page format that carries the painter info of its job.
 */
public class CtrlPageFormat extends PageFormat {
	/**
	 * Null until set. The paper and orientation of the format do not depend on it.
	 */
	private PainterInfo painterInfo;

	public void setPainterInfo(PainterInfo painterInfo) {
		this.painterInfo = painterInfo;
	}
}
