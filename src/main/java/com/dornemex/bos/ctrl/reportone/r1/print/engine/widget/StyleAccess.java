/*
 * Maps string keys such as "font-size" or "border-top-color" onto the attributes of a Style, so
 * print widgets can override selected attributes and get a modified Style back. A static registry
 * pairs each key with a getter/setter object. set stores raw values in a lazily created override
 * map and spreads the border shorthand keys over four sides. getModifiedStyle copies a base
 * style's attributes, applies every override through the registry and builds a new Style. merge
 * pulls overrides from another instance and uses a border tag to drop or translate border keys;
 * colours travel as "#rrggbb" strings.
 */
package com.dornemex.bos.ctrl.reportone.r1.print.engine.widget;

import com.dornemex.bos.ctrl.kdf.util.style.LineStyle;
import com.dornemex.bos.ctrl.kdf.util.style.PenStyle;
import com.dornemex.bos.ctrl.kdf.util.style.Rect;
import com.dornemex.bos.ctrl.kdf.util.style.Style;
import com.dornemex.bos.ctrl.kdf.util.style.StyleAttributes;
import com.dornemex.bos.ctrl.kdf.util.style.Styles;
import com.dornemex.bos.ctrl.kdf.util.style.Styles.Position;
import com.dornemex.bos.ctrl.reportone.r1.print.engine.exception.R1PrintRuntimeException;

import java.awt.Color;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.Map;

import kd.bos.logging.Log;
import kd.bos.logging.LogFactory;

/**
 * Each instance holds a base style plus an optional map of overrides; the registry and the string
 * keys are shared by all instances.
 */
public class StyleAccess {
	private static final Log log = LogFactory.getLog(StyleAccess.class);
	
	/**
	 * Resolves a widget's effective style by applying the widget's own overrides to the widget's
	 * base style; when there are no overrides, the base style is returned unchanged.
	 */
	public static Style getStyle(IPrintWidget w) {
		return w.getStyleAccess().getModifiedStyle(w.getStyle());
	}
	
	
	/**
	 * Keys accepted by set and get; each one is registered in Access below, so a new key needs
	 * both a constant and a registry entry.
	 */
	private static final String FONT_NAME = "font-name";
	private static final String FONT_SIZE = "font-size";
	private static final String FONT_COLOR = "font-color";
	private static final String FONT_BOLD = "font-bold";
	private static final String FONT_ITALIC = "font-italic";
	private static final String FONT_UNDERLINE = "underline";
	private static final String FONT_STRIKETHROUGH = "strikethrough";
	private static final String BACKGROUND = "background";
	/**
	 * The only public key, so callers outside this class can name the number-format attribute
	 * directly.
	 */
	public static final String FORMAT = "format";
	
	private static final String HORIZONTAL_ALIGN = "horizontal-align";
	private static final String VERTICAL_ALIGN = "vertical-align";

	private static final String TEXT_WRAP = "text-wrap";
	private static final String TEXT_SHRINK = "text-shrink";
	private static final String ROTATION = "rotation";
	private static final String LINE_SPACE = "line-spacing";
	private static final String WORD_SPACE = "word-spacing";
	private static final String PADDING = "padding";
	
	/**
	 * Shorthand keys that are never stored or registered themselves: set expands each one into the
	 * four side keys, and get on them finds no entry.
	 */
	private static final String BORDER_WIDTH = "border-width";
	private static final String BORDER_STYLE = "border-style";
	private static final String BORDER_COLOR = "border-color";

	/**
	 * Side prefixes end with "-" so that prefix + "width"/"style"/"color" forms a full registered
	 * key, and changeKey can cut the prefix off by its length.
	 */
	private static final String BORDER_LEFT = "border-left-";
	private static final String BORDER_RIGHT = "border-right-";
	private static final String BORDER_TOP = "border-top-";
	private static final String BORDER_BOTTOM = "border-bottom-";
	private static final String BORDER_HORIZONTAL = "border-horizontal-";
	private static final String BORDER_VERTICAL = "border-vertical-";
	
