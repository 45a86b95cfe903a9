/*
 * Base for parsers that walk an entity type's fields, record facts about fields of the target
 * property classes, and later apply those facts to data rows. A caller first runs scanTypeFields,
 * which descends the root type, its entries and referenced basedata types, and passes each
 * matching qualified field name to recordParseMsg; subclasses decide what goes into itemMap.
 * processTypeField then keeps only the recorded keys that a print actually uses and calls
 * consumeParseMsg once per shared key on each row.
 */
package kd.bos.print.typeparse;

import java.util.HashMap;
import java.util.HashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;

import kd.bos.dataentity.entity.DynamicObject;
import kd.bos.dataentity.metadata.IDataEntityProperty;
import kd.bos.dataentity.metadata.IDataEntityType;
import kd.bos.dataentity.metadata.clr.DataEntityPropertyCollection;
import kd.bos.dataentity.metadata.dynamicobject.DynamicObjectType;
import kd.bos.entity.EntityMetadataCache;
import kd.bos.entity.MainEntityType;
import kd.bos.entity.property.BasedataProp;
import kd.bos.entity.property.EntryProp;
import kd.bos.entity.property.FlexProp;
import kd.bos.entity.property.ItemClassProp;
import kd.bos.entity.property.SubEntryProp;

/**
 * <p>
 * Title: 类型解析抽象类
 * </p>
 */
public abstract class AbstractTypeParser {

	/**
	 * Keyed by qualified field name such as entry.qty; subclasses choose the value type, and
	 * processTypeField does nothing while the map is empty.
	 */
	protected Map<String, Object> itemMap = new HashMap<>();

	protected DynamicObjectType dt;

	protected Class<?>[] clazzes;

	protected Set<String> targetFields;

	/**
	 * 抽象类型解析器构造函数
	 * 
	 * @param dt
	 *            根实体类型
	 * @param targetFields
	 *            过滤字段
	 * @param clazz
	 *            目标类型
	 */
	protected AbstractTypeParser(DynamicObjectType dt, Set<String> targetFields, Class<?>... clazz) {
		super();
		this.dt = dt;
		this.clazzes = clazz;
		this.targetFields = targetFields;
	}

	/**
	 * 子实现重新定义将哪些信息记录到ItemMap中 如：Map<字段1,combo值> Map<字段2，name>...
	 * 
	 * @param propQulifiedName
	 * @param prop
	 */
	public abstract void recordParseMsg(String propQulifiedName, IDataEntityProperty prop);

	/**
	 * 子类实现重新定义数据行处理器拿到放在itemMap中的值做什么使用 如：根据combo值得到对应的NAME。根据字段获得name
	 * 
	 * @param propQulifiedName
	 * @param curKey
	 * @param obj
	 */
	public abstract void consumeParseMsg(String propQulifiedName, String curKey, Object obj);

	/**
	 * 添加解析信息
	 * 
	 * @param itemMap
	 *            待添加的解析信息
	 */
	public void setItemMap(Map<String, Object> itemMap) {
		this.itemMap = itemMap;
	}

	/**
	 * 扫描X种类型字段,并将信息记录到itemMap
	 */
	public void scanTypeFields() {
		scanTypeFields(dt, "");
	}

	/**
	 * 扫描X种类字段
	 */
	protected void scanTypeFields(IDataEntityType entityType, String puffix) {
		scanTypeFields(entityType, puffix, 1);
	}

