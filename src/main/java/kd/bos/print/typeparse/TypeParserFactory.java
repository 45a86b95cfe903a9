/*
 * Maps an integer parser kind to a parser configured for combo fields, text fields, every dynamic
 * property, or print-count fields.
 */
package kd.bos.print.typeparse;

import java.util.Set;

import kd.bos.dataentity.metadata.dynamicobject.DynamicObjectType;
import kd.bos.dataentity.metadata.dynamicobject.DynamicProperty;
import kd.bos.entity.property.ComboProp;
import kd.bos.entity.property.PrintCountProp;
import kd.bos.entity.property.TextProp;

/**
 * <p>
 * Title:类型解析器工厂
 * </p>
 */
public class TypeParserFactory {

	public static final int ENUM_TYPE = 1;

	public static final int NORMAL_TYPE = 2;

	public static final int NAME_PARSER = 3;

	public static final int PRINT_COUNT = 4;

	/**
	 * 工具类构造方法私有化
	 */
	private TypeParserFactory() {
		super();
	}

	/**
	 * 复杂的类型解析器需要新增type判断分支去实例化
	 * 
	 * @param type
	 * @param targetField
	 * @param dt
	 * @return AbstractTypeParser
	 */
	public static AbstractTypeParser getTypeParser(int type, Set<String> targetField, DynamicObjectType dt) {

		AbstractTypeParser parser = null;

		// Only the print-count parser has scanned its fields on return; for the others the caller
		// must run scanTypeFields before processTypeField has any keys to use. Any other type
		// returns null.
		switch (type) {
		case ENUM_TYPE:
			parser = new EnumTypeParser(dt, targetField, ComboProp.class);
			break;
		case NORMAL_TYPE:
			parser = new DisplayNameTypeParser(dt, targetField, TextProp.class);
			break;
		case NAME_PARSER:
			parser = new EntityQulifiedNameParser(dt, targetField, DynamicProperty.class);
			break;
		case PRINT_COUNT:
			parser = new PrintCountTypeParser(dt, targetField, PrintCountProp.class);
			break;
		default:
			break;
		}
		return parser;
	}
}