	private static final String WIDTH = "width";
	private static final String STYLE = "style";
	private static final String COLOR = "color";
	/**
	 * Eighteen concrete border keys: six edges times width, style and colour.
	 */
	private static final String BORDER_LEFT_WIDTH = BORDER_LEFT + WIDTH;
	private static final String BORDER_LEFT_STYLE = BORDER_LEFT + STYLE;
	private static final String BORDER_LEFT_COLOR = BORDER_LEFT + COLOR;
	private static final String BORDER_RIGHT_WIDTH = BORDER_RIGHT + WIDTH;
	private static final String BORDER_RIGHT_STYLE = BORDER_RIGHT + STYLE;
	private static final String BORDER_RIGHT_COLOR = BORDER_RIGHT + COLOR;
	private static final String BORDER_TOP_WIDTH = BORDER_TOP + WIDTH;
	private static final String BORDER_TOP_STYLE = BORDER_TOP + STYLE;
	private static final String BORDER_TOP_COLOR = BORDER_TOP + COLOR;
	private static final String BORDER_BOTTOM_WIDTH = BORDER_BOTTOM + WIDTH;
	private static final String BORDER_BOTTOM_STYLE = BORDER_BOTTOM + STYLE;
	private static final String BORDER_BOTTOM_COLOR = BORDER_BOTTOM + COLOR;
	private static final String BORDER_HORIZONTAL_WIDTH = BORDER_HORIZONTAL + WIDTH;
	private static final String BORDER_HORIZONTAL_STYLE = BORDER_HORIZONTAL + STYLE;
	private static final String BORDER_HORIZONTAL_COLOR = BORDER_HORIZONTAL + COLOR;
	private static final String BORDER_VERTICAL_WIDTH = BORDER_VERTICAL + WIDTH;
	private static final String BORDER_VERTICAL_STYLE = BORDER_VERTICAL + STYLE;
	private static final String BORDER_VERTICAL_COLOR = BORDER_VERTICAL + COLOR;
	
	/**
	 * One hex digit per side, in the same order as the tag constants: left, right, top, bottom.
	 */
	private static final int B_LEFT = 0x1000;
	private static final int B_RIGHT = 0x100;
	private static final int B_TOP = 0x10;
	private static final int B_BOTTOM = 0x1;
	/**
	 * Times 3 sets both low bits of a side's digit, for example 0x3000 for left. A test (tag &
	 * 0x3000) == 0x3000 holds only when that digit has both bits, as the inner value 3 does; an
	 * outer digit 1 gives 0x1000 and fails.
	 */
	private static final int B_INNERLEFT = B_LEFT * 3;
	private static final int B_INNERRIGHT = B_RIGHT * 3;
	private static final int B_INNERTOP = B_TOP * 3;
	private static final int B_INNERBOTTOM = B_BOTTOM * 3;
	
	// Border tags: one hex digit per side (left, right, top, bottom); 1 = outer border, 3 = inner border
	public static final int T_NorthWest = 0x1313;
	public static final int T_North = 0x3313;
	public static final int T_NorthEast = 0x3113;
	public static final int T_West = 0x1333;
	public static final int T_Navel = 0x3333;
	public static final int T_East = 0x3133;
	public static final int T_SouthWest = 0x1331;
	public static final int T_South = 0x3331;
	public static final int T_SouthEast = 0x3131;
	
	/**
	 * Tags for a single row or column, where only the ends are outer. For example, T_Top 0x1113
	 * marks only the bottom as inner, and T_Single 0x1111 has no inner side, so changeKey passes
	 * every key through unchanged.
	 */
	public static final int T_Top = 0x1113;
	public static final int T_Middle = 0x1133;
	public static final int T_Bottom = 0x1131;
	public static final int T_Left = 0x1311;
	public static final int T_Center = 0x3311;
	public static final int T_Right = 0x3111;
	public static final int T_Single = 0x1111;
	
	/**
	 * Static registry from key to accessor, filled once in the static block below and only read
	 * afterwards; a key missing here is logged and skipped by get and getModifiedStyle.
	 */
	private static Map<String, StyleAttrAccess> Access = new HashMap<String, StyleAttrAccess>(36);
	
