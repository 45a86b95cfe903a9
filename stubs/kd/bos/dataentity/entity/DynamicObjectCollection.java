// Stand-in for the platform's kd.bos.dataentity.entity.DynamicObjectCollection: the rows of an entry, knowing their item type and the row that owns them.
package kd.bos.dataentity.entity;

import java.util.ArrayList;

import kd.bos.dataentity.metadata.dynamicobject.DynamicObjectType;

public class DynamicObjectCollection extends ArrayList<DynamicObject> {

	private static final long serialVersionUID = 1L;

	private final DynamicObjectType type;

	private final Object parent;

	public DynamicObjectCollection(DynamicObjectType type, Object parent) {
		this.type = type;
		this.parent = parent;
	}

	@Override
	public boolean add(DynamicObject row) {
		row.setParent(parent);
		return super.add(row);
	}

	public DynamicObjectType getDynamicObjectType() {
		return type;
	}
}
