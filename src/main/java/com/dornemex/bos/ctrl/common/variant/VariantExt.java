package com.dornemex.bos.ctrl.common.variant;

/**
 * A Variant that may be barred from printing (field permission or masking). When it cannot be
 * printed, its text is the display value (the masked text), or empty without one.
 */
public class VariantExt extends Variant
{
	private static final long serialVersionUID = 3260215784925407513L;
	/**
	 * Only FALSE bars printing; a null set through setCanPrint still prints.
	 */
	private Boolean _canPrint = Boolean.TRUE;
	private String _displayValue;

	public void setCanPrint(Boolean canPrint) {
		this._canPrint = canPrint;
	}

	public boolean isCanPrint() {
		return !Boolean.FALSE.equals(this._canPrint);
	}

	public void setDisplayValue(String displayValue) {
		this._displayValue = displayValue;
	}

	public String getDisplayValue() {
		return this._displayValue;
	}

	public String toString() {
		if (isCanPrint())
			return super.toString();
		// A barred value never shows its real text: the masked text, or "" when there is none.
		return this._displayValue == null ? "" : this._displayValue;
	}
}