	static {
		Access.put(FONT_NAME, new AccessFontName());
		Access.put(FONT_SIZE, new AccessFontSize());
		Access.put(FONT_COLOR, new AccessFontColor());
		Access.put(FONT_BOLD, new AccessFontBold());
		Access.put(FONT_ITALIC, new AccessFontItalic());
		Access.put(FONT_UNDERLINE, new AccessFontUnderline());
		Access.put(FONT_STRIKETHROUGH, new AccessFontStrikeThrough());
		Access.put(BACKGROUND, new AccessBackground());
		Access.put(FORMAT, new AccessFormet());
		Access.put(HORIZONTAL_ALIGN, new AccessHorizontalAlign());
		Access.put(VERTICAL_ALIGN, new AccessVerticalAlign());
		Access.put(TEXT_WRAP, new AccessTextWrap());
		Access.put(TEXT_SHRINK, new AccessTextShrink());
		Access.put(ROTATION, new AccessRotation());
		Access.put(LINE_SPACE, new AccessLineSpace());
		Access.put(WORD_SPACE, new AccessWordSpace());
		Access.put(PADDING, new AccessPadding());
		
		// The horizontal and vertical keys are backed by the DIAGONALLEFT and DIAGONALRIGHT
		// positions of the style.
		Access.put(BORDER_LEFT_WIDTH, new AccessLeftLineStyle());
		Access.put(BORDER_LEFT_STYLE, new AccessLeftPenStyle());
		Access.put(BORDER_LEFT_COLOR, new AccessLeftColor());
		Access.put(BORDER_RIGHT_WIDTH, new AccessRightLineStyle());
		Access.put(BORDER_RIGHT_STYLE, new AccessRightPenStyle());
		Access.put(BORDER_RIGHT_COLOR, new AccessRightColor());
		Access.put(BORDER_TOP_WIDTH, new AccessTopLineStyle());
		Access.put(BORDER_TOP_STYLE, new AccessTopPenStyle());
		Access.put(BORDER_TOP_COLOR, new AccessTopColor());
		Access.put(BORDER_BOTTOM_WIDTH, new AccessBottomLineStyle());
		Access.put(BORDER_BOTTOM_STYLE, new AccessBottomPenStyle());
		Access.put(BORDER_BOTTOM_COLOR, new AccessBottomColor());
		Access.put(BORDER_HORIZONTAL_WIDTH, new AccessHorizontalLineStyle());
		Access.put(BORDER_HORIZONTAL_STYLE, new AccessHorizontalPenStyle());
		Access.put(BORDER_HORIZONTAL_COLOR, new AccessHorizontalColor());
		Access.put(BORDER_VERTICAL_WIDTH, new AccessVerticalLineStyle());
		Access.put(BORDER_VERTICAL_STYLE, new AccessVerticalPenStyle());
		Access.put(BORDER_VERTICAL_COLOR, new AccessVerticalColor());
	}
	
	/**
	 * Override values keyed by registered key name; null until the first set or merge that adds a
	 * key. Values are stored unchecked, and their types are only tested when getModifiedStyle
	 * applies them.
	 */
	private Map<String, Object> _attrs;
	/**
	 * Base style read by get while no override exists; never null, because the constructor falls
	 * back to the default style.
	 */
	private Style _style;
	
	/**
	 * A null style is replaced by Styles.getDefaultStyle(), so get can read from _style without a
	 * null check.
	 */
	public StyleAccess(Style origStyle) {
		if(origStyle == null) {
			_style = Styles.getDefaultStyle();
		}
		else {
			_style = origStyle;
		}
	}
	
	/**
	 * Records one override. A wrong value type is not caught here; it surfaces as an
	 * R1PrintRuntimeException later, in getModifiedStyle.
	 */
	public void set(String name, Object value) {
		// Shorthand fan-out: "border-color" leaves "color" after the first seven characters and
		// becomes border-left-color, border-right-color, border-top-color and border-bottom-color
		// with the same value. Horizontal and vertical borders are not touched.
		if(BORDER_WIDTH.equals(name) || BORDER_STYLE.equals(name) || BORDER_COLOR.equals(name)) {
			String tmp = name.substring(7);//去掉开头的 "border-" 
			getAttrs().put(BORDER_LEFT + tmp, value);
			getAttrs().put(BORDER_RIGHT + tmp, value);
			getAttrs().put(BORDER_TOP + tmp, value);
			getAttrs().put(BORDER_BOTTOM + tmp, value);
		}
		else {
			getAttrs().put(name, value);
		}
	}
	
	/**
	 * Reads an attribute as a boxed value: colours as "#rrggbb" strings, border widths as Integer,
	 * pen styles by name.
	 */
	public Object get(String name) {
		// With no overrides yet, the value comes from the base style through the registry; an
		// unknown key is logged and returns null.
		if(_attrs == null) {
			StyleAttrAccess t = Access.get(name);
			if(t == null) {
				log.error("Invalid style property key: " + name);
				return null;
			}
			else {
				return t.getAttr(_style);
			}
		}
		else {
			// Once any override exists, only the override map is consulted: a key that was never
			// set returns null here without falling back to _style.
			return _attrs.get(name);
		}
	}
	
	/**
	 * Raw Map so that merge can read keys through an untyped iterator; it creates the map on first
	 * use so that set and merge need no null checks.
	 */
	private Map getAttrs() {
		if(_attrs == null) {
			_attrs = new HashMap<String, Object>();
		}
		
		return _attrs;
	}
	
