/*
 * Draws one cell's text into a shape by turning a source string and a Style into an
 * AttributedString. A TextDetail paints that result. Each public draw overload first stores its
 * inputs in the instance fields, then calls the private static draw, which takes one of three
 * paths. In simple mode with styles on, it builds whole-string attributes from the cell style. In
 * simple mode with styles off, it passes the raw source. Otherwise the IParser (HTML by default)
 * builds ranged attributes. The overloads that set fields and then draw are synchronized on the
 * instance, since every call shares the same fields.
 */
package com.dornemex.bos.ctrl.kdf.util.render;

import com.dornemex.bos.ctrl.common.util.FontUtil;
import com.dornemex.bos.ctrl.kdf.util.render.formatparser.HtmlFormatParser;
import com.dornemex.bos.ctrl.kdf.util.render.formatparser.IParser;
import com.dornemex.bos.ctrl.kdf.util.style.Style;
import com.dornemex.bos.ctrl.kdf.util.style.Styles;

import java.awt.Color;
import java.awt.Graphics;
import java.awt.Graphics2D;
import java.awt.Rectangle;
import java.awt.Shape;
import java.awt.font.TextAttribute;
import java.text.AttributedString;

import kd.bos.dataentity.resource.ResManager;
import kd.bos.logging.Log;
import kd.bos.logging.LogFactory;

/**
 * 非空单元个、包括合并单元格，图片单元格的课件内容都是有此类的一个对象来负责渲染<br>
 * 默认支持基于HTML的格式设置，用户亦可自行设定解析器
 */
public class TextRender {
	
	private final static Log log = LogFactory.getLog(TextRender.class);

	/**
	 * Created lazily by sharedInstance, whose class-level lock ensures two racing first calls
	 * still produce only one object.
	 */
	private static TextRender instance;
	
	/** 一个左缩进单位 */
	public static final int INDENTSIZE = 28;
	
	public synchronized static TextRender sharedInstance(){
		if (instance == null) {
			instance = new TextRender();
		}
		return instance;
	}
	
	/** 需要渲染的文本 */
	private String source;
	/** 文本格式解析器 */
	private IParser parser;
	/** 最终的渲染主体 */
	private TextDetail cell;
	/** 是否是简单模式 ，简单模式下，无复杂的格式设置控制符 */
	private boolean flagSimple;
	/** 是否启用样式 */
	private boolean flagStyle = true;
	/** 通用的一些样式 */
	private Style cellStyle;
	
	/** 是否黑白显示，默认彩色显示(false) */
	protected boolean blackWhite = false;
	
	/**
	 * Starts in simple mode with the HTML parser and the default style, so a bare instance can
	 * draw as soon as a source is set.
	 */
	public TextRender() {
		cell = new TextDetail();
		flagSimple = true;
		this.parser = new HtmlFormatParser();
		cellStyle = Styles.getDefaultStyle();// 默认构造
	}

	/**
	 * A null style is rejected here, so cellStyle is never left null by this constructor.
	 */
	public TextRender(String source, Style cellStyle) {
		this();// 首先调用默认的
		this.source = source;
		if (cellStyle != null) {
			this.cellStyle = cellStyle;
		} else {
			throw new IllegalArgumentException(ResManager.loadKDString("传入的格式集不能为null。", "TextRender_0", "bos-print-engine", new Object[0]));
		}
	}

	public void setBlackWhite(boolean isBlackWhite) {
		this.blackWhite = isBlackWhite;
	}
	
	public boolean isBlackWhite(){
		return this.blackWhite;
	}

	/**
	 * Runs the two-argument constructor first, so a null style still throws before the parser is
	 * replaced.
	 */
	public TextRender(String source, Style cellStyle, IParser parser) {
		this(source, cellStyle);
		this.parser = parser;
	}

	public void draw(Graphics g, Shape d) {
		draw(this, g, d);
	}
	
