// Stand-in for the platform's kd.bos.entity.BasedataEntityType: a base data type naming its name and number properties.
package kd.bos.entity;

import kd.bos.dataentity.entity.LocaleString;

public class BasedataEntityType extends MainEntityType {

	private String nameProperty = "name";

	private String numberProperty = "number";

	private LocaleString displayName;

	public BasedataEntityType(String name) {
		super(name);
	}

	public String getNameProperty() {
		return nameProperty;
	}

	public void setNameProperty(String nameProperty) {
		this.nameProperty = nameProperty;
	}

	public String getNumberProperty() {
		return numberProperty;
	}

	public void setNumberProperty(String numberProperty) {
		this.numberProperty = numberProperty;
	}

	public LocaleString getDisplayName() {
		return displayName;
	}

	public void setDisplayName(LocaleString displayName) {
		this.displayName = displayName;
	}
}