	/**
	 * Works on the argument, not on _style, so the same overrides can be applied to whatever style
	 * the caller passes; null means the default style.
	 */
	public Style getModifiedStyle(Style origStyle) {
		if(origStyle == null) {
			origStyle = Styles.getDefaultStyle();
		}

		// Without overrides the caller's own instance is returned, not a copy.
		if(_attrs == null || _attrs.size() == 0) {
			return origStyle;
		}
		else {
			// The base style's attributes are copied into a StyleAttributes, changed, and then
			// turned back into a Style.
			StyleAttributes newSA = Styles.getSA(origStyle);
			
			// Each registered key drives a different attribute or border position, so the
			// unordered HashMap iteration cannot change the result.
			for(Map.Entry<String, Object> entry : _attrs.entrySet()) {
				String key = entry.getKey();
				StyleAttrAccess t = Access.get(key);
				if(t == null) {
					log.error("Invalid style property key: " + key);
				}
				else {
					// The accessor checks the value's type; a wrong type throws and stops the
					// loop, so no Style is returned for that call.
					t.setAttr(newSA, _attrs.get(key));
				}
			}
			
			return Styles.getStyle(newSA);
		}
	}
	
	/**
	 * Adds the other instance's overrides that this instance lacks, so keys already present here
	 * win. When several instances are merged in turn, the first one to supply a key keeps it.
	 * alignDirection is a T_ border tag and decides through changeKey which border keys are
	 * dropped or copied.
	 */
	public void merge(StyleAccess mergingSA, int alignDirection) {
		// Reads the field directly so that merging never creates an empty map in the other
		// instance.
		if(mergingSA._attrs == null) {
			return;
		}

		
		Iterator it = mergingSA.getAttrs().keySet().iterator();
		
		while(it.hasNext()) {
			String key = (String)it.next();
			// Null means the key belongs to a side that is inner for this tag and must not be
			// merged at all.
			String[] keys = changeKey(key, alignDirection);
			if(keys == null) {
				continue;
			}
			// Every target key gets the value of the source key, so a translated vertical or
			// horizontal border sets the same width, style or colour on the derived side.
			for(int i = 0; i < keys.length; i++) {
				boolean shouldAdd = true;
				if(getAttrs().containsKey(keys[i])) {
					shouldAdd = false;
				}
				
				if(shouldAdd) {
					getAttrs().put(keys[i], mergingSA.getAttrs().get(key));
				}
			}
		}
	}
	
	/**
	 * 根据合并的方向来处理边框属性。
	 */
	private String[] changeKey(String key, int direction) {
		// Non-border keys pass through unchanged, whatever the tag.
		if(!key.startsWith("border-")) {
			return new String[] {key};
		}
		
		// The original key stays first in the result, so a border-vertical-* or
		// border-horizontal-* value is also merged under its own name.
		ArrayList<String> keys = new ArrayList<String>();
		keys.add(key);
		
		// The four tests run in turn, so a vertical key can gain both a left and a right copy.
		// With T_North 0x3313, border-left-*, border-right-* and border-bottom-* keys return null;
		// border-vertical-color becomes vertical, left and right colour; top is outer (0x0010 &
		// 0x0030 is 0x0010), so border-top-* keys stay as they are.
		if((direction & B_INNERLEFT) == B_INNERLEFT) {//如果合并方向都有左Inner
			if(key.startsWith(BORDER_LEFT)) {//在原分格样式中表现为LEFT的，不应修改，不应合并，直接返回
				return null;
			}
			else if(key.startsWith(BORDER_VERTICAL)) {//在原分格样式中表现为VERTICAL的，应修改，并合并
				keys.add(BORDER_LEFT + key.substring(BORDER_VERTICAL.length()));
			}
		}
		
		if((direction & B_INNERRIGHT) == B_INNERRIGHT) {//如果合并方向都有右Inner
			if(key.startsWith(BORDER_RIGHT)) {//在原分格样式中表现为RIGHT的，不应修改，不应合并，直接返回
				return null;
			}
			else if(key.startsWith(BORDER_VERTICAL)) {//在原分格样式中表现为VERTICAL的，应修改，并合并
				keys.add(BORDER_RIGHT + key.substring(BORDER_VERTICAL.length()));
			}
		}
		
		if((direction & B_INNERTOP) == B_INNERTOP) {//如果合并方向都有上Inner
			if(key.startsWith(BORDER_TOP)) {//在原分格样式中表现为TOP的，不应修改，不应合并，直接返回
				return null;
			}
			else if(key.startsWith(BORDER_HORIZONTAL)) {//在原分格样式中表现为HORIZONTAL的，应修改，并合并
				keys.add(BORDER_TOP + key.substring(BORDER_HORIZONTAL.length()));
			}
		}
		
		if((direction & B_INNERBOTTOM) == B_INNERBOTTOM) {//如果合并方向都有下Inner
			if(key.startsWith(BORDER_BOTTOM)) {//在原分格样式中表现为BOTTOM的，不应修改，不应合并，直接返回
				return null;
			}
			else if(key.startsWith(BORDER_HORIZONTAL)) {//在原分格样式中表现为HORIZONTAL的，应修改，并合并
				keys.add(BORDER_BOTTOM + key.substring(BORDER_HORIZONTAL.length()));
			}
		}
		
		
		// Holds one to three keys: the original plus at most one derived vertical side and one
		// derived horizontal side.
		return keys.toArray(new String[0]);
	}
	
