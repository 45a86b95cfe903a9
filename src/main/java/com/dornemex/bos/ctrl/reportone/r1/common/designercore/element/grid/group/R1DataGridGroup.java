/*
 * Holds one grid grouping key, which is either a field name or a formula depending on the
 * according type, and compares keys without regard to letter case.
 */
package com.dornemex.bos.ctrl.reportone.r1.common.designercore.element.grid.group;

import com.dornemex.bos.ctrl.common.util.StringUtil;

/**
 * 表格分组单元
 * 
 * 
 */
public class R1DataGridGroup {

	/** 按字段分组 */
	public static final int ACCORDING_FIELD = 1;

	/** 按公式分组 */
	public static final int ACCORDING_FORMULA = 2;

	private int _accordingType = ACCORDING_FIELD;
	private String _according;

	public R1DataGridGroup(String according) {
		_according = according;
	}

	public void setAccordingType(int accordingType) {
		this._accordingType = accordingType;
	}

	public int getAccordingType() {
		return this._accordingType;
	}

	public void setAccording(String according) {
		this._according = according;
	}

	public String getAccording() {
		return this._according;
	}

	@Override
	public boolean equals(Object obj) {
		if (obj instanceof R1DataGridGroup) {
			R1DataGridGroup another = (R1DataGridGroup) obj;
			return getAccordingType() == another.getAccordingType()
					&& StringUtil.equalsIgnoreCase(getAccording(),
							another.getAccording());
		}
		return false;
	}

	@Override
	public int hashCode() {
		// A null key hashes to the type alone, e.g. 2 for a formula group; otherwise "Amt" and
		// "AMT" with type 1 both give "amt".hashCode()*7+1.
		if (getAccording() == null)
			return getAccordingType();
		// 与 equals 一致：忽略大小写
		return getAccording().toLowerCase().hashCode() * 7 + getAccordingType();
	}

	/**
	 * Null-safe comparison: two nulls are equal, and a null against a non-null group is not.
	 */
	public static boolean equals(R1DataGridGroup group1, R1DataGridGroup group2) {
		if (group1 == null)
			return group2 == null;
		return group1.equals(group2);
	}
}
