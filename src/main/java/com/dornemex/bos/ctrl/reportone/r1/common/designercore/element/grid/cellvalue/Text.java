/*
 * Plain text cell value of the string type; it is never invalid and draws exactly the text given
 * to the constructor.
 */
package com.dornemex.bos.ctrl.reportone.r1.common.designercore.element.grid.cellvalue;

/**
 * 文字
 * 
 * 
 */
public class Text implements ICellValue {

	private String _text;

	public Text(String text) {
		this._text = text;
	}

	@Override
	public int getCellType() {
		return ICellValue.CELL_STRING;
	}

	public String getText() {
		return _text;
	}

	@Override
	public String toString() {
		return _text;
	}

	@Override
	public boolean isInvalid() {
		return false;
	}

	@Override
	public String getDrawString() {
		return toString();
	}

}
