// Stand-in for the platform's kd.bos.dataentity.metadata.IDataEntityProperty: a property of an entity type that reads its value from a row.
package kd.bos.dataentity.metadata;

import kd.bos.dataentity.entity.DynamicObject;

public interface IDataEntityProperty {

	String getName();

	Class<?> getPropertyType();

	Object getValue(DynamicObject obj);

	Object getValueFast(DynamicObject obj);
}
