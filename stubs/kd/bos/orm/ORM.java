// Stand-in for the platform's kd.bos.orm.ORM: queries the in-memory business data store behind BusinessDataReader.
package kd.bos.orm;

import java.util.Iterator;

import kd.bos.data.BusinessDataReader;
import kd.bos.dataentity.entity.DynamicObject;
import kd.bos.orm.query.QFilter;

public class ORM {

	public static ORM create() {
		return new ORM();
	}

	/** The first row that passes the filters (whole rows: the field list is not applied), or null. */
	public DynamicObject queryOne(String entity, String fields, QFilter[] filters) {
		Iterator<DynamicObject> it = BusinessDataReader.loadFromCache(entity, filters).values().iterator();
		return it.hasNext() ? it.next() : null;
	}
}
