/*
 * Assigns string keys to StyleAttributes and looks them up again by key, using two lazily created
 * maps: key to style, and style back to key. cacheStyleFromMeta fills the forward map from print
 * metadata. cacheStyle reuses the key of a style object already in the reverse map. getStyle reads
 * the forward map by any of these keys.
 */
package com.dornemex.bos.ctrl.reportone.r1.common.designercore.model.io;

import com.dornemex.bos.ctrl.kdf.util.render.r1print.DivideModel;
import com.dornemex.bos.ctrl.kdf.util.style.StyleAttributes;
import com.dornemex.bos.ctrl.kdf.util.style.StyleParser;

import java.util.HashMap;
import java.util.Iterator;

import kd.bos.dataentity.utils.StringUtils;
import kd.bos.metadata.form.PrintMetadata;
import kd.bos.metadata.print.control.BaseControl;

public class StyleCache {
	/**
	 * Forward map from key to StyleAttributes. Keys are control ids, the fixed key "divideLineId"
	 * and counter keys from cacheStyle.
	 */
	private HashMap styleCache;
	/**
	 * Reverse map from StyleAttributes to its key, consulted only by cacheStyle.
	 */
	private HashMap styleCache2;
	private int styleID = 0;
	
	public StyleCache() {
		super();
	}
	
	public HashMap getCache() {
		if(styleCache==null){
			styleCache = new HashMap();
		}
		return styleCache;
	}
	
	private HashMap getCache2() {
		if(styleCache2==null){
			styleCache2 = new HashMap();
		}
		return styleCache2;
	}
	
	private String getStyleID() {
		// Post-increment, so the first generated key is "0", then "1", and so on.
		return String.valueOf(styleID++);
	}
	
	public void cacheStyleFromMeta(PrintMetadata metadata) {
		DivideModel model = new DivideModel();
		this.getCache().put("divideLineId", model.getSSA());
		Iterator<BaseControl<?>> it = metadata.getItems().iterator();
		while(it.hasNext()) {
			BaseControl<?> ctrl = it.next();
			this.getCache().put(ctrl.getId(), StyleParser.parseSA(ctrl));
		}
	}
	
	public String cacheStyle(StyleAttributes sa) {
		String key = (String)this.getCache2().get(sa);
		// A blank or absent key means this style is not cached yet, so it gets a new key
		// registered in both maps.
		if(StringUtils.isBlank(key)) {
			key = this.getStyleID();
			this.getCache().put(key, sa);
			this.getCache2().put(sa, key);
		}
		return key;
	}
	
	public StyleAttributes getStyle(String key) {
		return (StyleAttributes)this.getCache().get(key);
	}	
}
