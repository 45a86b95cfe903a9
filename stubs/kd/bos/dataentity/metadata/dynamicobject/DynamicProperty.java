// Stand-in for the platform's kd.bos.dataentity.metadata.dynamicobject.DynamicProperty: the base of every property class; reads its value from a row by name.
package kd.bos.dataentity.metadata.dynamicobject;

import java.util.Locale;

import kd.bos.dataentity.entity.DynamicObject;
import kd.bos.dataentity.entity.LocaleString;
import kd.bos.dataentity.metadata.IDataEntityProperty;

public class DynamicProperty implements IDataEntityProperty {

	private String name;

	private LocaleString displayName;

	protected Class<?> propertyType;

	@Override
	public String getName() {
		return name;
	}

	/** Names are kept in lower case, as rows and the print engine look them up. */
	public void setName(String name) {
		this.name = name.toLowerCase(Locale.ENGLISH);
	}

	public LocaleString getDisplayName() {
		return displayName;
	}

	public void setDisplayName(LocaleString displayName) {
		this.displayName = displayName;
	}

	@Override
	public Class<?> getPropertyType() {
		return propertyType;
	}

	public void setPropertyType(Class<?> propertyType) {
		this.propertyType = propertyType;
	}

	@Override
	public Object getValue(DynamicObject obj) {
		return obj.get(name);
	}

	@Override
	public Object getValueFast(DynamicObject obj) {
		return obj.get(name);
	}
}
