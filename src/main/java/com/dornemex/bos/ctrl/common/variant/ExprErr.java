package com.dornemex.bos.ctrl.common.variant;

/**
 * Raises expression errors. goError always throws; callers keep a return after the call only to
 * satisfy the compiler.
 */
public final class ExprErr
{
	private ExprErr() {
	}

	public static void goError(long code, String msg) throws SyntaxErrorException {
		// A null msg makes the exception carry the standard text for code.
		throw new SyntaxErrorException(code, msg);
	}
}
