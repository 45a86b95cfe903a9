// Stand-in for the platform's kd.bos.data.BusinessDataReader: reads rows from the one in-memory business data store (entity name -> rows) that the host fills.
package kd.bos.data;

import java.util.Collections;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.CopyOnWriteArrayList;

import kd.bos.dataentity.entity.DynamicObject;
import kd.bos.entity.BasedataEntityType;
import kd.bos.orm.query.QFilter;

public class BusinessDataReader {

	private static final Map<String, List<DynamicObject>> STORE = new ConcurrentHashMap<>();

	private BusinessDataReader() {
	}

	public static void add(String entity, DynamicObject... rows) {
		Collections.addAll(STORE.computeIfAbsent(entity, k -> new CopyOnWriteArrayList<>()), rows);
	}

	/** The rows of the entity that pass every filter, by primary key. */
	public static Map<Object, DynamicObject> loadFromCache(String entity, QFilter[] filters) {
		Map<Object, DynamicObject> result = new LinkedHashMap<>();
		for (DynamicObject row : STORE.getOrDefault(entity, Collections.emptyList())) {
			boolean ok = true;
			for (QFilter f : filters) {
				ok &= f.test(row);
			}
			if (ok) {
				result.put(row.getPkValue(), row);
			}
		}
		return result;
	}

	/** The rows of the base data type with the given keys, under the keys as given. */
	public static Map<Object, DynamicObject> loadFromCache(Object[] pks, BasedataEntityType type) {
		Map<Object, DynamicObject> result = new LinkedHashMap<>();
		for (DynamicObject row : STORE.getOrDefault(type.getName(), Collections.emptyList())) {
			for (Object pk : pks) {
				if (QFilter.same(row.getPkValue(), pk)) {
					result.put(pk, row);
				}
			}
		}
		return result;
	}
}
