/*
 * Base page container whose two offsets are fixed at zero, with a string-keyed map of extra
 * properties that is created lazily.
 */
package com.dornemex.bos.ctrl.reportone.r1.common.designercore.model;

import com.dornemex.bos.ctrl.reportone.r1.common.designercore.element.AbstractNormalContainer;

import java.util.HashMap;

public abstract class AbstractR1Page extends AbstractNormalContainer implements
		IR1Page {
	
	private HashMap _extProperty;
	
	public int getXLom() {
		return 0;
	}

	public int getYLom() {
		return 0;
	}
	
	/**
	 * The map is created on the first set or get, so a key that was never set reads as null.
	 */
	private HashMap getExtProStore(){
		if(_extProperty == null)
			_extProperty = new HashMap();
		return _extProperty;
	}
	
	public void setExtendProperty(String key,Object value){
		getExtProStore().put(key, value);
	}
	public Object getExtendProperty(String key){
		return getExtProStore().get(key);
	}
	
}
