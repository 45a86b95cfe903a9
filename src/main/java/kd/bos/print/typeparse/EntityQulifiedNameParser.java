/*
 * Collects the qualified names of all matching fields into nameSet rather than itemMap; callers
 * read them through getNameSet or have them copied into a set of their own.
 */
package kd.bos.print.typeparse;

import java.util.HashSet;
import java.util.Set;

import kd.bos.dataentity.metadata.IDataEntityProperty;
import kd.bos.dataentity.metadata.dynamicobject.DynamicObjectType;

/**
 * <p>
 * Title: 单据字段全局名称解析器
 * </p>
 */
public class EntityQulifiedNameParser extends AbstractTypeParser {

	private Set<String> nameSet = new HashSet<>();

	protected EntityQulifiedNameParser(DynamicObjectType dt, Set<String> targetFields, Class<?>... clazz) {
		super(dt, targetFields, clazz);
		nameSet = new HashSet<>();
	}

	@Override
	public void recordParseMsg(String propQulifiedName, IDataEntityProperty prop) {
		nameSet.add(propQulifiedName);
	}

	@Override
	public void consumeParseMsg(String propQulifiedName, String curKey, Object obj) {
		
		@SuppressWarnings("unchecked")
		Set<String> usedSet = (Set<String>) obj;
		usedSet.addAll(nameSet);	
		
	}

	public Set<String> getNameSet() {
		return nameSet;
	}
}
