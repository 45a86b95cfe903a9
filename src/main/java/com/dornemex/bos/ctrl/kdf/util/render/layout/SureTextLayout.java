/*
 * Holds one laid-out row of text as a TextLayout, optionally together with the AttributedString it
 * came from, plus a drawing position. Size metrics always come from the TextLayout. draw paints
 * the TextLayout directly when there is no attributed string. Otherwise it rebuilds the plain
 * text, applies font, colour, strikethrough and underline read at the first character, draws the
 * string and any decoration lines, then restores the Graphics2D font and paint.
 */
package com.dornemex.bos.ctrl.kdf.util.render.layout;

import java.awt.BasicStroke;
import java.awt.Color;
import java.awt.Font;
import java.awt.Graphics2D;
import java.awt.Paint;
import java.awt.Stroke;
import java.awt.font.LineMetrics;
import java.awt.font.TextAttribute;
import java.awt.font.TextLayout;
import java.awt.geom.Line2D;
import java.awt.geom.Point2D;
import java.text.AttributedCharacterIterator;
import java.text.AttributedString;

import javax.swing.SwingUtilities;

import kd.bos.dataentity.resource.ResManager;
import kd.bos.exception.ErrorCode;
import kd.bos.exception.KDException;

/**
 * 文本布局的一行延迟实现。这个方法构建了一个{@link TextLayout}实例
 * 并且以一个新的文本结束。它可以折叠并且样式化。<br />
 * 通常，行是由{@link IRowBreaker}构建的。
 *
 */
public final class SureTextLayout extends SureRow
{
    /**
     * Resource group passed to ResManager.loadKDString when the missing-font error text is loaded.
     */
    private static final String BOS_PRINT_ENGINE ="bos-print-engine";

    /**
	 * 一个{@link TextLayout}实例来定义实际的布局网格
	 */
	private TextLayout text;
	/**
	 * 一个{@link AttributedString}实例来定义文字,属性或者列表
	 */
	private AttributedString attributedString;
	
	/**
	 * 使用{@link AttributedString},{@link TextLayout}和{@link Point2D}参数来构造
	 * 一个延迟的行
	 * @param attributed 包含有此行的内容和格式的属性字符串
	 * @param text {@link TextLayout}可保存此行的对象
	 * @param p {@link Point2D}要绘制此行的位置
	 */
	public SureTextLayout(AttributedString attributed,TextLayout text,Point2D.Double p)
	{
		this.attributedString=attributed;
		this.text=text;
		this.point=p;
	}
	
	/**
	 * 使用{@link AttributedString},{@link TextLayout}, x和y坐标值来构造
	 * 一个延迟行
	 * @param attributed 包含了此行的内容和格式的属性字符串
	 * @param text {@link TextLayout}可保存此行的对象
	 * @param x x坐标值
	 * @param y y坐标值
	 * @see #SureTextLayout(AttributedString, TextLayout, Point2D.Double)
	 */
	public SureTextLayout(AttributedString attributed, TextLayout text,int x,int y)
	{
		this.attributedString=attributed;
		this.text=text;
		this.point=new Point2D.Double(x, y);
	}
	/**
	 * 构造一个SureTextLayout，位置初始化为(0,0)。
	 * @param attributed 包含了这一行内容和格式的对象
	 * @param text 一个{@link TextLayout}对象来定义此行
	 * @see #SureTextLayout(AttributedString, TextLayout, int, int)
	 */
	public SureTextLayout(AttributedString attributed, TextLayout text)
	{
		// CommonLayout builds rows this way and sets their x and y afterwards.
		this(attributed,text,0,0);
	}
	
	/**
	 * 返回此行的一个有效的TextLayout
	 * @return {@link TextLayout}对象
	 */
	public TextLayout getText(){
		return text;
	}
	
	
	/**
	 * {@inheritDoc}
	 */
	@Override
	public double getAdvance()
	{
		return getText().getAdvance();
	}
	/**
	 * {@inheritDoc}
	 */
	@Override
	public double getDescent()
	{
		return getText().getDescent();
	}
	/**
	 * {@inheritDoc}
	 */
	@Override
	public double getAscent()
	{
		return getText().getAscent();
	}
	
	/**
	* 画行在所提供的{@link Graphics2D}对象中。
	* @param g2d 所提供的{@link Graphics2D}对象
	*/
	@Override
	public void draw(Graphics2D g2d)
	{
	    // Without attributes the TextLayout draws itself at the point and leaves the g2d state
	    // untouched.
	    if (attributedString == null)
	    {
		getText().draw(g2d, (float) getPoint().x, (float) getPoint().y);
	    } else
	    {
		StringBuilder sb = new StringBuilder();
		AttributedCharacterIterator aci = attributedString.getIterator();
		// Attributes are read only at the iterator's first index, so that one style applies to the
		// whole row.
		Font ft = (Font) aci.getAttribute(TextAttribute.FONT);
		Color pt = (Color) aci.getAttribute(TextAttribute.FOREGROUND);
		boolean strikethrough = aci.getAttribute(TextAttribute.STRIKETHROUGH) == TextAttribute.STRIKETHROUGH_ON;
		boolean underLine = aci.getAttribute(TextAttribute.UNDERLINE) == TextAttribute.UNDERLINE_ON;
		// An AttributedString's iterator starts at 0, so this loop copies every character in
		// order.
		for (int i = 0; i < aci.getEndIndex(); i++)
		{
		    sb.append(aci.current());
		    aci.next();
		}
		String str = sb.toString();
		Font ftOld = g2d.getFont();
		Paint ptOld = g2d.getPaint();

		if (ft != null)
		    g2d.setFont(ft);
		if (pt != null)
		    g2d.setColor(pt);
		float x = (float) getPoint().x;
		float y = (float) getPoint().y;

		g2d.drawString(str, x, y);
		if (strikethrough || underLine)
		{
		    // Width is measured with the font now set on g2d, and both decoration lines span from
		    // x to x plus that width.
		    int tWidth = SwingUtilities.computeStringWidth(g2d.getFontMetrics(), str);
		    float x1 = x;
		    float x2 = x1 + tWidth;
		    // Decoration needs the font's line metrics, so a row that has strikethrough or
		    // underline but no FONT attribute fails here with KDException, after its text has
		    // already been drawn.
		    if (ft == null)
		    {
                throw new KDException(
                        new ErrorCode("print-exception",
                                ResManager.loadKDString("字体为空。", "SureTextLayout_0",
                                        BOS_PRINT_ENGINE)));
		    }
		    LineMetrics lineMetrics = ft.getLineMetrics(str, g2d.getFontRenderContext());
		    if (strikethrough)
		    {
			// The stroke is changed for the strike line only and restored right after.
			Stroke saveStroke = g2d.getStroke();
			// LineMetrics offsets are relative to the baseline, so both lines are placed from y.
			float strikeY = y + lineMetrics.getStrikethroughOffset();
			g2d.setStroke(new BasicStroke(lineMetrics.getStrikethroughThickness()));
			g2d.draw(new Line2D.Float(x1, strikeY, x2, strikeY));
			g2d.setStroke(saveStroke);
		    }
		    if (underLine)
		    {
			float ulOffset = lineMetrics.getUnderlineOffset();
			float ulThickness = lineMetrics.getUnderlineThickness();
			StandardUnderline.DefaultUnderline.drawUnderline(g2d, ulThickness, x1, x2, y + ulOffset);
		    }
		}
		// Restoring font and paint keeps this row's style from carrying over to later drawing on
		// the same g2d.
		g2d.setFont(ftOld);
		g2d.setPaint(ptOld);
	    }
	}
}
