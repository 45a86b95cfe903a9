/*
 * Binary node for the horizontal expression family, whose children are themselves AbstractHExpr
 * nodes. Unlike CompositeExpr, it evaluates both children on every computing call. It keeps the
 * empty confirmReturnValue inherited from AbstractHExpr. Its text uses the same priority
 * bracketing as CompositeExpr.
 */
package com.dornemex.bos.ctrl.reportone.r1.print.common.gridcompute;

import com.dornemex.bos.ctrl.common.variant.SyntaxErrorException;
import com.dornemex.bos.ctrl.reportone.r1.print.engine.IWidgetExecuteHelper;

/**
 * 横向计算的复合表达式
 */
public class CompositeHExpr extends AbstractHExpr implements ICompositeExpr {

	private AbstractHExpr _leftExpr;
	private Oper _op;
	private AbstractHExpr _rightExpr;

	public CompositeHExpr(AbstractHExpr leftExpr, Oper op, AbstractHExpr rightExpr) {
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
			if (((ICompositeExpr) _rightExpr).getOper().getPriority() <= _op.getPriority()) {
				bracketRightExpr = true;
				result.append(leftBrack);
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
		// The casts rely on each child's clone being an AbstractHExpr again; ConstantHExpr,
		// FieldHExpr and this class each return their own type. The clone shares this node's
		// current return value.
		AbstractHExpr leftExpr = (AbstractHExpr) _leftExpr.runtimeClone();
		AbstractHExpr rightExpr = (AbstractHExpr) _rightExpr.runtimeClone();
		CompositeHExpr resultExpr = new CompositeHExpr(leftExpr, _op, rightExpr);
		resultExpr._returnValue = _returnValue;

		return resultExpr;
	}

	@Override
	public void computing(IWidgetExecuteHelper helper, String ds) throws SyntaxErrorException {
		// Both children are evaluated even if they already hold values, so each call reads the
		// data again through helper.
		_leftExpr.computing(helper, ds);
		_rightExpr.computing(helper, ds);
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
		if (obj instanceof CompositeHExpr) {
			CompositeHExpr another = (CompositeHExpr) obj;
			return _leftExpr.equals(another.getLeftExpr()) && _op.equals(another.getOper())
					&& _rightExpr.equals(another.getRightExpr());
		}
		return false;
	}

	@Override
	public int hashCode() {
		// Not cached. For example, child hashes 3 and 4 give 3 * 1000 + 4 plus the operator's
		// hash.
		return _leftExpr.hashCode() * 1000 + _rightExpr.hashCode() + _op.hashCode();
	}

	@Override
	public void clearStat(int level) {
		_leftExpr.clearStat(level);
		_rightExpr.clearStat(level);
	}
}
