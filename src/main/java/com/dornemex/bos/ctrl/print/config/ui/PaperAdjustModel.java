/*
 * Keeps per-paper adjust triples (x, y, enable flag) that are loaded from, and saved to, a single
 * PropertyConfig string. Entries are separated by ':' and fields by ','. Because ':' is the entry
 * separator, a colon inside a key is written as "!!" and turned back into ':' on load. The
 * constructor loads at once, and save writes toString back.
 */
package com.dornemex.bos.ctrl.print.config.ui;

import com.dornemex.bos.ctrl.print.PropertyConfig;
import com.dornemex.bos.ctrl.print.config.IConfigModel;
import com.dornemex.bos.ctrl.print.config.IXmlTranslate;

import java.util.HashMap;
import java.util.Iterator;
import java.util.Map;
import java.util.Map.Entry;
import java.util.StringTokenizer;

/**
 * log model of Paper_Adjust.
 */
public class PaperAdjustModel extends  AbstractConfigModel {

	/**
	 * Each value is a float[3] of x, y and z, where z equal to 1 switches adjustment on.
	 */
	private Map<String,Object> adjustContent= new HashMap<String,Object>();
	
	public PaperAdjustModel(){
		String config= PropertyConfig.getPaper_Adjust();
		load(config);
	}
	
	/**
	 * For example, "P!!A4,1.0,2.5,1:" gives the key "P:A4" with the value {1.0, 2.5, 1.0}, and a
	 * missing third field becomes 0. Fewer than two numbers, or a bad number, throws from
	 * nextToken or parseFloat.
	 */
	private void load(String config ){
		adjustContent.clear();
		if( config == null || (config.equals("")))
			return;
		StringTokenizer st =new StringTokenizer(config,":");
		while(st.hasMoreTokens()){
			String oneConfig = st.nextToken();
			StringTokenizer stOne =new StringTokenizer(oneConfig,",");
			String key = stOne.nextToken();
			float x = Float.parseFloat(stOne.nextToken());
			float y = Float.parseFloat(stOne.nextToken());
			float z = stOne.hasMoreTokens() ? Float.parseFloat(stOne.nextToken())
					: 0F;
			// we save paper name like "acesPaper:A4",so we should replace "!!" by  ":".
			key = key.replaceAll(REPLACER,":");
			
			adjustContent.put(key, new float[]{x,y,z});
		}
		
	}
	
	
	public static final String REPLACER ="!!";//not allow printerName includes ":"
	public void save(){
		PropertyConfig.setPaper_Adjust(toString());
	}
	
	public String toString(){
		StringBuilder sb = new StringBuilder();
		for(Iterator<Entry<String,Object>> iter=adjustContent.entrySet().iterator();iter.hasNext();){
			Map.Entry<String,Object> entry = iter.next();
			String printer = (String) entry.getKey();
			float[] values = (float[]) entry.getValue();
			float x = values[0];
			float y = values[1];
			float z = values[2];
			// Entries whose y and z are both zero are dropped whatever x is, so the
			// getAdjustValues default of {1, 0, 0} is never written.
			if(y==0 && z==0)
				continue;
			
			// we save paper name like "acesPaper:A4",so we should change ":" into  "!!".
			printer =printer.replaceAll(":", REPLACER);
			
		    sb.append(printer).append(",").append(x).append(",").append(y).append(",").append(z);
			sb.append(":");
		}
		return sb.toString();
	}

	public Object copy() {
		return null;
	}

	public IXmlTranslate createXmlTrans() {
		return null;
	}

	public void setDefault() {

	}

	public void set(IConfigModel from) {

	}
	/**
	 * An unknown item gets a fresh {1, 0, 0} that is not stored in the map.
	 */
	public float[] getAdjustValues(String item) {
		Object value = adjustContent.get(item);
		if (value == null)
			value = new float[] { 1, 0, 0 };
		return (float[]) value;
	}

	/**
	 * Adjustment counts as enabled only when the third value is exactly 1.
	 */
	public boolean isEnableAdjust(String item) {
		float[] values=(float[])adjustContent.get(item);
		if (values==null)
			return false;
		return values[2]==1;
	}

	public Map getAdjustContent(){
		return adjustContent;
	}
	
	/**
	 * The caller's map replaces the current one. Its values must be float arrays of length 3,
	 * because toString casts them and reads index 2.
	 */
	public void setAdjustContent(Map content){
		this.adjustContent= content;
	}
}
