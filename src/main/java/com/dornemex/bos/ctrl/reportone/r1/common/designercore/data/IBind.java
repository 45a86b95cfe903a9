/*
 * Describes a binding made of a data source, named by a string with a set of supported types, and
 * two fields, one bound and one shown.
 */
package com.dornemex.bos.ctrl.reportone.r1.common.designercore.data;

public interface IBind {
	
	IBindDataSource getDataSource();
	
	IBindField getBindField();
	
	IBindField getShowField();
	
	public interface IBindDataSource {
		void setDs(String ds);
		String getDs();
		boolean isTypeSupproted(String type);
		void setSupportedTypes(String[] types);

	}
	
	public interface IBindField {
		void setField(Field field);
		Field getField();
	}
}
