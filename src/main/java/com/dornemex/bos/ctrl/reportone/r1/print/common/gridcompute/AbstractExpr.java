/*
 * Base of an expression tree that is evaluated against report data. A null return value means the
 * result is not yet known. Subclasses set it in computing or confirmReturnValue, and
 * makeReturnValueUnsure resets it, which lets parent nodes skip or postpone their own work.
 */
package com.dornemex.bos.ctrl.reportone.r1.print.common.gridcompute;

import com.dornemex.bos.ctrl.common.variant.SyntaxErrorException;
import com.dornemex.bos.ctrl.common.variant.Variant;
import com.dornemex.bos.ctrl.reportone.r1.print.engine.IWidgetExecuteHelper;

/**
 * 表达式抽象
 */
public abstract class AbstractExpr {

	protected Variant _returnValue;

	public Variant getReturnValue() {
		return _returnValue;
	}

	public boolean isReturnValueUnsure() {
		return _returnValue == null;
	}

	/** 使实例的返回值不确定 */
	public void makeReturnValueUnsure() {
		_returnValue = null;
	}

	public abstract AbstractExpr runtimeClone();

	public abstract String getExprString();

	/** 计算表达式的结果值 */
	public abstract void computing(IWidgetExecuteHelper helper, String ds) throws SyntaxErrorException;

	/** 确定表达式的返回值 */
	public abstract void confirmReturnValue(int level) throws SyntaxErrorException;

	/** 清除该表达式所持有的统计数据 */
	public abstract void clearStat(int level);

	/**
	 * Appends the expression text, " = ", then the value. An unknown value is appended as "null",
	 * following StringBuilder.append(Object).
	 */
	@Override
	public String toString() {
		StringBuilder result = new StringBuilder();
		result.append(getExprString());
		result.append(" = ");
		result.append(getReturnValue());
		return result.toString();
	}

}
