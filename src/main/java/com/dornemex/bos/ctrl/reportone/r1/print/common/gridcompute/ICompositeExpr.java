/*
 * Exposes a binary node's operands and operator, which getExprString uses when deciding where
 * brackets go.
 */
package com.dornemex.bos.ctrl.reportone.r1.print.common.gridcompute;

/**
 * 复合表达式的接口
 */
public interface ICompositeExpr {

	AbstractExpr getLeftExpr();

	AbstractExpr getRightExpr();

	Oper getOper();
}