	/**
	 * Parses "#RRGGBB": the string needs a leading "#" and at least seven characters, and anything
	 * after the sixth hex digit is ignored.
	 */
	private static Color string2Color(String s) {
		if(s == null || !s.startsWith("#") || s.length() <= 6) {
			throw new R1PrintRuntimeException("Invalid color descriptoin: " + s);
		}
		
		// Only the digits remain after this point, so the exception thrown below shows the text
		// without its "#".
		s = s.substring(1);
		
		try {
			int r, g, b;
			// Each two-digit pair is decoded as hex; for example "#1A2B3C" gives r = 0x1A = 26, g
			// = 0x2B = 43, b = 0x3C = 60. A non-hex pair throws and is wrapped in the print
			// exception.
			r = Integer.decode("0x" + s.substring(0, 2));
			g = Integer.decode("0x" + s.substring(2, 4));
			b = Integer.decode("0x" + s.substring(4, 6));
			return new Color(r, g, b);
		} catch (Exception e) {
			throw new R1PrintRuntimeException("Invalid color descriptoin: " + s, e);
		}
	}
	
	/**
	 * Inverse of string2Color: it writes lowercase hex and drops the alpha, so new Color(10, 255,
	 * 0) becomes "#0aff00".
	 */
	private static String color2string(Color color) {
		String r = Integer.toHexString(color.getRed());
		String g = Integer.toHexString(color.getGreen());
		String b = Integer.toHexString(color.getBlue());
		// toHexString gives one digit for values below 16, and padding keeps every channel two
		// digits wide so the result parses back correctly.
		if(r.length() == 1) {
			r = "0" + r;
		}
		if(g.length() == 1) {
			g = "0" + g;
		}
		if(b.length() == 1) {
			b = "0" + b;
		}
		
		
		StringBuilder sb = new StringBuilder();
		sb.append("#");
		sb.append(r);
		sb.append(g);
		sb.append(b);

		return sb.toString();
	}
	
	/**
	 * Strategy for one key: getAttr reads the boxed value from a finished Style, and setAttr
	 * checks the value's type and writes it into the StyleAttributes being built.
	 */
	private static abstract class StyleAttrAccess {
		abstract Object getAttr(Style s);
		abstract void setAttr(StyleAttributes sa, Object value);
	}
	
	/**
	 * String-only setter; any other type, null included, throws.
	 */
	private static class AccessFontName extends StyleAttrAccess {
		Object getAttr(Style s) {
			return s.getFontName();
		}
		
		void setAttr(StyleAttributes sa, Object value) {
			if(value instanceof String) {
				sa.setFontName((String)value);
			}
			else {
				throw new R1PrintRuntimeException("Font name must be String.");
			}
		}
	}
	
	/**
	 * Accepts only Integer; other numeric boxes such as Long or Double throw.
	 */
	private static class AccessFontSize extends StyleAttrAccess {
		Object getAttr(Style s) {
			return s.getFontSize();
		}
		
		void setAttr(StyleAttributes sa, Object value) {
			if(value instanceof Integer) {
				sa.setFontSize((Integer)value);
			}
			else {
				throw new R1PrintRuntimeException("Font size must be int.");
			}
		}
	}
	
	/**
	 * The getter returns a "#rrggbb" string, so a value read by get can be handed straight back to
	 * set.
	 */
	private static class AccessFontColor extends StyleAttrAccess {
		Object getAttr(Style s) {
			return color2string(s.getFontColor());
		}
		
		/**
		 * Accepts a "#RRGGBB" string or a Color. A value of any other type, null included, is
		 * ignored without an exception, and the base font colour stays.
		 */
		void setAttr(StyleAttributes sa, Object value) {
			Color color = null;
			if(value instanceof String) {
				color = string2Color((String)value);
			}
			else if(value instanceof Color) {
				color = (Color)value;
			}
			
			if(color != null) {
				sa.setFontColor(color);
			}
		}
	}
	
	/**
	 * The Boolean setters for bold, italic, underline, strike-through, wrap and shrink all reject
	 * anything that is not a Boolean.
	 */
	private static class AccessFontBold extends StyleAttrAccess {
		Object getAttr(Style s) {
			return s.isBold();
		}
		
		void setAttr(StyleAttributes sa, Object value) {
			if(value instanceof Boolean) {
				sa.setBold((Boolean)value);
			}
			else {
				throw new R1PrintRuntimeException("Bold must be boolean.");
			}
		}
	}
	
	private static class AccessFontItalic extends StyleAttrAccess {
		Object getAttr(Style s) {
			return s.isItalic();
		}
		
