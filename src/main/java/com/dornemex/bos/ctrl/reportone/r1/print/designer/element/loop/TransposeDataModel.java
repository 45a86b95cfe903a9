/*
 * Holds the settings for transposing: a data source name, the fields to transpose and a flag to
 * exclude zeros. The settings count as valid only when there is at least one field.
 */
package com.dornemex.bos.ctrl.reportone.r1.print.designer.element.loop;

import com.dornemex.bos.ctrl.reportone.r1.common.designercore.data.Field;

/**
 *  逆置的参数模型
 */
public class TransposeDataModel {

	private String _ds;
	private Field[] _transposeFields;
	private boolean _exceptZero;
	
	public boolean isValid(){
		// A null or empty field array counts as invalid.
		return _transposeFields != null && _transposeFields.length > 0;
	}
	
	public Field[] getTransposeFields() {
		return _transposeFields;
	}

	public void setTransposeFields(Field[] _transposeFields) {
		this._transposeFields = _transposeFields;
	}

	public boolean isExceptZero() {
		return _exceptZero;
	}

	public void setExceptZero(boolean exceptZero) {
		this._exceptZero = exceptZero;
	}

	/**
	 * The copy gets a new array, so changing the copy's array leaves this one alone, but the Field
	 * objects inside are shared. A null array stays null in the copy.
	 */
	public TransposeDataModel cloneMe() {
		TransposeDataModel model = new TransposeDataModel();
		if(this._transposeFields != null) {
			Field[] fields = new Field[this._transposeFields.length];
			for(int idx = 0; idx < fields.length; idx ++)
				fields[idx] = this._transposeFields[idx]; 
			model.setTransposeFields(fields);
		}
		model.setExceptZero(this._exceptZero);
		model.setDs(this._ds);
		
		return model;
	}
	
	public void setDs(String ds) {
		this._ds= ds;
	}
	
	public String getDs() {
		return _ds;
	}
}
