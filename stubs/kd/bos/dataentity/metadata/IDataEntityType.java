// Stand-in for the platform's kd.bos.dataentity.metadata.IDataEntityType: a named entity type with ordered properties, a primary key and a parent (entries).
package kd.bos.dataentity.metadata;

import kd.bos.dataentity.metadata.clr.DataEntityPropertyCollection;

public interface IDataEntityType {

	String getName();

	IDataEntityType getParent();

	IDataEntityProperty getPrimaryKey();

	DataEntityPropertyCollection getProperties();
}
