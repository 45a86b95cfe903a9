// Stand-in for the platform's kd.bos.entity.property.BasedataProp: a base data field: its value is a DynamicObject of the base data type.
package kd.bos.entity.property;

import kd.bos.entity.BasedataEntityType;

public class BasedataProp extends FieldProp {

	private BasedataEntityType complexType;

	public BasedataEntityType getComplexType() {
		return complexType;
	}

	public void setComplexType(BasedataEntityType complexType) {
		this.complexType = complexType;
	}

	/** The number of the base data type, by which EntityMetadataCache finds it. */
	public String getBaseEntityId() {
		return complexType.getName();
	}
}
