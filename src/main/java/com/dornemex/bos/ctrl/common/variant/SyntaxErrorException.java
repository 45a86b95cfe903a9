package com.dornemex.bos.ctrl.common.variant;

/**
 * A formula or conversion error carrying an Excel-like error code: 2 divide by zero, 64 bad value,
 * 262144 bad reference, 1048576 pending result, 2097152 "Calc Last". Equal codes are equal errors.
 */
public class SyntaxErrorException extends Exception implements Comparable
{
	private static final long serialVersionUID = -5383727498271870171L;
	private final long _code;

	public SyntaxErrorException(long code) {
		this(code, null);
	}

	public SyntaxErrorException(long code, String msg) {
		// For example, code 2 gives "#DIV/0!" and an unlisted 7 gives "#ERROR7".
		super(msg != null ? msg : codeText(code));
		this._code = code;
	}

	private static String codeText(long code) {
		if (code == 2L) return "#DIV/0!";
		if (code == 64L) return "#VALUE!";
		if (code == 262144L) return "#REF!";
		if (code == 1048576L) return "#PENDING!";
		if (code == 2097152L) return "Calc Last";
		return "#ERROR" + code;
	}

	public long getErrorCode() {
		return this._code;
	}

	public int compareTo(Object o) {
		// Any other object compares as code 0.
		long other = o instanceof SyntaxErrorException ? ((SyntaxErrorException) o)._code : 0L;
		return Long.compare(this._code, other);
	}

	public boolean equals(Object o) {
		// The message plays no part in equality, which keeps equals in step with hashCode.
		return o instanceof SyntaxErrorException && ((SyntaxErrorException) o)._code == this._code;
	}

	public int hashCode() {
		return Long.hashCode(this._code);
	}
}
