// Stand-in for the platform's kd.bos.entity.property.FieldProp: a field of an entity; a zero number prints blank unless zeroShow is set.
package kd.bos.entity.property;

import kd.bos.dataentity.metadata.dynamicobject.DynamicProperty;

public class FieldProp extends DynamicProperty {

	private boolean zeroShow;

	public boolean isZeroShow() {
		return zeroShow;
	}

	public void setZeroShow(boolean zeroShow) {
		this.zeroShow = zeroShow;
	}
}
