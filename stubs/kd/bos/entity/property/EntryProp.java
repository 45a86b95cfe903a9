// Stand-in for the platform's kd.bos.entity.property.EntryProp: an entry of an entity: its value is a DynamicObjectCollection of rows of the item type.
package kd.bos.entity.property;

import kd.bos.dataentity.metadata.dynamicobject.DynamicProperty;
import kd.bos.entity.EntryType;

public class EntryProp<T> extends DynamicProperty {

	private EntryType itemType;

	public EntryType getDynamicCollectionItemPropertyType() {
		return itemType;
	}

	public EntryType getItemType() {
		return itemType;
	}

	public void setItemType(EntryType itemType) {
		this.itemType = itemType;
	}
}
