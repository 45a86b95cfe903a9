package com.dornemex.bos.ctrl.reportone.r1.common.designercore.data;

import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.LinkedHashSet;
import java.util.Map;
import java.util.Set;

import kd.bos.entity.filter.FilterCondition;

/**
 * A data set of a report: an entity, an entry (child of parentName), a linked query entity, a
 * custom data source, the workflow or attachment data. dsType: "1" main, "2" entry, "7" query
 * entity, "9" linked entity, "8" workflow activity, or the names "workflow.approveline" and
 * "attachpanel".
 */
public class DataExtend {

	private String name;

	private String alias;

	private String info;

	private String dsType;

	private boolean mainDS;

	private String queryEntityId;

	private String parentName;

	private FilterCondition filterCondition;

	/**
	 * The map keeps put order, and putting a name again replaces its value in place.
	 */
	private final Map<String, DataParamSource> paramSources = new LinkedHashMap<String, DataParamSource>();

	/**
	 * A key that was never set reads as null.
	 */
	private final Map<String, Object> properties = new HashMap<String, Object>();

	/**
	 * The set keeps insertion order and ignores a field added twice.
	 */
	private final Set<String> usedFields = new LinkedHashSet<String>();

	/**
	 * This is null until set. The set is held as given, not copied.
	 */
	private Set<String> unionFields;

	public String getName() {
		return name;
	}

	public void setName(String name) {
		this.name = name;
	}

	public String getAlias() {
		return alias;
	}

	public void setAlias(String alias) {
		this.alias = alias;
	}

	public void setInfo(String info) {
		this.info = info;
	}

	public String getDsType() {
		return dsType;
	}

	public void setDsType(String dsType) {
		this.dsType = dsType;
	}

	public boolean isMainDS() {
		return mainDS;
	}

	public void setMainDS(boolean mainDS) {
		this.mainDS = mainDS;
	}

	public String getQueryEntityId() {
		return queryEntityId;
	}

	public void setQueryEntityId(String queryEntityId) {
		this.queryEntityId = queryEntityId;
	}

	/**
	 * The data set this entry belongs to; null for a data set of its own.
	 */
	public String getParentName() {
		return parentName;
	}

	public void setParentName(String parentName) {
		this.parentName = parentName;
	}

	public FilterCondition getFilterCondition() {
		return filterCondition;
	}

	public void setFilterCondition(FilterCondition filterCondition) {
		this.filterCondition = filterCondition;
	}

	/**
	 * The parameters by name, in the order they were put; the map is live.
	 */
	public Map<String, DataParamSource> getParamSources() {
		return paramSources;
	}

	public Object getProperty(String key) {
		return properties.get(key);
	}

	public void setProperty(String key, Object value) {
		properties.put(key, value);
	}

	public void addUsedField(String field) {
		usedFields.add(field);
	}

	/**
	 * The fields the template reads from this data set.
	 */
	public Set<String> getUsedFields() {
		return usedFields;
	}

	public Set<String> getUnionFields() {
		return unionFields;
	}

	public void setUnionFields(Set<String> unionFields) {
		// The set is stored by reference, so the caller's later changes show here.
		this.unionFields = unionFields;
	}
}
