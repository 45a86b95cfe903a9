// Stand-in for the platform's kd.bos.dataentity.metadata.dynamicobject.DynamicObjectType: a named type with an ordered property list; an entry property added here makes this type its item type's parent.
package kd.bos.dataentity.metadata.dynamicobject;

import kd.bos.dataentity.metadata.IDataEntityProperty;
import kd.bos.dataentity.metadata.IDataEntityType;
import kd.bos.dataentity.metadata.clr.DataEntityPropertyCollection;
import kd.bos.entity.property.EntryProp;

public class DynamicObjectType implements IDataEntityType {

	private final String name;

	private final DataEntityPropertyCollection properties = new DataEntityPropertyCollection();

	private IDataEntityProperty primaryKey;

	private IDataEntityType parent;

	public DynamicObjectType(String name) {
		this.name = name;
	}

	public DynamicObjectType addProperty(DynamicProperty prop) {
		properties.add(prop);
		if (prop instanceof EntryProp) {
			((DynamicObjectType) ((EntryProp<?>) prop).getDynamicCollectionItemPropertyType()).parent = this;
		}
		return this;
	}

	@Override
	public String getName() {
		return name;
	}

	@Override
	public DataEntityPropertyCollection getProperties() {
		return properties;
	}

	/** The property set as primary key, else the one named "id". */
	@Override
	public IDataEntityProperty getPrimaryKey() {
		return primaryKey != null ? primaryKey : properties.get("id");
	}

	public void setPrimaryKey(IDataEntityProperty primaryKey) {
		this.primaryKey = primaryKey;
	}

	@Override
	public IDataEntityType getParent() {
		return parent;
	}
}