		void setAttr(StyleAttributes sa, Object value) {
			if(value instanceof Boolean) {
				sa.setItalic((Boolean)value);
			}
			else {
				throw new R1PrintRuntimeException("Italic must be boolean.");
			}
		}
	}
	
	private static class AccessFontUnderline extends StyleAttrAccess {
		Object getAttr(Style s) {
			return s.isUnderline();
		}
		
		void setAttr(StyleAttributes sa, Object value) {
			if(value instanceof Boolean) {
				sa.setUnderline((Boolean)value);
			}
			else {
				throw new R1PrintRuntimeException("Underline must be boolean.");
			}
		}
	}
	
	private static class AccessFontStrikeThrough extends StyleAttrAccess {
		Object getAttr(Style s) {
			return s.isStrikeThrough();
		}
		
		void setAttr(StyleAttributes sa, Object value) {
			if(value instanceof Boolean) {
				sa.setStrikeThrough((Boolean)value);
			}
			else {
				throw new R1PrintRuntimeException("StrikeThrough must be boolean.");
			}
		}
	}
	
	/**
	 * Same conversions as the font colour: a string or Color is applied, and other types are
	 * ignored.
	 */
	private static class AccessBackground extends StyleAttrAccess {
		Object getAttr(Style s) {
			return color2string(s.getBackground());
		}
		
		void setAttr(StyleAttributes sa, Object value) {
			Color color = null;
			if(value instanceof String) {
				color = string2Color((String)value);
			}
			else if(value instanceof Color) {
				color = (Color)value;
			}
			
			if(color != null) {
				sa.setBackground(color);
			}
		}
	}
	
	/**
	 * The number format is stored as given; its text is not checked here.
	 */
	private static class AccessFormet extends StyleAttrAccess {
		Object getAttr(Style s) {
			return s.getNumberFormat();
		}
		
		void setAttr(StyleAttributes sa, Object value) {
			if(value instanceof String) {
				sa.setNumberFormat((String)value);
			}
			else {
				throw new R1PrintRuntimeException("FormatString must be String.");
			}
		}
	}
	
	/**
	 * The string is mapped through Styles.HorizontalAlignment.getAlignment, and the exception text
	 * lists left, center and right as the expected words.
	 */
	private static class AccessHorizontalAlign extends StyleAttrAccess {
		Object getAttr(Style s) {
			return s.getHorizontalAlign();
		}
		
		void setAttr(StyleAttributes sa, Object value) {
			if(value instanceof String) {
				sa.setHorizontalAlign(Styles.HorizontalAlignment.getAlignment((String)value));
			}
			else {
				throw new R1PrintRuntimeException("The alignment value must be String. " +
						"left/center/right");
			}
		}
	}
	
	/**
	 * Like the horizontal case, with top, middle and bottom named in the exception text.
	 */
	private static class AccessVerticalAlign extends StyleAttrAccess {
		Object getAttr(Style s) {
			return s.getVerticalAlign();
		}
		
		void setAttr(StyleAttributes sa, Object value) {
			if(value instanceof String) {
				sa.setVerticalAlign(Styles.VerticalAlignment.getAlignment((String)value));
			}
			else {
				throw new R1PrintRuntimeException("The alignment value must be String. " +
						"top/middle/bottom");
			}
		}
	}
	
	private static class AccessTextWrap extends StyleAttrAccess {
		Object getAttr(Style s) {
			return s.isWrapText();
		}
		
		void setAttr(StyleAttributes sa, Object value) {
			if(value instanceof Boolean) {
				sa.setWrapText((Boolean)value);
			}
			else {
				throw new R1PrintRuntimeException("WrapText must be boolean.");
			}
		}
	}
	
	private static class AccessTextShrink extends StyleAttrAccess {
		Object getAttr(Style s) {
			return s.isShrinkText();
		}
		
		void setAttr(StyleAttributes sa, Object value) {
			if(value instanceof Boolean) {
				sa.setShrinkText((Boolean)value);
			}
			else {
				throw new R1PrintRuntimeException("ShrinkText must be boolean.");
			}
		}
	}
	
	/**
	 * Rotation is stored as the given Integer without any range check here.
	 */
	private static class AccessRotation extends StyleAttrAccess {
		Object getAttr(Style s) {
			return s.getRotation();
		}
		
		void setAttr(StyleAttributes sa, Object value) {
			if(value instanceof Integer) {
				sa.setRotation((Integer)value);
			}
			else {
				throw new R1PrintRuntimeException("Rotation must be int.");
			}
		}
	}
	
	private static class AccessLineSpace extends StyleAttrAccess {
		Object getAttr(Style s) {
			// Narrowed to int so that get yields an Integer, the same type the setter accepts.
			return (int)s.getLinespacing();
		}
		
