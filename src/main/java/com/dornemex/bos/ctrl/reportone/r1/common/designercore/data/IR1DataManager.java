/*
 * Defines the data manager a designer uses to hold report data entries, each addressed through a
 * DataExtend. It adds, inserts, removes, renames and re-aliases entries, checks names and aliases
 * for clashes, and handles report parameters, data type icons and property change listeners.
 */
package com.dornemex.bos.ctrl.reportone.r1.common.designercore.data;

import java.beans.PropertyChangeListener;
import java.util.List;

import javax.swing.Icon;

public interface IR1DataManager {
	
	/**
	 * String keys named after the add, insert, delete, rename and realias operations of the
	 * mutating methods below.
	 */
	String ADD = "add";
	String INSERT = "insert";
	String DELETE = "delete";
	String RENAME = "rename";
	String REALIAS = "realias";
	
	String REPORT_PARAM = "report param";

	boolean isSupportReportParams();
	void setReportParams(List params);
	List getReportParams();
	
	boolean isSupportSystemParams();
	
	void addPropertyChangeListener(PropertyChangeListener listener);
	void removePropertyChangeListener(PropertyChangeListener listener);
	void setListenerUseful(boolean useful);
	
	Icon getDataTypeIcon(String type);
	
	boolean isNameExist(String name, DataExtend dataExtend);
	
	boolean isNameKeyWord(String name);
	
	boolean isAliasExist(String alias, DataExtend dataExtend);
	
	void addData(DataExtend dataExtend, Object data);
	
	void insertData(int index, DataExtend dataExtend, Object data);
	
	void remveData(DataExtend dataExtend);
	
	void renameData(DataExtend dataExtend, String oldName, String newName);
	
	void realiasData(DataExtend dataExtend);

	void editDataParam(DataExtend dataExtend);

	DataExtend[] getDataExtends();
	
	DataExtend[] getAllDataExtends(String[] types); 
	
	DataExtend getDataExtend(String extendName);
}
