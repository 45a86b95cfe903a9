/*
 * Pins down how style attributes become Style objects. getStyle takes a snapshot and interns it,
 * so equal attributes share one Style. getDefaultSA hands out a new copy on each call. Merging an
 * array takes the first set value of each attribute, and mixSA keeps only the values that all
 * inputs share.
 */
package com.dornemex.bos.ctrl.kdf.util.style;

import static org.junit.Assert.*;

import java.awt.Color;

import org.junit.Test;

public class StylesTest {
	@Test
	public void stylesAreInternedSnapshotsEqualByValue() {
		StyleAttributes sa = Styles.getEmptySA();
		sa.setBold(true);
		Style bold = Styles.getStyle(sa);
		sa.setFontSize(20);
		Style big = Styles.getStyle(sa);
		assertNotSame(bold, big);
		// bold was captured before the size change, so it keeps the default size of 10; the later
		// setFontSize does not reach it.
		assertEquals(10, bold.getFontSize());
		StyleAttributes same = Styles.getEmptySA();
		same.setFontSize(20);
		same.setBold(true);
		// Setting the same values in the other order gives equal attributes and equal hash codes,
		// which is what lets getStyle return the cached big below.
		assertEquals(sa, same);
		assertEquals(sa.hashCode(), same.hashCode());
		assertSame(big, Styles.getStyle(same));
		assertNotEquals(bold.getUID(), big.getUID());
	}

	@Test
	public void defaultSAIsAFreshCopyAndDefaultStyleOneInstance() {
		Styles.getDefaultSA().setBold(true);
		assertFalse(Styles.getDefaultSA().isBold());
		// The default SA marks BOLD as set even though its value is false, while the empty SA
		// reports isEmpty with a non-null font colour.
		assertTrue(Styles.getDefaultSA().isSet(ShareStyleAttributes.BOLD));
		assertSame(Styles.getDefaultStyle(), Styles.getStyle(Styles.getDefaultSA()));
		assertNotNull(Styles.getEmptySA().getFontColor());
		assertTrue(Styles.getEmptySA().isEmpty());
	}

	@Test
	public void mergeTakesTheFirstSetValue() {
		StyleAttributes tag = Styles.getEmptySA();
		tag.setFontColor(Color.RED);
		StyleAttributes cell = Styles.getDefaultSA();
		cell.setFontColor(Color.BLUE);
		cell.setFontSize(14);
		// tag comes first, so its red wins over cell's blue; tag leaves the size unset, so 14
		// comes from cell's Style.
		Style s = Styles.getStyle(new ShareStyleAttributes[] { tag, Styles.getStyle(cell) });
		assertEquals(Color.RED, s.getFontColor());
		assertEquals(14, s.getFontSize());
	}

	@Test
	public void mixKeepsOnlyCommonValuesAndReplaceDirtyOnlyChanges() {
		StyleAttributes a = Styles.getDefaultSA();
		StyleAttributes b = Styles.getDefaultSA();
		b.setBold(true);
		StyleAttributes mix = Styles.mixSA(new StyleAttributes[] { a, b });
		// a is not bold and b is, so BOLD is left unset in the mix, while FONT_SIZE is equal in
		// both and survives.
		assertFalse(mix.isSet(ShareStyleAttributes.BOLD));
		assertTrue(mix.isSet(ShareStyleAttributes.FONT_SIZE));

		b.clearDirtyFlag();
		b.setItalic(true);
		StyleAttributes target = Styles.getEmptySA();
		// After clearDirtyFlag only the italic change is dirty, so replaceDirty copies italic
		// alone into target and marks target dirty.
		target.replaceDirty(b);
		StyleAttributes expected = Styles.getEmptySA();
		expected.setItalic(true);
		assertEquals(expected, target);
		assertTrue(target.isDirty());
	}
}
