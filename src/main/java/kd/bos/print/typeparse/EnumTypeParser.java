/*
 * Replaces the stored combo values in data rows with their display names. Scanning keeps each
 * combo field's item list under its qualified name. Consuming follows that name through the row,
 * across entry rows and into basedata objects, and overwrites each value in place with the
 * matching item names.
 */
package kd.bos.print.typeparse;

import java.util.ArrayList;
import java.util.List;
import java.util.Objects;
import java.util.Set;

import kd.bos.dataentity.entity.DynamicObject;
import kd.bos.dataentity.entity.DynamicObjectCollection;
import kd.bos.dataentity.metadata.IDataEntityProperty;
import kd.bos.dataentity.metadata.IDataEntityType;
import kd.bos.dataentity.metadata.dynamicobject.DynamicObjectType;
import kd.bos.entity.BasedataEntityType;
import kd.bos.entity.ValueMapItem;
import kd.bos.entity.property.ComboProp;
import kd.bos.entity.property.ItemClassTypeProp;
import kd.bos.logging.Log;
import kd.bos.logging.LogFactory;

import org.apache.commons.lang.StringUtils;

/**
 * <p>
 * Title: 枚举值类型解析器
 * </p>
 */
public class EnumTypeParser extends AbstractTypeParser {

	private static Log log = LogFactory.getLog(EnumTypeParser.class);

	protected EnumTypeParser(DynamicObjectType dt, Set<String> targetFields, Class<?>... clazz) {
		super(dt, targetFields, clazz);
	}

	@SuppressWarnings("unchecked")
	@Override
	public void recordParseMsg(String propQulifiedName, IDataEntityProperty prop) {
		// Item-class type combos are skipped even when they match the ComboProp target class, so
		// they never reach itemMap.
		if (prop instanceof ComboProp && !(prop instanceof ItemClassTypeProp)) {
			itemMap.put(propQulifiedName, ((ComboProp<Object>) prop).getComboItems());
		}
	}

	@Override
	public void consumeParseMsg(String propQulifiedName, String curKey, Object object) {
		// 默认解析目标数据是一个DynamicObject
		DynamicObject obj = (DynamicObject) object;
		IDataEntityType dataEntityType = obj.getDataEntityType();
		String entityName = dataEntityType.getName();
		// A PlainObject holds the qualified key as one flat property, so the whole key, dots
		// included, is read and written directly.
		if ("PlainObject".equals(entityName)) {
			String enumValue = obj.getString(curKey);
			String enumName = getEnumKeyByValue(propQulifiedName, enumValue);
			obj.set(curKey, enumName);
			return;
		}
		// 如果是"字段1.字段2"格式，则按照“.”分割查找对应值。
		// 如果有根据"."可以切分的字符串，则获取第一个元素字段1作为DynamicObject
		if (curKey.indexOf('.') == -1) {
			String enumValue = obj.getString(curKey);
			String enumName = getEnumKeyByValue(propQulifiedName, enumValue);
			obj.set(curKey, enumName);
		} else {

			// 截取字段前缀
			String mainPropName = StringUtils.substringBefore(curKey, ".");
			String subPropName = StringUtils.substringAfter(curKey, ".");
			Object element = obj.get(mainPropName);
			if (element instanceof DynamicObjectCollection) {
				// 查找子实体的每个数据行
				DynamicObjectCollection entry = obj.getDynamicObjectCollection(mainPropName);
				for (DynamicObject entryRowObj : entry) {
					consumeParseMsg(propQulifiedName, subPropName, entryRowObj);
				}
			} else if (element instanceof DynamicObject) {
				// 如果关联字段 是基础资料类型
				// 递归查找该基础资料DynamicObject
				DynamicObject baseData = (DynamicObject) element;
				// Only basedata objects are descended into; any other nested object keeps its
				// value unchanged.
				if (baseData.getDataEntityType() instanceof BasedataEntityType) {
					consumeParseMsg(propQulifiedName, subPropName, baseData);
				}
			}

		}
	}

	/**
	 * 通过枚举值获取枚举值对应的枚举名称
	 * 
	 * @param propName
	 *            属性名称
	 * @param value
	 *            枚举值
	 * @return 枚举名称
	 */
	private String getEnumKeyByValue(String propName, String value) {
		// A comma list of values maps to a comma list of names: with items A to Open and B to
		// Closed, the value B,A gives Open,Closed, in combo item order rather than input order.
		// Unmatched values and blank names are dropped, and an unknown field or a null value gives
		// an empty string.
		@SuppressWarnings("unchecked")
		List<ValueMapItem> comboItems = (List<ValueMapItem>) itemMap.get(propName);
		if (comboItems != null) {
			if (value != null) {
				String[] enumValues = { value };
				if (value.contains(",")) {
					enumValues = value.split(",");
				}
				List<String> values = new ArrayList<String>();
				for (ValueMapItem comboItem : comboItems) {
					for (int i = 0; i < enumValues.length; i++) {

						if (Objects.equals(enumValues[i], comboItem.getValue())) {
							String v = comboItem.getName().toString();
							if (StringUtils.isNotBlank(v)) {
								values.add(comboItem.getName().toString());
							}
						}
					}
				}
				return StringUtils.join(values.toArray(new String[values.size()]), ",");
			}
			log.debug("打印：名称为(" + propName + ")的枚举属性的值为Null, 请检查。");
		}
		return "";
	}
}
