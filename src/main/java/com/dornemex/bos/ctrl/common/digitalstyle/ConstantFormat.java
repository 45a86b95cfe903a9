package com.dornemex.bos.ctrl.common.digitalstyle;

import com.dornemex.bos.ctrl.common.variant.Variant;

/**
 * A section without value placeholders: prints its literal text whatever the value. An empty
 * section ("0;-0;;@") has no nodes and prints nothing.
 */
class ConstantFormat extends SimpleFormat {

    public FormatResult format(Variant var, boolean parse) {
        if (var == null) {
            return FormatResult.NullResult;
        }
        StringBuilder sb = new StringBuilder();
        // An empty section has null nodes and yields empty text.
        int size = _nodes == null ? 0 : _nodes.size();
        for (int i = 0; i < size; i++) {
            sb.append(nodeText((Node) _nodes.get(i), var));
        }
        return new FormatResult(sb.toString(), -1);
    }

    String nodeText(Node node, Variant var) {
        // Every node is literal here; subclasses override this to place the value.
        return node.getText();
    }

    public FormatResult format4Print(Variant obj, boolean parse) {
        return FormatResult.EmptyResult;
    }

    public String toStringFormat() {
        // An empty section writes back as "", so "0;-0;;@" keeps its ";;".
        return _nodes == null ? "" : super.toStringFormat();
    }
}
