/*
 * Loads and saves per-paper start offsets (x, y) in the inherited map, using PropertyConfig's
 * paper-location string. Entries in that string are separated by ':' and fields by ','. Colons in
 * keys are stored as "!!" and restored on load. The constructor loads at once, and save writes the
 * string back.
 */
package com.dornemex.bos.ctrl.print.config.ui;

import com.dornemex.bos.ctrl.print.PropertyConfig;
import com.dornemex.bos.ctrl.print.config.IConfigModel;
import com.dornemex.bos.ctrl.print.config.IXmlTranslate;
import com.dornemex.bos.ctrl.print.config.PrintJobConfig;

import java.util.Iterator;
import java.util.Map;
import java.util.Map.Entry;
import java.util.StringTokenizer;

/**
 * log model of PaperStartLocation.
 */
public class PaperStartLocationModel extends AbstractStartLocationModel {

	public PaperStartLocationModel(){
		load();
	}
	
	/**
	 * For example, "P!!A4,3.0,4.0:" gives the key "P:A4" with the value {3.0, 4.0}. A missing or
	 * non-numeric field throws from nextToken or parseFloat.
	 */
	private void load(){
		String config = PropertyConfig.getPaper_Location();
		startContent.clear();
		if( config == null || (config.equals("")))
			return ;
		StringTokenizer st =new StringTokenizer(config,":");
		while(st.hasMoreTokens()){
			String oneConfig = st.nextToken();
			StringTokenizer stOne =new StringTokenizer(oneConfig,",");
			String key = stOne.nextToken();
			// we save paper name like "acesPaper:A4",so we should replace "!!" by  ":".
			key = key.replaceAll("!!",":");
			
			float x = Float.parseFloat(stOne.nextToken());
			float y = Float.parseFloat(stOne.nextToken());
			startContent.put(key, new float[]{x,y});
		}
	}
	
	public void save(){
		PropertyConfig.setPaper_Location(toSaveString());
	}
	
	/**
	 * Entries whose x and y are both zero are skipped, because they match the getStartValues
	 * default. Each key is cast to String, so a non-String key stored through setStartValues
	 * throws ClassCastException here.
	 */
	private String toSaveString(){
		StringBuilder sb = new StringBuilder();
		for(Iterator<Entry<Object,float[]>> iter=startContent.entrySet().iterator();iter.hasNext();){
			Map.Entry<Object,float[]> entry = iter.next();
			String printer = (String) entry.getKey();
			float[] values = (float[]) entry.getValue();
			float x = values[0];
			float y = values[1];
			if(x==0 && y==0)
				continue;
			
			// we save paper name like "acesPaper:A4",so we should change ":" into  "!!".
			printer =printer.replaceAll(":", "!!");
			
		    sb.append(printer).append(",").append(x).append(",").append(y);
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

	public void set(IConfigModel from) {
		
	}

	public void installManager(PrintJobConfig manager) {
		
	}

	public void setDefault() {
		
	}
   
	
	public String getID() {
		return null;
	}

}
