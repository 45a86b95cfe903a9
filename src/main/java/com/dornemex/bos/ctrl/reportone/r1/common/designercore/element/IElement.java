/*
 * Defines the base contract of a designer element: an id with a prefix and type prompt, a hide
 * flag, style attributes and Style, property change listeners, style panel keys, two scripts and a
 * popup menu key.
 */
package com.dornemex.bos.ctrl.reportone.r1.common.designercore.element;

import com.dornemex.bos.ctrl.kdf.util.style.Style;
import com.dornemex.bos.ctrl.kdf.util.style.StyleAttributes;

import java.beans.PropertyChangeListener;

public interface IElement {
	
	String getId();
	
	void setId(String id);
	
	String getIdPrefix();
	
	String getTypePrompt();
	
	void setHide(boolean isHide);
	
	boolean isHide();
	
	//----------------------样式----------
	
	StyleAttributes getNotNullSA();
	
	/**
	 * Unlike getNotNullSA, may return null when no attributes are set.
	 */
	StyleAttributes getStyleAttribute();
	
	void setStyleAttribute(StyleAttributes sa);
	
	Style getStyle();	
    
    void addPropertyChangeListener(PropertyChangeListener listener);
    
    void removePropertyChangeListener(PropertyChangeListener listener);
    
    String[] getStylePanelKeys();

    String getScript();
    
    void setScript(String script);
    
    String getPreScript();
    
    void setPreScript(String preScript);
    
    String getPopupMenuKey();
}
