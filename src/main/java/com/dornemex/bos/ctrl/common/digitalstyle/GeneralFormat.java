package com.dornemex.bos.ctrl.common.digitalstyle;

import com.dornemex.bos.ctrl.common.variant.SyntaxErrorException;
import com.dornemex.bos.ctrl.common.variant.Util;
import com.dornemex.bos.ctrl.common.variant.Variant;

/**
 * G/通用格式: the value's own text at the general node, numbers in plain digits without trailing
 * zeros (1.50 gives 1.5), with the section's literal text around it.
 */
class GeneralFormat extends ConstantFormat {

    String nodeText(Node node, Variant var) {
        if (node != Node.General) {
            return node.getText();
        }
        // A null number falls through to its own text.
        if (var.isNumber() && !var.isNull()) {
            try {
                // toPlainString keeps the value out of exponent form, so 1000 prints as 1000, not
                // 1E+3.
                return Util.reduceScale(var.toBigDecimal()).toPlainString();
            } catch (SyntaxErrorException e) {
                // numbers always convert
            }
        }
        return var.toString();
    }
}
