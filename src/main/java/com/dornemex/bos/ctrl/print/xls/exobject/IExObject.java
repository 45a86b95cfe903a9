package com.dornemex.bos.ctrl.print.xls.exobject;

/**
 * An exported object placed on a layer.
 */
public interface IExObject {
	int getLayer();
}
