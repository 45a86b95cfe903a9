// Stand-in for the platform's kd.bos.entity.property.ComboProp: a combo field: its stored text is one or more item values, comma-separated.
package kd.bos.entity.property;

import java.util.List;

import kd.bos.entity.ValueMapItem;

public class ComboProp<T> extends FieldProp {

	{
		propertyType = String.class;
	}

	private List<ValueMapItem> comboItems;

	public List<ValueMapItem> getComboItems() {
		return comboItems;
	}

	public void setComboItems(List<ValueMapItem> comboItems) {
		this.comboItems = comboItems;
	}
}
