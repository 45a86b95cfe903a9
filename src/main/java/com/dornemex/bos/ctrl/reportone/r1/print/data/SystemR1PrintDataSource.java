/*
 * Mutable bean filled through setters before it is passed to a provider's getData. Only params is
 * created up front, so every other getter returns null until its setter is called. Parameters keep
 * the order they were added, and getAssociateParameter and getLogString both read them in that
 * order.
 */
package com.dornemex.bos.ctrl.reportone.r1.print.data;

import java.util.ArrayList;
import java.util.List;
import java.util.Set;

import kd.bos.entity.filter.FilterCondition;

/**
 * What a data provider is asked for: one data source of a template, with the fields the template
 * reads, its sort keys, filter, parent and parameters.
 */
public class SystemR1PrintDataSource {

	private String id;

	private String dsType;

	private String queryEntityId;

	private String reference;

	/**
	 * The list is stored as given, so the caller's later changes to it show here.
	 */
	private List<R1PrintDataSortItem> sortFields;

	private Set<String> usedFields;

	private Set<String> unionFields;

	private FilterCondition filterCondition;

	/**
	 * addParam keeps duplicates; the same parameter added twice appears twice.
	 */
	private final List<SystemR1PrintDataParameter> params = new ArrayList<SystemR1PrintDataParameter>();

	public String getId() {
		return id;
	}

	public void setId(String id) {
		this.id = id;
	}

	public String getDsType() {
		return dsType;
	}

	public void setDsType(String dsType) {
		this.dsType = dsType;
	}

	public String getQueryEntityId() {
		return queryEntityId;
	}

	public void setQueryEntityId(String queryEntityId) {
		this.queryEntityId = queryEntityId;
	}

	public void setReference(String reference) {
		this.reference = reference;
	}

	public List<R1PrintDataSortItem> getSortFields() {
		return sortFields;
	}

	public void setSortFields(List<R1PrintDataSortItem> sortFields) {
		this.sortFields = sortFields;
	}

	public Set<String> getUsedFields() {
		return usedFields;
	}

	public void setUsedFields(Set<String> usedFields) {
		this.usedFields = usedFields;
	}

	public void setUnionFields(Set<String> unionFields) {
		this.unionFields = unionFields;
	}

	public void setFilterCondition(FilterCondition filterCondition) {
		this.filterCondition = filterCondition;
	}

	public void addParam(SystemR1PrintDataParameter param) {
		params.add(param);
	}

	/**
	 * The first parameter that follows a master data source, or null.
	 */
	public SystemR1PrintDataParameter getAssociateParameter() {
		// With several master-bound parameters, only the first in order is returned. Constant
		// parameters, with a null associateSource, are skipped.
		for (SystemR1PrintDataParameter p : params) {
			if (p.getAssociateSource() != null) {
				return p;
			}
		}
		return null;
	}

	/**
	 * params prints through the list's and each parameter's toString, e.g. "[pid<head.id=5]" for
	 * one master-bound parameter.
	 */
	public String getLogString() {
		return "DataSource: " + id + ", type: " + dsType + ", entity: " + queryEntityId + ", params: " + params;
	}
}
