/*
 * Single-method interface that reports whether adjust-height rendering is used.
 */
package com.dornemex.bos.ctrl.reportone.r1.print.common;

@FunctionalInterface
public interface IAdjustHeightRenderSupport{
	boolean isUseAdjustHeightRender();
}
