/*
 * Holds a value to print as currency, an integer digit count (default 15), a decimal digit count
 * (default 2), and a flag that chooses title rather than body rendering. CurrencyCellView reads
 * all four of these when it draws the cell.
 */
package com.dornemex.bos.ctrl.print.ui.component;

/**
 * 打印的文件 CurrencyCell的实现
 */
public class CurrencyCell extends PainterCell {
	
	private boolean isTitleField = false; // 是否是标题属性字段
	private Object value; // 值
	private int integerDigitCount = 15; // 整数部分位数
	private int decimalDigitCount = 2; // 小数部分位数
	
	/**
	 * 获取创建View对象
	 */
	public void updateView() {
		// Every cell shares the single view instance returned by
		// CurrencyCellView.createPainterView.
		setPainterView(CurrencyCellView.createPainterView());
	}
	
	/**
	 * 获取值
	 */
	public Object getValue() {
        return value;
    }

	/**
	 * 设置值
	 */
	public void setValue(Object value) {
        this.value = value;
    }

	/**
	 * 设置整数部分位数
	 */
	public void setIntegerDigitCount(int integerDigitCount) {
		this.integerDigitCount = integerDigitCount;
	}

	/**
	 * 设置小数部分位数
	 */
	public void setDecimalDigitCount(int decimalDigitCount) {
		this.decimalDigitCount = decimalDigitCount;
	}
		
	/**
	 * 获取整数部分位数
	 */
	public int getIntegerDigitCount() {
		return integerDigitCount;
	}

	/**
	 * 获取小数部分位数
	 */
	public int getDecimalDigitCount() {
		return decimalDigitCount;
	}
	
	/**
	 * 是否是标题显示
	 */
	public boolean isTitle() {
		return isTitleField;
	}

	/**
	 * 设置是否是标题显示
	 */
	public void setTitle(boolean isTitle) {
		this.isTitleField = isTitle;
	}
}
