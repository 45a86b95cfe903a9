/*
 * Leaf holding a fixed BigDecimal. It computes to the same value whatever the helper or dataset,
 * and prints as its plain number.
 */
package com.dornemex.bos.ctrl.reportone.r1.print.common.gridcompute;

import com.dornemex.bos.ctrl.common.variant.SyntaxErrorException;
import com.dornemex.bos.ctrl.common.variant.Variant;
import com.dornemex.bos.ctrl.reportone.r1.print.engine.IWidgetExecuteHelper;
import com.dornemex.bos.ctrl.reportone.r1.print.engine.exception.R1PrintRuntimeException;

import java.math.BigDecimal;

/**
 * 常量表达式
 */
public class ConstantHExpr extends AbstractHExpr {

	private BigDecimal _value;

	public ConstantHExpr(BigDecimal value) {
		// Rejecting null here lets getExprString, equals and hashCode use the value directly.
		if (value == null) {
			throw new R1PrintRuntimeException("Value must not be null.");
		}
		_value = value;
	}

	public BigDecimal getValue() {
		return _value;
	}

	public void setValue(BigDecimal value) {
		_value = value;
	}

	@Override
	public String getExprString() {
		return _value.toString();
	}

	@Override
	public String toString() {
		return getExprString();
	}

	@Override
	public void computing(IWidgetExecuteHelper helper, String ds) throws SyntaxErrorException {
		// Wraps the value in a new Variant on each call; helper and ds are not used.
		_returnValue = new Variant(_value);
	}

	@Override
	public AbstractExpr runtimeClone() {
		ConstantHExpr obj = new ConstantHExpr(_value);
		obj._returnValue = _returnValue;
		return obj;
	}

	@Override
	public void clearStat(int level) {
	}

	@Override
	public boolean equals(Object obj) {
		if (obj instanceof ConstantHExpr) {
			// BigDecimal.equals also compares scale, so constants 1.0 and 1.00 are not equal.
			// hashCode follows the same rule.
			return _value.equals(((ConstantHExpr) obj).getValue());
		}
		return false;
	}

	@Override
	public int hashCode() {
		return _value.hashCode();
	}

}
