/*
 * Records each target field's display name as text and, when consuming, appends that name to the
 * list of strings passed in as the row object.
 */
package kd.bos.print.typeparse;

import java.util.List;
import java.util.Set;

import kd.bos.dataentity.metadata.IDataEntityProperty;
import kd.bos.dataentity.metadata.dynamicobject.DynamicObjectType;
import kd.bos.dataentity.metadata.dynamicobject.DynamicProperty;

/**
 * <p>
 * Title: 单据显示名称解析器
 * </p>
 */
public class DisplayNameTypeParser extends AbstractTypeParser {

	protected DisplayNameTypeParser(DynamicObjectType dt, Set<String> targetFields, Class<?>... clazz) {
		super(dt, targetFields, clazz);
	}

	@Override
	public void recordParseMsg(String propQulifiedName, IDataEntityProperty prop) {
		// Assumes every matched property is a DynamicProperty; any other kind fails the cast.
		itemMap.put(propQulifiedName, ((DynamicProperty) prop).getDisplayName().toString());
	}

	@Override
	public void consumeParseMsg(String propQulifiedName, String curKey, Object obj) {
		Object object = itemMap.get(propQulifiedName);
		String s = object.toString();
		@SuppressWarnings("unchecked")
		List<String> nameList = (List<String>) obj;
		nameList.add(s);
	}
}