	/**
	 * Builds attributes that cover the whole string from cellStyle alone, with no markup parsing.
	 * It returns null for a null or empty source.
	 */
	private AttributedString parseStyleToAttributes() {
		if (source == null || source.length() < 1) {
			return null;
		}
		
		AttributedString as = new AttributedString(source);
		// 入字体集合
		as.addAttribute(TextAttribute.FONT, cellStyle.getFont());
		// 设置字体颜色
		Color fontColor = cellStyle.getFontColor();
		// In black-and-white mode only non-grey colours are forced to black. For example,
		// (255,0,0) becomes black, while (128,128,128) keeps red = green = blue and is drawn as
		// is.
		if (this.isBlackWhite() && (fontColor.getBlue() != fontColor.getRed() || fontColor.getBlue() != fontColor.getGreen())) 
			as.addAttribute(TextAttribute.FOREGROUND, Color.BLACK);
		else
			as.addAttribute(TextAttribute.FOREGROUND, fontColor);
		
		// 如果有下划线
		if (cellStyle.isUnderline()) {
			as.addAttribute(TextAttribute.UNDERLINE,TextAttribute.UNDERLINE_ON);
		}
		// 如果有删除线
		if (cellStyle.isStrikeThrough()) {
			as.addAttribute(TextAttribute.STRIKETHROUGH,TextAttribute.STRIKETHROUGH_ON);
		}
		return as;
	}

	/**
	 * Synchronized because the source is written to a shared field and then read by the draw that
	 * follows.
	 */
	public synchronized void draw(Graphics g, Shape d, String s) {
		setSource(s);
		draw(g, d);
	}

	/**
	 * When cs is null nothing is set or drawn, and the earlier setSource still stays in effect for
	 * later calls.
	 */
	public synchronized void draw(Graphics g, Shape d, String s, Style cs) {
		setSource(s);
		if (null != cs) {
			setCellStyle(cs);
			// 检查是否有缩进
			if (Styles.HorizontalAlignment.LEFT.equals(cs.getHorizontalAlign())) {
				// getBounds returns a Rectangle that this method can shift without touching the
				// caller's Shape.
				Rectangle r = d.getBounds();
				// Left-aligned text moves right by 28 pixels per indentation level. For example,
				// level 2 gives a 56-pixel shift; the width shrinks as much, so the text stays in the cell.
				r.x += INDENTSIZE * cs.getIndentation();
				r.width -= INDENTSIZE * cs.getIndentation();
				d = r;
			}
			draw(g, d);
		}
	}

	/**
	 * Unlike the four-argument overload, a null cs reaches setCellStyle and throws
	 * IllegalArgumentException.
	 */
	public synchronized void draw(Graphics g, Shape d, String s, Style cs, IParser p) {
		setSource(s);
		setParser(p);
		setCellStyle(cs);
		draw(g, d);
	}

	public IParser getParser() {
		return parser;
	}

	public String getSource() {
		return source;
	}

	public void setParser(IParser parser) {
		this.parser = parser;
	}

	public Style getCellStyle() {
		return cellStyle;
	}

	/**
	 * 设置Style参数， 参数不能为null
	 * @param style
	 * @throws IllegalArgumentException 参数为null时抛出此异常
	 */
	public void setCellStyle(Style style) {
		if (style == null){
			throw new IllegalArgumentException(ResManager.loadKDString("传入的Style参数不能为null。", "TextRender_1", "bos-print-engine", new Object[0]));
		}
		cellStyle = style;
	}

	public void setSource(String string) {
		source = string;
	}

	public boolean isFlagSimple() {
		return flagSimple;
	}

	public void setFlagSimple(boolean b) {
		flagSimple = b;
	}

	public boolean isFlagStyle() {
		return flagStyle;
	}

	public void setFlagStyle(boolean flagStyle) {
		this.flagStyle = flagStyle;
	}

	// ----------------------------------------------------------------
	private synchronized static void draw(TextRender t, Graphics g, Shape d) {
		if (t.isFlagSimple()) {
			if (null == t.source || t.source.trim().length() == 0)
				return;
			if (t.isFlagStyle()) {
				// 使用字体集合渲染
				AttributedString as = t.parseStyleToAttributes();
				t.cell.setText(FontUtil.validateFont(as)); // 验证字体
			} else { // 不使用字体集合渲染
				t.cell.setSource(t.source);
			}
		} else {
			// 在非简单模式中
			AttributedString as = t.parser.parse(t.source, t.getCellStyle());
			if (null == as)
				return;
			t.cell.setText(as);
		}
		// The style is handed over on every call, so a style changed since the previous draw takes
		// effect.
		t.cell.setCellStyle(t.cellStyle);
		// 此处进行具体的渲染
		t.cell.draw((Graphics2D) g, d);
	}
}
