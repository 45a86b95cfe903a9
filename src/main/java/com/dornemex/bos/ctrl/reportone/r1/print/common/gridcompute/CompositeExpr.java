/*
 * Binary node that combines two child expressions with an Oper. Computing and confirming both work
 * bottom-up: each child still unknown is evaluated first. This node gets a value only when both
 * children have one, so an unknown child keeps the chain above it unknown. getExprString rebuilds
 * infix text, adding brackets only where operator priority requires them.
 */
package com.dornemex.bos.ctrl.reportone.r1.print.common.gridcompute;

import com.dornemex.bos.ctrl.common.variant.SyntaxErrorException;
import com.dornemex.bos.ctrl.reportone.r1.print.engine.IWidgetExecuteHelper;

/**
 * 复合表达式
 */
public class CompositeExpr extends AbstractExpr implements ICompositeExpr {

	private AbstractExpr _leftExpr;
	private Oper _op;
	private AbstractExpr _rightExpr;
	/**
	 * Cached hash; 0 means not yet computed.
	 */
	private int _hashCode;

	public CompositeExpr(AbstractExpr leftExpr, Oper op, AbstractExpr rightExpr) {
		_leftExpr = leftExpr;
		_op = op;
		_rightExpr = rightExpr;
	}

	@Override
	public String getExprString() {
		final char leftBrack = '(';
		final char rightBrack = ')';
		final char blank = ' ';
		StringBuilder result = new StringBuilder();
		boolean bracketLeftExpr = false;
		if (_leftExpr instanceof ICompositeExpr) {
			// The left side is bracketed only when its operator binds less tightly. In (a + b) * c
			// the brackets stay because + has priority 1 and * has 2; a * b + c needs none.
			if (((ICompositeExpr) _leftExpr).getOper().getPriority() < _op.getPriority()) {
				bracketLeftExpr = true;
				result.append(leftBrack);
			}
		}
		result.append(_leftExpr.getExprString());
		if (bracketLeftExpr) {
			result.append(rightBrack);
		}
		result.append(blank);
		result.append(_op.toString());
		result.append(blank);

		boolean bracketRightExpr = false;
		if (_rightExpr instanceof ICompositeExpr) {
			// The right side is bracketed on equal priority as well, so left-to-right order
			// survives. a - (b - c) keeps its brackets because both operators have priority 1.
			if (((ICompositeExpr) _rightExpr).getOper().getPriority() <= _op.getPriority()) {
				bracketRightExpr = true;
				result.append("(");
			}
		}
		result.append(_rightExpr.getExprString());
		if (bracketRightExpr) {
			result.append(rightBrack);
		}
		return result.toString();
	}

	@Override
	public AbstractExpr runtimeClone() {
		// Children are cloned deeply while the Oper instance is shared. The new node starts with
		// no return value.
		AbstractExpr leftExpr = _leftExpr.runtimeClone();
		AbstractExpr rightExpr = _rightExpr.runtimeClone();
		return new CompositeExpr(leftExpr, _op, rightExpr);
	}

	@Override
	public void computing(IWidgetExecuteHelper helper, String ds) throws SyntaxErrorException {
		if (_leftExpr.isReturnValueUnsure()) {
			_leftExpr.computing(helper, ds);
		}

		if (_rightExpr.isReturnValueUnsure()) {
			_rightExpr.computing(helper, ds);
		}

		// Returning here leaves any earlier value in place. A freshly cloned node therefore stays
		// unknown to its parent.
		if (_leftExpr.isReturnValueUnsure() || _rightExpr.isReturnValueUnsure()) {
			return;
		}

		_returnValue = _op.computing(_leftExpr.getReturnValue(), _rightExpr.getReturnValue());
	}

	@Override
	public void clearStat(int level) {
		_leftExpr.clearStat(level);
		_rightExpr.clearStat(level);
	}

	@Override
	public void confirmReturnValue(int level) throws SyntaxErrorException {
		if (_leftExpr.isReturnValueUnsure()) {
			_leftExpr.confirmReturnValue(level);
		}

		if (_rightExpr.isReturnValueUnsure()) {
			_rightExpr.confirmReturnValue(level);
		}

		if (_leftExpr.isReturnValueUnsure() || _rightExpr.isReturnValueUnsure()) {
			return;
		}

		_returnValue = _op.computing(_leftExpr.getReturnValue(), _rightExpr.getReturnValue());
	}

	@Override
	public AbstractExpr getLeftExpr() {
		return _leftExpr;
	}

	@Override
	public AbstractExpr getRightExpr() {
		return _rightExpr;
	}

	@Override
	public Oper getOper() {
		return _op;
	}

	@Override
	public boolean equals(Object obj) {
		if (obj instanceof CompositeExpr) {
			CompositeExpr another = (CompositeExpr) obj;
			return _leftExpr.equals(another.getLeftExpr()) && _op.equals(another.getOper())
					&& _rightExpr.equals(another.getRightExpr());
		}
		return false;
	}

	@Override
	public int hashCode() {
		// Computed on the first call from the same three parts that equals compares, then reused.
		if (_hashCode == 0) {
			_hashCode = _leftExpr.hashCode();
			_hashCode = _hashCode * 21 + _rightExpr.hashCode();
			_hashCode = _hashCode * 21 + _op.hashCode();
		}
		return _hashCode;
	}
}
