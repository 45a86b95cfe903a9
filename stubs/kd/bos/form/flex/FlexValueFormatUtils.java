// Stand-in for the platform's kd.bos.form.flex.FlexValueFormatUtils: the display text of a flex field on a report.
package kd.bos.form.flex;

import java.util.StringJoiner;

import kd.bos.dataentity.entity.DynamicObject;
import kd.bos.dataentity.metadata.IDataEntityProperty;
import kd.bos.entity.property.FlexProp;

public class FlexValueFormatUtils {

	private FlexValueFormatUtils() {
	}

	/** The flex value of the row as text: a flex row gives its dimension values (all but its key) joined by ";". */
	public static String getReportDisplayValue(DynamicObject row, FlexProp prop) {
		Object v = prop.getValue(row);
		if (!(v instanceof DynamicObject)) {
			return v == null ? "" : v.toString();
		}
		DynamicObject flex = (DynamicObject) v;
		StringJoiner text = new StringJoiner(";");
		for (IDataEntityProperty p : flex.getDynamicObjectType().getProperties()) {
			Object d = p.getValue(flex);
			if (d != null && p != flex.getDynamicObjectType().getPrimaryKey()) {
				text.add(d.toString());
			}
		}
		return text.toString();
	}
}
