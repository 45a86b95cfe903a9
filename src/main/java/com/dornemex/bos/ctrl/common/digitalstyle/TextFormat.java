/*
 * Formats any value as text by emitting each node in order, replacing every '@' placeholder node
 * with the value's toString and copying other nodes literally.
 */
package com.dornemex.bos.ctrl.common.digitalstyle;

import com.dornemex.bos.ctrl.common.variant.Variant;

class TextFormat extends SimpleFormat {
    
    public TextFormat() {
    	//是否在判断条件中对是否是空，负数值进行判断。
    	this.digitCondition = false;
    }
    
    
    public FormatResult format(Variant obj, boolean parse) {
        if (obj == null) {
            return FormatResult.NullResult;
        }
        StringBuilder sb = new StringBuilder();
        int repeatIndex = -1;
        // The text is inserted once per placeholder, so a pattern with two '@' nodes repeats it.
        String text = obj.toString();
        int size = _nodes.size();
        for (int i = 0; i < size; i++) {
            Node node= (Node)_nodes.get(i);
            // 节点类型 21 为文本占位符 @
            if (node.getType() == 21) {
                sb.append(text);
            }
            else {
                sb.append(node.getText());
            }
            // 节点类型 24 为重复填充字符
            if (node.getType() == 24) {
                // A later fill node replaces the position recorded for an earlier one.
                repeatIndex = sb.length() - 1;
            }
        }
        String result = sb.toString();
        return new FormatResult(result, repeatIndex);
    }

	@Override
	public FormatResult format4Print(Variant obj, boolean parse) {

		return FormatResult.EmptyResult;
	}
}
