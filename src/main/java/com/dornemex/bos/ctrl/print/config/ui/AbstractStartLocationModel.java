package com.dornemex.bos.ctrl.print.config.ui;

import com.dornemex.bos.ctrl.print.config.IConfigModel;

import java.util.HashMap;
import java.util.Map;

/**
 * <code>abstract implement StartLocation model.</code>
 */
public abstract class AbstractStartLocationModel implements IConfigModel {
	/**
	 * Maps each item to an {x, y} offset pair. Subclasses fill this map on load and write it back
	 * on save.
	 */
	protected Map<Object,float[]> startContent= new HashMap<Object,float[]>();
	
	public abstract Object copy();

	
	/**
	 * An unknown item gets a fresh {0, 0} that is not stored in the map. A stored array is
	 * returned itself, so writing into it changes the map entry.
	 */
	public float[] getStartValues(String item) {
		Object value = startContent.get(item);
		if (value == null)
			value = new float[] { 0, 0 };
		return (float[]) value;
	}
	
	protected void save(){
		return ;
	}
	
	/**
	 * The array reference is stored with no length check. Subclass save code reads indexes 0 and
	 * 1.
	 */
	public void setStartValues(Object item, float[] values) {
		startContent.put(item, values);
		
	}
	public Map getStartContent(){
		return startContent;
	}
	
	public String getUIExplain(){
		return null;
	}
}
