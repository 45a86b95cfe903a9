// Stand-in for the platform's kd.bos.entity.EntityMetadataCache: an in-memory registry the host fills with entity types (by name and id) and plug-in scripts (by name).
package kd.bos.entity;

import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

public class EntityMetadataCache {

	private static final Map<String, MainEntityType> BY_NAME = new ConcurrentHashMap<>();

	private static final Map<String, MainEntityType> BY_ID = new ConcurrentHashMap<>();

	private static final Map<String, String> SCRIPTS = new ConcurrentHashMap<>();

	private EntityMetadataCache() {
	}

	public static void register(String id, MainEntityType type) {
		BY_NAME.put(type.getName(), type);
		BY_ID.put(id, type);
	}

	public static void registerPluginScript(String name, String script) {
		SCRIPTS.put(name, script);
	}

	/** Null for an unknown name. */
	public static MainEntityType getDataEntityType(String number) {
		return number == null ? null : BY_NAME.get(number);
	}

	public static MainEntityType getDataEntityTypeById(String id) {
		return id == null ? null : BY_ID.get(id);
	}

	public static String getPluginScripts(String name) {
		return name == null ? null : SCRIPTS.get(name);
	}
}
