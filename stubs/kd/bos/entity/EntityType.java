// Stand-in for the platform's kd.bos.entity.EntityType: an entity type whose properties are found by name.
package kd.bos.entity;

import kd.bos.dataentity.metadata.IDataEntityProperty;
import kd.bos.dataentity.metadata.dynamicobject.DynamicObjectType;

public class EntityType extends DynamicObjectType {

	public EntityType(String name) {
		super(name);
	}

	/** Null when the type declares no such property. */
	public IDataEntityProperty findProperty(String name) {
		return getProperties().get(name);
	}
}
