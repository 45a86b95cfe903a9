/*
 * Defines the four arithmetic operators as fixed shared instances with priorities: + and - at 1, *
 * and / at 2. It applies them to two Variant operands. fromString maps operator text to an
 * instance and throws for any other text.
 */
package com.dornemex.bos.ctrl.reportone.r1.print.common.gridcompute;

import com.dornemex.bos.ctrl.common.util.StringUtil;
import com.dornemex.bos.ctrl.common.variant.SyntaxErrorException;
import com.dornemex.bos.ctrl.common.variant.Variant;
import com.dornemex.bos.ctrl.reportone.r1.print.engine.exception.R1PrintRuntimeException;

import java.util.HashMap;

/**
 * 表达式中的运算符
 */
public class Oper {
	public static final Oper ADD = new Oper("+", 1);
	public static final Oper MINUS = new Oper("-", 1);
	public static final Oper MULTIPLY = new Oper("*", 2);
	public static final Oper DIVIDE = new Oper("/", 2);
	private static HashMap ALL = new HashMap();

	static {
		// Runs after the four constants above are built, because static initializers run in text
		// order.
		ALL.put(ADD.getOperString(), ADD);
		ALL.put(MINUS.getOperString(), MINUS);
		ALL.put(MULTIPLY.getOperString(), MULTIPLY);
		ALL.put(DIVIDE.getOperString(), DIVIDE);
	}

	public static Oper fromString(String operString) {
		Oper oper = (Oper) ALL.get(operString);
		if (oper == null) {
			throw new R1PrintRuntimeException("The operater is not supported.");
		}
		return oper;
	}

	/** 运算符字符串形式 */
	private String _key;
	/** 级别 */
	private int _priority;

	/**
	 * Private, so the four constants are the only instances and the inherited identity equals is
	 * enough.
	 */
	private Oper(String key, int priority) {
		_key = key;
		_priority = priority;
	}

	public int getPriority() {
		return _priority;
	}

	public String getOperString() {
		return _key;
	}

	@Override
	public String toString() {
		return getOperString();
	}

	public Variant computing(Variant leftValue, Variant rightValue) throws SyntaxErrorException {
		// If either side is not numeric, the left operand itself is returned. For example, text
		// "abc" + 5 gives "abc", and 5 + "abc" gives 5.
		if (!leftValue.isNumeric() || !rightValue.isNumeric()) {
			return leftValue;
		}

		Variant result = new Variant(0);
		if (StringUtil.equals(ADD.getOperString(), _key)) {
			leftValue.add(rightValue, result);
		} else if (StringUtil.equals(MINUS.getOperString(), _key)) {
			result.setBigDecimal(leftValue.toBigDecimal().subtract(rightValue.toBigDecimal()));
		} else if (StringUtil.equals(MULTIPLY.getOperString(), _key)) {
			result.setBigDecimal(leftValue.toBigDecimal().multiply(rightValue.toBigDecimal()));
		} else if (StringUtil.equals(DIVIDE.getOperString(), _key)) {
			// 除数为0时结果为0
			if (rightValue.doubleValue() == 0.0) {
				return result;
			}
			leftValue.divide(rightValue, result);
		} else {
			throw new R1PrintRuntimeException("Error operate type.");
		}

		return result;
	}
}
