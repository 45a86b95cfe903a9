// Stand-in for the platform's kd.bos.metadata.dao.MetadataDao: an in-memory registry of print templates the host fills (number -> id -> PrintMetadata).
package kd.bos.metadata.dao;

import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

import kd.bos.metadata.form.PrintMetadata;

public class MetadataDao {

	private static final Map<String, String> IDS = new ConcurrentHashMap<>();

	private static final Map<String, PrintMetadata> METAS = new ConcurrentHashMap<>();

	private MetadataDao() {
	}

	public static void register(String number, String id, PrintMetadata meta) {
		IDS.put(number, id);
		METAS.put(id, meta);
	}

	/** Null for an unknown number. */
	public static String getIdByNumber(String number, MetaCategory category) {
		return IDS.get(number);
	}

	/** Null for an unknown id. */
	public static Object readRuntimeMeta(String id, MetaCategory category) {
		return id == null ? null : METAS.get(id);
	}
}
