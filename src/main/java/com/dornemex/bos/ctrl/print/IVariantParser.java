package com.dornemex.bos.ctrl.print;

import com.dornemex.bos.ctrl.print.ui.component.PainterInfo;

/**
 * Replaces the variable marks of a text at paint time (values known only late, such as page totals).
 */
public interface IVariantParser {
	/**
	 * info gives the paint-time state the values depend on.
	 */
	String parse(String text, PainterInfo info);
}
