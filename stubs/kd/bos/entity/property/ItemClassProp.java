// Stand-in for the platform's kd.bos.entity.property.ItemClassProp: an item class field: its value is the key of a row of the base data type named in another column.
package kd.bos.entity.property;

public class ItemClassProp extends BasedataProp {

	private String typePropName;

	public String getTypePropName() {
		return typePropName;
	}

	public void setTypePropName(String typePropName) {
		this.typePropName = typePropName;
	}
}
