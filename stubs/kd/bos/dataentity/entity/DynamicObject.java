// Stand-in for the platform's kd.bos.dataentity.entity.DynamicObject: one data row, values by lower-case property name and by index in its type's property order.
package kd.bos.dataentity.entity;

import java.math.BigDecimal;
import java.util.Date;
import java.util.HashMap;
import java.util.Locale;
import java.util.Map;

import kd.bos.dataentity.metadata.IDataEntityProperty;
import kd.bos.dataentity.metadata.dynamicobject.DynamicObjectType;
import kd.bos.entity.property.EntryProp;

public class DynamicObject {

	private final DynamicObjectType type;

	private final Map<String, Object> values = new HashMap<>();

	private Object parent;

	public DynamicObject(DynamicObjectType type) {
		this.type = type;
	}

	public DynamicObjectType getDataEntityType() {
		return type;
	}

	public DynamicObjectType getDynamicObjectType() {
		return type;
	}

	/** An entry property that holds nothing yet gets an empty collection of its item type, owned by this row. */
	public Object get(String name) {
		String key = name.toLowerCase(Locale.ENGLISH);
		Object v = values.get(key);
		if (v == null) {
			IDataEntityProperty p = type.getProperties().get(key);
			if (p instanceof EntryProp) {
				v = new DynamicObjectCollection(((EntryProp<?>) p).getDynamicCollectionItemPropertyType(), this);
				values.put(key, v);
			}
		}
		return v;
	}

	public Object get(int index) {
		return get(type.getProperties().get(index).getName());
	}

	public void set(String name, Object value) {
		values.put(name.toLowerCase(Locale.ENGLISH), value);
	}

	public String getString(String name) {
		Object v = get(name);
		return v == null ? null : v.toString();
	}

	public String getString(int index) {
		Object v = get(index);
		return v == null ? null : v.toString();
	}

	public long getLong(String name) {
		Object v = get(name);
		return v == null ? 0L : v instanceof Number ? ((Number) v).longValue() : Long.parseLong(v.toString());
	}

	public boolean getBoolean(int index) {
		Object v = get(index);
		return v instanceof Boolean ? (Boolean) v : v != null && Boolean.parseBoolean(v.toString());
	}

	public BigDecimal getBigDecimal(int index) {
		Object v = get(index);
		return v == null || v instanceof BigDecimal ? (BigDecimal) v : new BigDecimal(v.toString());
	}

	public Date getDate(int index) {
		return (Date) get(index);
	}

	public DynamicObject getDynamicObject(String name) {
		return (DynamicObject) get(name);
	}

	public DynamicObjectCollection getDynamicObjectCollection(String name) {
		return (DynamicObjectCollection) get(name);
	}

	public Object getPkValue() {
		IDataEntityProperty pk = type.getPrimaryKey();
		return get(pk == null ? "id" : pk.getName());
	}

	public Object getParent() {
		return parent;
	}

	void setParent(Object parent) {
		this.parent = parent;
	}
}
