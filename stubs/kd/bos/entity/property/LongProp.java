// Stand-in for the platform's kd.bos.entity.property.LongProp: a long integer field (values Long).
package kd.bos.entity.property;

public class LongProp extends FieldProp {

	{
		propertyType = Long.class;
	}
}
