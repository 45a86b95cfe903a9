/*
 * Tests the two ways into style attributes: XML written by StyleParser and CSS-like style text on
 * a print control. The first test writes a style element into a head/foot row, reads the row back
 * and expects value-equal attributes, then writes a style map and parses it back to the same
 * interned Style. The second test feeds a control's style string through StyleCache and checks
 * each property of the resulting Style.
 */
package com.dornemex.bos.ctrl.kdf.util.style;

import static org.junit.Assert.*;

import com.dornemex.bos.ctrl.kdf.headfootdesigner.HeadFootRow;
import com.dornemex.bos.ctrl.kdf.util.style.Styles.Position;
import com.dornemex.bos.ctrl.reportone.r1.common.designercore.model.io.StyleCache;

import java.awt.Color;
import java.util.LinkedHashMap;
import java.util.Map;

import kd.bos.metadata.form.PrintMetadata;
import kd.bos.metadata.print.control.Text;

import org.dom4j.Element;
import org.dom4j.tree.DefaultElement;
import org.junit.Test;

public class StyleParserTest {
	@Test
	public void styleRoundTripsThroughXml() {
		StyleAttributes sa = Styles.getDefaultSA();
		// Each setter covers a different kind of attribute (colour, number format, padding, a
		// diagonal border line, a pen, a flag, a negative rotation), so the round trip exercises
		// several serialised forms.
		sa.setBackground(new Color(1, 2, 3));
		sa.setNumberFormat("#,##0.00;-#,##0.00");
		sa.setPadding(new Rect(1, 2, 3, 4));
		sa.setBorderLineStyle(Position.DIAGONALLEFT, LineStyle.getLineStyle(2));
		sa.setBorderPenStyle(Position.TOP, PenStyle.DASHDOT);
		sa.setUnderline(true);
		sa.setRotation(-45);
		Element row = new DefaultElement("HeadFootRow");
		// The style element goes under the row element, and the Text child added next sits beside
		// it when the row is read back.
		StyleParser.getStyleElement(sa, "row1_Style", null, row);
		row.addElement("Text").setText("x");
		HeadFootRow hfr = new HeadFootRow();
		assertTrue(hfr.readFromXmlNode(row));
		assertEquals(sa, hfr.getSA());

		Map<String, Object> styles = new LinkedHashMap<String, Object>();
		styles.put("7", Styles.getStyle(sa));
		// This entry is not a Style, and the size check of 1 expects writeStyles to emit an
		// element only for the entry under "7".
		styles.put("r1_divideStyle", new StyleCache());
		Element parent = new DefaultElement("Styles");
		StyleParser.writeStyles(parent, null, styles.entrySet().iterator());
		assertEquals(1, parent.elements().size());
		// assertSame holds because getStyle hands back one shared instance for value-equal
		// attributes, so parsing the written element leads back to the cached Style.
		assertSame(styles.get("7"), Styles.getStyle(StyleParser.parseSA(parent.element("Style"))));
	}

	@Test
	public void controlStyleTextIsParsed() {
		Text t = new Text();
		t.setId("t1");
		// The text includes an unknown property and a number format that itself contains a
		// semicolon; the asserts expect the format to be kept whole and parsing to continue past
		// unknown:1.
		t.setStyle("font-family:思源宋体 CN; font-size:12;font-weight:bold;color:#ff0000;border:1;border-top:0;"
				+ "border-color:#00ff00;text-align:center;vertical-align:bottom;white-space:nowrap;"
				+ "number-format:0.00;[Red]-0.00;unknown:1;text-decoration:underline line-through;font-style:oblique;");
		PrintMetadata meta = new PrintMetadata();
		meta.getItems().add(t);
		StyleCache cache = new StyleCache();
		cache.cacheStyleFromMeta(meta);
		Style s = Styles.getStyle(cache.getStyle("t1"));
		assertEquals("思源宋体 CN", s.getFontName());
		assertEquals(12, s.getFontSize());
		// text-decoration with two values sets both underline and strike-through, and font-style
		// oblique is not taken as italic.
		assertTrue(s.isBold() && s.isUnderline() && s.isStrikeThrough() && !s.isItalic());
		assertEquals(Color.RED, s.getFontColor());
		// border:1 sets every side, then border-top:0 clears only the top, so the left keeps width
		// 1.
		assertEquals(1, s.getBorderLineStyle(Position.LEFT).getWidth());
		assertTrue(s.isNullBorder(Position.TOP));
		// border-color applies to every side, so the bottom gets #00ff00, which equals
		// Color.GREEN.
		assertEquals(Color.GREEN, s.getBorderColor(Position.BOTTOM));
		assertSame(Styles.HorizontalAlignment.CENTER, s.getHorizontalAlign());
		assertSame(Styles.VerticalAlignment.BOTTOM, s.getVerticalAlign());
		assertFalse(s.isWrapText());
		assertEquals("0.00;[Red]-0.00", s.getNumberFormat());
	}
}