		void setAttr(StyleAttributes sa, Object value) {
			if(value instanceof Integer) {
				sa.setLinespacing((Integer)value);
			}
			else {
				throw new R1PrintRuntimeException("LineSpace must be int.");
			}
		}
	}
	
	private static class AccessWordSpace extends StyleAttrAccess {
		Object getAttr(Style s) {
			return (int)s.getWordspacing();
		}
		
		void setAttr(StyleAttributes sa, Object value) {
			if(value instanceof Integer) {
				sa.setWordspacing((Integer)value);
			}
			else {
				throw new R1PrintRuntimeException("WordSpace must be int.");
			}
		}
	}
	
	/**
	 * A single Integer sets all four sides of the padding Rect to the same value, while the getter
	 * returns the style's padding Rect as it is.
	 */
	private static class AccessPadding extends StyleAttrAccess {
		Object getAttr(Style s) {
			return s.getPadding();
		}
		
		void setAttr(StyleAttributes sa, Object value) {
			if(value instanceof Integer) {
				sa.setPadding(new Rect((Integer)value, (Integer)value, (Integer)value, (Integer)value));
			}
			else {
				throw new R1PrintRuntimeException("Padding must be int.");
			}
		}
	}
	
	/**
	 * Border "width" keys use the LineStyle's width as the value, and the setter turns the Integer
	 * back into a LineStyle through LineStyle.getLineStyle.
	 */
	private static Integer getBorderLineStyle(Style s, Position position) {
		return s.getBorderLineStyle(position).getWidth();
	}
	
	private static void setBorderLineStyle(StyleAttributes sa, Object value, Position position) {
		if(value instanceof Integer) {
			sa.setBorderLineStyle(position, LineStyle.getLineStyle((Integer)value));
		}
		else {
			throw new R1PrintRuntimeException("LineStyle must be int.");
		}
	}
	
	/**
	 * Border "style" keys use the pen style's name, and the setter looks that name up again
	 * through PenStyle.getPenStyle.
	 */
	private static String getBorderPenStyle(Style s, Position position) {
		return s.getBorderPenStyle(position).getName();
	}
	
	/**
	 * An unknown name gives null from getPenStyle and is reported with the list of accepted pen
	 * style names.
	 */
	private static void setBorderPenStyle(StyleAttributes sa, Object value, Position position) {
		if(value instanceof String) {
			PenStyle ps = PenStyle.getPenStyle((String)value);
			if(ps != null) {
				sa.setBorderPenStyle(position, ps);
			}
			else {
				throw new R1PrintRuntimeException("PenStyle must be \"Solid/Dash/Dot/DashDot/DashDotDot.\"");
			}
		}
		else {
			throw new R1PrintRuntimeException("PenStyle must be String.");
		}
	}
	
	private static String getBorderColor(Style s, Position position) {
		return color2string(s.getBorderColor(position));
	}
	
	/**
	 * Unlike the font and background colours, any type other than String or Color throws here.
	 */
	private static void setBorderColor(StyleAttributes sa, Object value, Position position) {
		Color color = null;
		if(value instanceof String) {
			color = string2Color((String)value);
		}
		else if(value instanceof Color) {
			color = (Color)value;
		}
		else {
			throw new R1PrintRuntimeException("Invalid color. You can use string like \"#AABBCC.\"");
		}
		
		if(color != null) {
			sa.setBorderColor(position, color);
		}
	}
	
	/**
	 * The eighteen border accessors below only bind one Position to the shared helpers above, one
	 * class per edge and aspect.
	 */
	private static class AccessLeftLineStyle extends StyleAttrAccess {
		Object getAttr(Style s) {
			return getBorderLineStyle(s, Position.LEFT);
		}
		
		void setAttr(StyleAttributes sa, Object value) {
			setBorderLineStyle(sa, value, Position.LEFT);
		}
	}
	private static class AccessRightLineStyle extends StyleAttrAccess {
		Object getAttr(Style s) {
			return getBorderLineStyle(s, Position.RIGHT);
		}
		
		void setAttr(StyleAttributes sa, Object value) {
			setBorderLineStyle(sa, value, Position.RIGHT);
		}
	}
	private static class AccessTopLineStyle extends StyleAttrAccess {
		Object getAttr(Style s) {
			return getBorderLineStyle(s, Position.TOP);
		}
		
		void setAttr(StyleAttributes sa, Object value) {
			setBorderLineStyle(sa, value, Position.TOP);
		}
	}
	private static class AccessBottomLineStyle extends StyleAttrAccess {
		Object getAttr(Style s) {
			return getBorderLineStyle(s, Position.BOTTOM);
		}
		