	/**
	 * 扫描X类型字段
	 * 
	 * @param entityType
	 * @param prefix
	 * @param level
	 */
	protected void scanTypeFields(IDataEntityType entityType, String prefix, int level) {
		// level is 1 when scanning starts from the root type, so only three levels are scanned:
		// for example root fields at 1, entry fields at 2 and basedata fields inside the entry at
		// 3. Anything reached from level 3 is skipped.
		if (null == entityType || level >= 4) {
			return;
		}
		DataEntityPropertyCollection properties = entityType.getProperties();
		//每次重新加载到下一层级的目标字段，需要重新记录propName
		String propName = null;
		//实体类型下所有字段
		for (IDataEntityProperty prop : properties) {
			//当前字段名
			propName = prop.getName();
			//当前字段前缀（如来源没有设置前缀，则默认为空）
			String newPrefix = prefix + propName;
			//1. 过滤字段
			if (isUseFieldWithPrefix(newPrefix)) {
				// Sub-entry fields are prefixed with the sub-entry's own name only, not the full
				// path, so a sub-entry sub under entry e yields keys like sub.f rather than
				// e.sub.f.
				if (prop instanceof SubEntryProp) {
					scanTypeFields(((EntryProp<?>) prop).getDynamicCollectionItemPropertyType(), propName + ".",
							level + 1);
				}
				// Entry fields are scanned under the full path, e.g. entry.qty; the entry property
				// itself still goes through the checks below.
				if (prop instanceof EntryProp) {
					scanTypeFields(((EntryProp<?>) prop).getDynamicCollectionItemPropertyType(), newPrefix + ".",
							level + 1);
				}
				// An item-class field that matches a target class is recorded twice, under
				// path.number and path.name, both times with the item-class property itself.
				if (prop instanceof ItemClassProp && isInstanceOf(prop)) {
					recordParseMsgWhenMeetTarget(newPrefix + ".number", prop);
					recordParseMsgWhenMeetTarget(newPrefix + ".name", prop);
					//2. 基础资料不记录自身而把number和name作为目标进行记录
				} else if (prop instanceof BasedataProp && !(prop instanceof FlexProp)) {
					MainEntityType baseType = EntityMetadataCache
							.getDataEntityType(((BasedataProp) prop).getComplexType().getName());
					//基础资料类型内部的其他字段
					if (baseType != null) {
						scanTypeFields(baseType, newPrefix + ".", level + 1);
					}
				} else {
					//3.1 记录值符合 当前解析器的内容
					if (isInstanceOf(prop)) {
						recordParseMsgWhenMeetTarget(newPrefix, prop);
					}
				}
			}
		}
	}

	/**
	 * 是否使用字段根据前缀
	 * 
	 * @param prefix
	 */
	protected boolean isUseFieldWithPrefix(String prefix) {
		// Hook for subclasses to filter fields by qualified path; the default keeps every field.
		return true;
	}

	/**
	 * 当属性符合目标的时候记录
	 * 
	 * @param field
	 *            字段
	 * @param prop
	 *            属性
	 */
	protected void recordParseMsgWhenMeetTarget(String field, IDataEntityProperty prop) {
		recordParseMsg(field, prop);
	}

	/**
	 * 判断字段是否为目标类型
	 * 
	 * @param prop
	 *            字段
	 * @return 是否为目标类型
	 */
	protected boolean isInstanceOf(IDataEntityProperty prop) {
		// True when prop is an instance of any configured class; with an empty class list nothing
		// matches.
		for (Class<?> clazz : clazzes) {
			if (clazz.isInstance(prop)) {
				return true;
			}
		}
		return false;
	}

	/**
	 * 处理DynamicObject类型的属性
	 * @param obj
	 * @param usedFields 过滤字段
	 */
	public void processTypeField(DynamicObject obj, Set<String> usedFields) {
		// The cast selects the Object overload so this method does not call itself.
		processTypeField((Object)obj,usedFields);
	}
	
	/**
	 * 处理DynamicObject类型的属性
	 * 
	 * @param obj
	 * @param usedFields
	 *            过滤字段
	 */
	public void processTypeField(Object obj, Set<String> usedFields) {

		//当前被使用字段（可能是普通字段，也可能是包含“.”的字段）
		if (obj == null || usedFields == null || usedFields.isEmpty()) {
			return;
		}
		//当前解析器关注的字段
		if (itemMap.isEmpty()) {
			return;
		}
		
		// getTypeFields returns a fresh copy, so retainAll narrows only this local set and leaves
		// itemMap intact.
		Set<String> keySet = getTypeFields();
		//当前解析器关注的字段包含当前需要检测的字段
		keySet.retainAll(usedFields);
		if (keySet.size() > 0) {
			keySet.forEach(usedEnumField ->{
				// The used field name serves both as the itemMap key and as the path into obj.
				consumeParseMsg(usedEnumField, usedEnumField,obj);
			});
		}
	}

	/**
	 * 处理DynamicObject类型的属性
	 * 
	 * @param objs
	 * @param usedEnumFields
	 *            过滤字段
	 */
	public void processTypeField(List<DynamicObject> objs, Set<String> usedEnumFields) {
		if (objs == null || objs.isEmpty()) {
			return;
		}
		for (DynamicObject dynObj : objs) {
			processTypeField(dynObj, usedEnumFields);
		}
	}

	/**
	 * 获取X种类型字段
	 * 
	 * @return X种类型字段
	 */
	public Set<String> getTypeFields() {
		Set<String> keySet = new HashSet<>();
		keySet.addAll(itemMap.keySet());
		return keySet;
	}

	public Class<?>[] getClazz() {
		return clazzes;
	}

	public void setClazz(Class<?>[] clazz) {
		this.clazzes = clazz;
	}

	public Map<String, Object> getItemMap() {
		return itemMap;
	}

	public DynamicObjectType getDt() {
		return dt;
	}

	public void setDt(DynamicObjectType dt) {
		this.dt = dt;
	}

}
