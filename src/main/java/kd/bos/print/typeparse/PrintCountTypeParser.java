/*
 * Adds one to the print-count fields of a row. Unlike the other parsers it scans in its
 * constructor, and it records only the top-level fields of a main entity type whose property
 * matches a target class. Consuming follows the same dotted-path route as the enum parser and
 * increments each value in place.
 */
package kd.bos.print.typeparse;

import java.util.Set;

import kd.bos.dataentity.entity.DynamicObject;
import kd.bos.dataentity.entity.DynamicObjectCollection;
import kd.bos.dataentity.metadata.IDataEntityProperty;
import kd.bos.dataentity.metadata.IDataEntityType;
import kd.bos.dataentity.metadata.clr.DataEntityPropertyCollection;
import kd.bos.dataentity.metadata.dynamicobject.DynamicObjectType;
import kd.bos.entity.BasedataEntityType;
import kd.bos.entity.MainEntityType;

import org.apache.commons.lang.StringUtils;

/**
 * <p>
 * Title: 打印次数解析
 * </p>
 *
 */
public class PrintCountTypeParser extends AbstractTypeParser {

	protected PrintCountTypeParser( DynamicObjectType dt, Set<String> targetFields,  Class<?>... clazz) {
		super(dt, targetFields, clazz);
		// Because the scan runs here, itemMap is already filled when the factory returns this
		// parser.
		scanTypeFields();
	}

	@Override
	public void recordParseMsg(String propQulifiedName, IDataEntityProperty prop) {
		itemMap.put(propQulifiedName, propQulifiedName);

	}

	@Override
	public void consumeParseMsg(String propQulifiedName, String curKey, Object object) {
		// 默认解析目标数据是一个DynamicObject
		DynamicObject obj = (DynamicObject) object;


		// 如果是"字段1.字段2"格式，则按照“.”分割查找对应值。
		// 如果有根据"."可以切分的字符串，则获取第一个元素字段1作为DynamicObject
		if (curKey.indexOf('.') == -1) {
			// The stored count is read as a Long and written back plus one, e.g. 2 becomes 3.
			Long printCount = obj.getLong(curKey);
			obj.set(curKey, printCount+1);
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
				if (baseData.getDataEntityType() instanceof BasedataEntityType) {
					consumeParseMsg(propQulifiedName, subPropName, baseData);
				}
			}

		}
	}
	
	@Override
	protected void scanTypeFields(IDataEntityType entityType, String prefix, int level) {
		// Only a MainEntityType is scanned; any other root type records nothing.
		if (!(entityType instanceof MainEntityType)) {
			return;
		}
		DataEntityPropertyCollection properties = entityType.getProperties();
		//每次重新加载到下一层级的目标字段，需要重新记录propName
		String propName = null;
		//实体类型下所有字段
		for (IDataEntityProperty prop : properties) {
			propName = prop.getName();
			//1. 记录值符合 当前解析器的内容
			if (isInstanceOf(prop)) {
				// There is no descent into entries or basedata, and the prefix from
				// scanTypeFields() is empty, so the keys are bare field names.
				String newPrefix = prefix + propName;
				recordParseMsgWhenMeetTarget(newPrefix, prop);
			}
		}
	}
}
