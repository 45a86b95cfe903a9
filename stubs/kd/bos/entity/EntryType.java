// Stand-in for the platform's kd.bos.entity.EntryType: the row type of an entry.
package kd.bos.entity;

import kd.bos.dataentity.metadata.IDataEntityProperty;

public class EntryType extends EntityType {

	public EntryType(String name) {
		super(name);
	}

	public IDataEntityProperty getProperty(String name) {
		return findProperty(name);
	}
}
