// Stand-in for the platform's kd.bos.entity.property.DecimalProp: a decimal field (values BigDecimal).
package kd.bos.entity.property;

import java.math.BigDecimal;

public class DecimalProp extends FieldProp {

	{
		propertyType = BigDecimal.class;
	}
}
