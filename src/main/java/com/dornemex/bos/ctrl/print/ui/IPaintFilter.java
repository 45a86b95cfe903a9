package com.dornemex.bos.ctrl.print.ui;

/**
 * Decides per layer whether the painters of that layer are drawn.
 */
public interface IPaintFilter {
	/**
	 * isPreviewing tells a screen preview apart from printing.
	 */
	boolean accept(Integer layer, boolean isPreviewing);

	boolean isApply();
}
