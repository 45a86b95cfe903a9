// Stand-in for the platform's kd.bos.entity.MainEntityType: the type of a bill or base data, holding its entries.
package kd.bos.entity;

import java.util.LinkedHashMap;
import java.util.Map;

import kd.bos.dataentity.metadata.IDataEntityProperty;
import kd.bos.entity.property.EntryProp;

public class MainEntityType extends EntityType {

	private String mainOrg;

	public MainEntityType(String name) {
		super(name);
	}

	/** This type and every entry and sub-entry type under it, by name. */
	public Map<String, EntityType> getAllEntities() {
		Map<String, EntityType> all = new LinkedHashMap<>();
		collect(this, all);
		return all;
	}

	private static void collect(EntityType type, Map<String, EntityType> all) {
		all.put(type.getName(), type);
		for (IDataEntityProperty p : type.getProperties()) {
			if (p instanceof EntryProp) {
				collect(((EntryProp<?>) p).getDynamicCollectionItemPropertyType(), all);
			}
		}
	}

	public String getMainOrg() {
		return mainOrg;
	}

	public void setMainOrg(String mainOrg) {
		this.mainOrg = mainOrg;
	}
}
