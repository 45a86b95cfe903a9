package com.dornemex.bos.ctrl.reportone.r1.print.common.headfooter;

import com.dornemex.bos.ctrl.kdf.util.style.StyleAttributes;
import com.dornemex.bos.ctrl.kdf.util.style.Styles;

/**
 * A page header or footer band: texts on the left, in the middle and on the right, its height and
 * style.
 */
public class HeaderOrFooterModel {

	private String left;

	private String center;

	private String right;

	private int heightLom;

	private StyleAttributes sa;

	/**
	 * The style, created empty on first use.
	 */
	public StyleAttributes getSa() {
		// Created on first call, so this getter never returns null, even for a band that was never
		// styled.
		if (sa == null) {
			sa = Styles.getEmptySA();
		}
		return sa;
	}

	public String getLeft() {
		return left;
	}

	public String getCenter() {
		return center;
	}

	public String getRight() {
		return right;
	}

	public int getHeightLom() {
		return heightLom;
	}

	public void setHeightLom(int heightLom) {
		this.heightLom = heightLom;
	}
}
