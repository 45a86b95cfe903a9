/*
 * Supplies the state shared by designer elements: an id, a hide flag, style attributes with a
 * Style derived from them, two script strings and property change listeners. Setting the
 * attributes derives the Style at once. getStyle derives it again later when the attributes report
 * themselves dirty, so in-place edits to the attributes reach the Style on the next read. Change
 * events go through a lazily created EventListenerList to every registered PropertyChangeListener.
 */
package com.dornemex.bos.ctrl.reportone.r1.common.designercore.element;

import com.dornemex.bos.ctrl.kdf.util.style.Style;
import com.dornemex.bos.ctrl.kdf.util.style.StyleAttributes;
import com.dornemex.bos.ctrl.kdf.util.style.Styles;

import java.beans.PropertyChangeEvent;
import java.beans.PropertyChangeListener;

import javax.swing.event.EventListenerList;

public abstract class AbstractElement implements IElement {
	
	private String id;
	private StyleAttributes sa;
	private Style style;
	private String preScript;
	private String script;
	
	private boolean isHideField;

	public String getId() {
		return id;
	}

	public void setId(String strID) {
		this.id = strID;
	}
	
	public void setHide(boolean isHide) {
		this.isHideField = isHide;
	}
	
	public boolean isHide() {
		return isHideField;
	}
	
	/**
	 * Stores Styles.getEmptySA() as the attributes when none are set, without deriving a Style
	 * from them.
	 */
	public StyleAttributes getNotNullSA() {
		if (sa == null) {
			sa = Styles.getEmptySA();
		}
		return sa;
	}
	
	public StyleAttributes getStyleAttribute() {
		return sa;
	}

	public void setStyleAttribute(StyleAttributes sa) {
		this.sa = sa;
		if (sa == null) {
			style = null;
		} else {
			style = Styles.getStyle(sa);
		}
	}
	
	/**
	 * Computes the Style whenever the attributes are dirty, cached or not. The dirty flag is
	 * cleared afterwards, so a clean set with no cached Style gives null.
	 */
	public Style getStyle() {
		if (style == null || (sa != null && sa.isDirty())) {
			if (sa == null) {
				return null;
			}
			if (sa.isDirty()) {
				style = Styles.getStyle(sa);
				sa.clearDirtyFlag();
			}
		}

		return style;
	}

	/**
	 * Replaces the cached Style directly; getStyle keeps it until the attributes are marked dirty.
	 */
	public void setStyle(Style value) {
		style = value;
	}
	
    protected EventListenerList _listenerList; 
    
    private EventListenerList getEventListenerList() {
        return _listenerList == null ? (_listenerList = new EventListenerList()) : _listenerList;
    }

	public void addPropertyChangeListener(PropertyChangeListener l) {
        getEventListenerList().add(PropertyChangeListener.class, l);
    }

    public void removePropertyChangeListener(PropertyChangeListener l) {
        getEventListenerList().remove(PropertyChangeListener.class, l);
    }
	
    /**
     * Boxes the int values so integer properties share the object-based event path.
     */
    protected void firePropertyChange(String propertyName, int oldValue, int newValue) {
        firePropertyChange(new PropertyChangeEvent(this, propertyName, Integer.valueOf(oldValue), Integer.valueOf(newValue)));
    }

    protected void firePropertyChange(String propertyName, Object oldValue, Object newValue) {
        firePropertyChange(new PropertyChangeEvent(this, propertyName, oldValue, newValue));
    }
    
    /**
     * The listener array holds class and listener in pairs, so the loop steps by two from the last
     * pair and notifies the most recently added listener first.
     */
    protected void firePropertyChange(PropertyChangeEvent event) {
        Object[] listeners = getEventListenerList().getListenerList();

        for (int i = listeners.length-2; i>=0; i-=2) {
            if (listeners[i] == PropertyChangeListener.class) {
                ((PropertyChangeListener)listeners[i+1]).propertyChange(event);
            }
        }
    }
    
    public String[] getStylePanelKeys() {
		return null;
	}
    
    public String getScript() {
    	return script;
    }
    
    public void setScript(String script) {
    	this.script = script;
    }
    
    public String getPreScript() {
    	return preScript;
    }
    
    public void setPreScript(String preScript) {
    	this.preScript = preScript;
    }
    
    /**
     * Uses the runtime class name, so each subclass gets its own key without overriding this
     * method.
     */
    public String getPopupMenuKey() {
    	return getClass().getName();
    }
}