		void setAttr(StyleAttributes sa, Object value) {
			setBorderLineStyle(sa, value, Position.BOTTOM);
		}
	}
	/**
	 * The horizontal key family reads and writes the DIAGONALLEFT position.
	 */
	private static class AccessHorizontalLineStyle extends StyleAttrAccess {
		Object getAttr(Style s) {
			return getBorderLineStyle(s, Position.DIAGONALLEFT);
		}
		
		void setAttr(StyleAttributes sa, Object value) {
			setBorderLineStyle(sa, value, Position.DIAGONALLEFT);
		}
	}
	/**
	 * The vertical key family reads and writes the DIAGONALRIGHT position.
	 */
	private static class AccessVerticalLineStyle extends StyleAttrAccess {
		Object getAttr(Style s) {
			return getBorderLineStyle(s, Position.DIAGONALRIGHT);
		}
		
		void setAttr(StyleAttributes sa, Object value) {
			setBorderLineStyle(sa, value, Position.DIAGONALRIGHT);
		}
	}
	private static class AccessLeftPenStyle extends StyleAttrAccess {
		Object getAttr(Style s) {
			return getBorderPenStyle(s, Position.LEFT);
		}
		
		void setAttr(StyleAttributes sa, Object value) {
			setBorderPenStyle(sa, value, Position.LEFT);
		}
	}
	private static class AccessRightPenStyle extends StyleAttrAccess {
		Object getAttr(Style s) {
			return getBorderPenStyle(s, Position.RIGHT);
		}
		
		void setAttr(StyleAttributes sa, Object value) {
			setBorderPenStyle(sa, value, Position.RIGHT);
		}
	}
	private static class AccessTopPenStyle extends StyleAttrAccess {
		Object getAttr(Style s) {
			return getBorderPenStyle(s, Position.TOP);
		}
		
		void setAttr(StyleAttributes sa, Object value) {
			setBorderPenStyle(sa, value, Position.TOP);
		}
	}
	private static class AccessBottomPenStyle extends StyleAttrAccess {
		Object getAttr(Style s) {
			return getBorderPenStyle(s, Position.BOTTOM);
		}
		
		void setAttr(StyleAttributes sa, Object value) {
			setBorderPenStyle(sa, value, Position.BOTTOM);
		}
	}
	private static class AccessHorizontalPenStyle extends StyleAttrAccess {
		Object getAttr(Style s) {
			return getBorderPenStyle(s, Position.DIAGONALLEFT);
		}
		
		void setAttr(StyleAttributes sa, Object value) {
			setBorderPenStyle(sa, value, Position.DIAGONALLEFT);
		}
	}
	private static class AccessVerticalPenStyle extends StyleAttrAccess {
		Object getAttr(Style s) {
			return getBorderPenStyle(s, Position.DIAGONALRIGHT);
		}
		
		void setAttr(StyleAttributes sa, Object value) {
			setBorderPenStyle(sa, value, Position.DIAGONALRIGHT);
		}
	}
	private static class AccessLeftColor extends StyleAttrAccess {
		Object getAttr(Style s) {
			return getBorderColor(s, Position.LEFT);
		}
		
		void setAttr(StyleAttributes sa, Object value) {
			setBorderColor(sa, value, Position.LEFT);
		}
	}
	private static class AccessRightColor extends StyleAttrAccess {
		Object getAttr(Style s) {
			return getBorderColor(s, Position.RIGHT);
		}
		
		void setAttr(StyleAttributes sa, Object value) {
			setBorderColor(sa, value, Position.RIGHT);
		}
	}
	private static class AccessTopColor extends StyleAttrAccess {
		Object getAttr(Style s) {
			return getBorderColor(s, Position.TOP);
		}
		
		void setAttr(StyleAttributes sa, Object value) {
			setBorderColor(sa, value, Position.TOP);
		}
	}
	private static class AccessBottomColor extends StyleAttrAccess {
		Object getAttr(Style s) {
			return getBorderColor(s, Position.BOTTOM);
		}
		
		void setAttr(StyleAttributes sa, Object value) {
			setBorderColor(sa, value, Position.BOTTOM);
		}
	}
	private static class AccessHorizontalColor extends StyleAttrAccess {
		Object getAttr(Style s) {
			return getBorderColor(s, Position.DIAGONALLEFT);
		}
		
		void setAttr(StyleAttributes sa, Object value) {
			setBorderColor(sa, value, Position.DIAGONALLEFT);
		}
	}
	private static class AccessVerticalColor extends StyleAttrAccess {
		Object getAttr(Style s) {
			return getBorderColor(s, Position.DIAGONALRIGHT);
		}
		
		void setAttr(StyleAttributes sa, Object value) {
			setBorderColor(sa, value, Position.DIAGONALRIGHT);
		}
	}
}
