/*
 * Holds a report's data sets in one list, in the order they were added. Each add, insert, removal,
 * rename, realias and parameter edit is announced to property change listeners through a single
 * PropertyChangeSupport. Every mutator first changes the list or the data set and then calls fire.
 * While setListenerUseful(false) is in force, fire drops the events, so a caller can make a batch
 * of changes without notifications. The lookups by name, alias and type all scan this same list.
 */
package com.dornemex.bos.ctrl.reportone.r1.common.designercore.data;

import java.beans.PropertyChangeEvent;
import java.beans.PropertyChangeListener;
import java.beans.PropertyChangeSupport;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

/**
 * Keeps the data sets of a report in the order they were added and tells the listeners of each
 * change while the listeners are switched on.
 */
public abstract class AbstractR1DataManager implements IR1DataManager {

	/**
	 * The data source name the runtime reserves for system variables.
	 */
	private static final String KEY_WORD_CONTEXT = "context";

	/**
	 * Insertion order is kept here, so getDataExtends and getAllDataExtends return data sets in
	 * the order they were added or inserted.
	 */
	private final List<DataExtend> dataExtends = new ArrayList<DataExtend>();

	private final PropertyChangeSupport changeSupport = new PropertyChangeSupport(this);

	/**
	 * When false, fire sends nothing, and events dropped meanwhile are not sent later when
	 * listening is switched back on.
	 */
	private boolean listenerUseful = true;

	public boolean isSupportSystemParams() {
		return true;
	}

	public void addPropertyChangeListener(PropertyChangeListener listener) {
		changeSupport.addPropertyChangeListener(listener);
	}

	public void removePropertyChangeListener(PropertyChangeListener listener) {
		changeSupport.removePropertyChangeListener(listener);
	}

	public void setListenerUseful(boolean useful) {
		listenerUseful = useful;
	}

	/**
	 * The old value is null for adds, inserts, realias and edits, and the new value is null for
	 * removals, so listeners read whichever side the kind fills.
	 */
	private void fire(String kind, Object oldValue, Object newValue) {
		if (listenerUseful) {
			changeSupport.firePropertyChange(new PropertyChangeEvent(this, kind, oldValue, newValue));
		}
	}

	/**
	 * Skips the data set passed in (by identity), so checking a data set's own current name while
	 * it is edited is not a clash. A null name never matches.
	 */
	public boolean isNameExist(String name, DataExtend dataExtend) {
		for (DataExtend ext : dataExtends) {
			if (ext != dataExtend && name != null && name.equals(ext.getName())) {
				return true;
			}
		}
		return false;
	}

	public boolean isNameKeyWord(String name) {
		return KEY_WORD_CONTEXT.equals(name);
	}

	public boolean isAliasExist(String alias, DataExtend dataExtend) {
		for (DataExtend ext : dataExtends) {
			if (ext != dataExtend && alias != null && alias.equals(ext.getAlias())) {
				return true;
			}
		}
		return false;
	}

	public void addData(DataExtend dataExtend, Object data) {
		dataExtends.add(dataExtend);
		fire(ADD, null, dataExtend);
	}

	/**
	 * The index must lie between 0 and the current size, or ArrayList throws
	 * IndexOutOfBoundsException before any event is sent.
	 */
	public void insertData(int index, DataExtend dataExtend, Object data) {
		dataExtends.add(index, dataExtend);
		fire(INSERT, null, dataExtend);
	}

	/**
	 * Removal uses DataExtend equality, which is identity since DataExtend does not override
	 * equals. An unknown data set changes nothing and fires nothing.
	 */
	public void remveData(DataExtend dataExtend) {
		if (dataExtends.remove(dataExtend)) {
			fire(DELETE, dataExtend, null);
		}
	}

	/**
	 * The name is set before firing, so listeners already see newName on the data set and get
	 * oldName as the event's old value.
	 */
	public void renameData(DataExtend dataExtend, String oldName, String newName) {
		dataExtend.setName(newName);
		fire(RENAME, oldName, dataExtend);
	}

	public void realiasData(DataExtend dataExtend) {
		fire(REALIAS, null, dataExtend);
	}

	/**
	 * The event kind is the data set's own name rather than a fixed kind, so listeners pick out
	 * parameter edits by that name.
	 */
	public void editDataParam(DataExtend dataExtend) {
		fire(dataExtend.getName(), null, dataExtend);
	}

	/**
	 * A new array on each call, so changing it leaves the list untouched.
	 */
	public DataExtend[] getDataExtends() {
		return dataExtends.toArray(new DataExtend[0]);
	}

	/**
	 * Compares dsType exactly and keeps list order. A null types array makes Arrays.asList throw
	 * NullPointerException.
	 */
	public DataExtend[] getAllDataExtends(String[] types) {
		List<String> typeList = Arrays.asList(types);
		List<DataExtend> result = new ArrayList<DataExtend>();
		for (DataExtend ext : dataExtends) {
			if (typeList.contains(ext.getDsType())) {
				result.add(ext);
			}
		}
		return result.toArray(new DataExtend[0]);
	}

	/**
	 * The data set of exactly this name, or null.
	 */
	public DataExtend getDataExtend(String extendName) {
		// The first match in list order wins; data sets with a null name are skipped.
		for (DataExtend ext : dataExtends) {
			if (ext.getName() != null && ext.getName().equals(extendName)) {
				return ext;
			}
		}
		return null;
	}
}
