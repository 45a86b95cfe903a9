package com.dornemex.bos.ctrl.reportone.r1.print.common.gridcompute;

import com.dornemex.bos.ctrl.common.variant.SyntaxErrorException;

/**
 * 横向计算的表达式
 */
public abstract class AbstractHExpr extends AbstractExpr {

	/** 横向计算的表达式无需确定返回值，空实现 */
	@Override
	public void confirmReturnValue(int level) throws SyntaxErrorException {
	}

}
