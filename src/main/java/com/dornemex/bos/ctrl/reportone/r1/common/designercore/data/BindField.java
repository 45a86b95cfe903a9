/*
 * Mutable holder of the single field an element is bound to.
 */
package com.dornemex.bos.ctrl.reportone.r1.common.designercore.data;

public class BindField implements IBind.IBindField {

	private Field _field;

	public void setField(Field field) {
		_field = field;
	}

	public Field getField() {
		return _field;
	}
}
