/*
 * Holds the state shared by the concrete formats: an optional colour condition, the pattern text
 * and its parsed node list, all set through the protected setters before formatting. formatStyle
 * applies only the condition's font colour and always returns true. toStringFormat rebuilds the
 * pattern from the condition followed by each node's toString, so _nodes must be set first.
 */
package com.dornemex.bos.ctrl.common.digitalstyle;

import com.dornemex.bos.ctrl.common.variant.Variant;
import com.dornemex.bos.ctrl.kdf.util.style.StyleAttributes;

import java.util.ArrayList;

abstract class SimpleFormat extends Format {
    protected ColorCondition _cc; // 颜色条件
    protected String _pattern; // 格式化串
    protected ArrayList _nodes; // 格式节点
    
    //是否在判断条件中对是否是空，负数值进行判断。
    protected boolean digitCondition = true;
    
    public SimpleFormat() {
    }
    
    protected void setColorCondition(ColorCondition cc) {
        _cc = cc;
    }
    
    protected void setNodes(ArrayList nodes) {
        _nodes = nodes;
    }

    protected void setPattern(String p) {
        _pattern = p;
    }
    
    public boolean formatStyle(Variant var, StyleAttributes retSa, boolean parse) {
        if (_cc != null) retSa.setFontColor(_cc.getColor());
        return true;
    }

    public String toStringFormat() {
        StringBuilder sb = new StringBuilder();
        if (_cc != null) sb.append(_cc);
        int size = _nodes.size();
        for (int i = 0; i < size; i++) {
            sb.append((Node)_nodes.get(i));
        }
        return sb.toString();
    }

    public String toString() {
        return toStringFormat();
    }

	public boolean isDigitCondition() {
		return digitCondition;
	}

	public void setDigitCondition(boolean digitCondition) {
		this.digitCondition = digitCondition;
	}
    
}
