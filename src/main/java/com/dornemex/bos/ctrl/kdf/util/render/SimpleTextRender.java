/*
 * Draws a string, split on newlines, into a rectangular clip using the style's font, colour and
 * horizontal and vertical alignment. Text wider than the clip is handled in one of three ways,
 * chosen by the keep-clip and clip-string flags. The public draw drops empty text and goes through
 * a class-locked static draw to drawNormal. drawNormal readies the font and colour, measures the
 * text, resolves any overflow, works out the baseline position and paints inside the clip.
 * isNumberString and isTextStyle decide whether overflowing text is masked with '#'.
 */
package com.dornemex.bos.ctrl.kdf.util.render;

import com.dornemex.bos.ctrl.common.util.FontUtil;
import com.dornemex.bos.ctrl.common.util.StringUtil;
import com.dornemex.bos.ctrl.kdf.util.style.Style;
import com.dornemex.bos.ctrl.kdf.util.style.Styles;

import java.awt.Color;
import java.awt.Font;
import java.awt.FontMetrics;
import java.awt.Graphics;
import java.awt.Graphics2D;
import java.awt.Rectangle;
import java.awt.Shape;
import java.awt.Toolkit;
import java.awt.font.LineMetrics;
import java.awt.geom.Rectangle2D;
import java.math.BigDecimal;

import javax.swing.SwingUtilities;

import kd.bos.logging.Log;
import kd.bos.logging.LogFactory;

/**
 * 无装饰、无高级选项的文本渲染器，用于渲染较为轻量的文本
 */
public class SimpleTextRender {
    private static final Log log = LogFactory.getLog(SimpleTextRender.class);
    /**
     * Lazily created under the class lock by sharedInstance.
     */
    private static SimpleTextRender instance;
    
    public synchronized static SimpleTextRender sharedInstance() {
        if (instance == null) {
            instance = new SimpleTextRender();
        }
        return instance;
    }
    
    /**
     * Scratch rectangles reused by drawNormal on every call: rView holds the target area and rText
     * receives the text bounds from layoutCompoundLabel.
     */
    private Rectangle rView = new Rectangle();
    private Rectangle rText = new Rectangle(0, 0, 0, 0);
    
    protected boolean _isBlackWhite = false;
    protected boolean _isClipString = false;
    protected boolean _isKeepClip = false;
    
    public SimpleTextRender(){
    }
    
    public void setBlackWhite(boolean isBlackWhite) {
    	_isBlackWhite = isBlackWhite;
    }
    
	public boolean isBlackWhite() {
		return _isBlackWhite;
	}
	
	/**
	 * 设置字符串超长时是否保持裁剪区
	 */
	public void setKeepClip(boolean b){
		 _isKeepClip = b;
	}
	
	/**
	 * 设置字符串超长时是否裁剪
	 */
	public void setIsClipString(boolean isClipString){
		_isClipString = isClipString;
	}
    // ##################################
    // draw methods
    // ##################################
    
    public void draw(Graphics g, Shape clip, String text, Style style) {
        if (StringUtil.isEmptyString(text)) {
            return;
        }
        draw(this, g, clip, text, style);
        log.debug(" SimpleTextRender 绘制字符："+text);
    }

    private Font readyFont(Graphics2D g, String text, Style style) {
    	// A non-null default font from FontUtil takes precedence over the style's font. Only
    	// without it is the style font used, after FontUtil.validateFont has checked it against
    	// the text.
    	Font font = com.dornemex.bos.ctrl.common.util.FontUtil.getDefaultFont();
    	if (font == null) {
    		font = style.getFont();
    		font = com.dornemex.bos.ctrl.common.util.FontUtil.validateFont(text,
    				font);
    	}

		Color fontColor = style.getFontColor();
		// In black-and-white mode any colour whose red, green and blue components differ is drawn
		// black, while greys (equal components) keep their colour.
		if (isBlackWhite() && (fontColor.getBlue() != fontColor.getRed() || fontColor.getBlue() != fontColor.getGreen())) {
		    g.setColor(Color.BLACK);
		} else {
		    g.setColor(fontColor);		        
		}

		g.setFont(font);
		return font;
	}

    private void drawNormal(Graphics2D g, Shape clip, String text, Style style) {

        // Only rectangular clips are drawn; any other shape leaves the canvas untouched.
        if (clip instanceof Rectangle2D) {
        	Rectangle2D rect = clip.getBounds2D();

        	// 目标“画布”区域的坐标和长宽
		    double rx = rect.getX();
		    double ry = rect.getY();
		    double rw = rect.getWidth();
		    double rh = rect.getHeight();

	    	// 准备字体
	    	Font font = readyFont(g, text, style);

		    LineMetrics lm = font.getLineMetrics(text, g.getFontRenderContext());
		    float fontHeight = lm.getAscent() + lm.getDescent();

		    // 绘制字符串的坐标和长宽
		    rView.x = (int)rx; rView.y = (int)ry; rView.width = (int)rw; rView.height = (int)rh;
		    Rectangle2D r = font.getStringBounds(text, g.getFontRenderContext());
		    // The width is rounded to the nearest pixel, so 40.6 becomes 41.
		    int tWidth = (int)(r.getWidth()+0.5);
		    boolean textChanged = false;
		    if(tWidth > rView.width) {
		        // Without keep-clip the area is widened to the text width. The caller's
		        // Rectangle2D clip is changed in place to match, so the later clip call does not
		        // cut the text.
		        if(!_isKeepClip) {
		            //允许内容超范围，且不裁剪
			        rw = tWidth;
			        rView.width = tWidth;
			        if (clip instanceof Rectangle2D) {
			            ((Rectangle2D) clip).setRect(rx, ry, rw, rh);
			        }
		        } else if(_isClipString) {
		            //不允许内容超范围，且裁剪内容
		            text = SwingUtilities.layoutCompoundLabel(g.getFontMetrics(), text, null, 0, 0, 0, 0,
	                                rView, rText, rText, 0);
		            textChanged = true;
		        } else if(!isTextStyle(style) && isNumberString(text)) {
		            //不允许裁剪的数字串以#号填充，文本类风格不处理
		            char[] cs = new char[text.length()];
		            // With keep-clip set but no clip-string, a number in a non-text style is
		            // masked character for character, so "123456" becomes "######". Other text is
		            // left whole and is cut by the clip.
		            for(int i=0; i<text.length(); i++) cs[i] = '#';
		            text = new String(cs);
		            textChanged = true;
		        }
		    }

		    // 准备好 x, y 坐标
		    double x = 0, y = 0;

		    Styles.HorizontalAlignment hAlign = style.getHorizontalAlign();
		    Styles.VerticalAlignment vAlign = style.getVerticalAlign();

		    if (vAlign == Styles.VerticalAlignment.TOP) {
		        // 顶端对齐，y为目标区域顶端加字体上升高度
		        y = ry + lm.getAscent();
		    } else if (vAlign == Styles.VerticalAlignment.BOTTOM){
		        // 底端对齐，y为目标区域底端减去字体下降高度
		        y = ry + rh -1 - lm.getDescent();
		    } else {
		        // 居中对齐
		        float clipCenter = (float)rh/2, fontCenter = fontHeight/2;
		        // Example: with rh 20, ascent 10 and descent 2, the font height is 12, so y = ry +
		        // (10 - 6) + 10 - 1 = ry + 13.
		        y = ry + (clipCenter - fontCenter) + lm.getAscent() -1;
		    }

		    if(hAlign == Styles.HorizontalAlignment.CENTER){
		        // 水平居中，x为目标区域左端加上 rw/2 - tWidth/2
		        if(textChanged) {
		        	// Shortened or masked text has a new width, which is measured here and
		        	// truncated rather than rounded.
		        	Rectangle2D fontRect = font.getStringBounds(text, g.getFontRenderContext());
		        	tWidth = (int)(fontRect.getWidth());
		        }
		        // tWidth/2 is integer division. For example, rw 100 and tWidth 41 give a
		        // fontCenter of 20 and x = rx + 30.
		        float clipCenter = (float)rw/2, fontCenter = tWidth/2;
		        x = rx + (clipCenter - fontCenter);
		    } else if (hAlign == Styles.HorizontalAlignment.RIGHT) {
		        // 水平居右。
		        // x为目标区域左端加上宽度，然后向左移动tWidth
		        if(textChanged) {
		        	Rectangle2D fontRect = font.getStringBounds(text, g.getFontRenderContext());
		        	tWidth = (int)(fontRect.getWidth());
		        }
		        // Example: rx 0, rw 100 and tWidth 41 give x = 58.
		        x = rx + rw - 1 - tWidth;
		    } else {
		        // 水平居左，x为目标区域左端
		        x = rx;
		    }

		    Shape oldClip = g.getClip(); 
		    // The clip is intersected with the current clip, and the previous clip is restored
		    // after painting, so the text cannot spill outside the area.
		    g.clip(clip);
		    
		    FontMetrics fm = Toolkit.getDefaultToolkit().getFontMetrics(font);		
		    String[] arr = text.split("\n");
		    double height = y;
		    // Each line after the first is moved down by the font's line height from Toolkit
		    // metrics. All lines share the same x, which was worked out from the width of the full
		    // text.
		    for(String str : arr){
		    	g.drawString(str, (float)x, (float)height);
		    	height += fm.getHeight();
		    }
			
		    g.setClip(oldClip);
        }
	}

	/**
	 * 按字符一个个地绘制字符串，每个字符之间的距离会根据参数 wordSpacing 设定
	 * 
	 * @param text
	 *            被绘制的字符串
	 * @param x
	 *            目标的绘制位置X轴坐标
	 * @param y
	 *            目标的绘制位置Y轴坐标
	 * @param wordspacing
	 *            单字符间距
	 * @param fm
	 *            字体信息
	 * @param g
	 *            绘制图元
	 */
	private static void drawString(String text, float x, float y, float wordspacing, FontMetrics fm, Graphics2D g) {
		// 绘制字符串的初始偏移位置，等于传进来的位置
		float posX = x;

		// 字符串的字符数
		final int charCount = text.length();

		// 逐个绘制每个字符
		for (int charIndex = 0; charIndex < charCount; charIndex++) {
			char aChar = text.charAt(charIndex);
			int charWidth = fm.charWidth(aChar);

			// 放在下一次偏移量中
			g.drawString(String.valueOf(aChar), posX, y);
			// Each advance is the character width plus the spacing. For example, widths 10 and 12
			// with spacing 2 put the third character 24 past x.
			posX = posX + charWidth + wordspacing;
		}
	}

	/**
	 * 根据段落的文本框属性，计算当前段落的绘制偏移量，此方法主要用于处理段落的水平对齐问题。此方法只会按照水平为单位逐个处理字符
	 * 
	 * @param text
	 *            段落不包含HTML标签的纯文本部分
	 * @param startIdx
	 *            段落的纯文本开始索引位置
	 * @param wordSpacing
	 *            字符间距
	 * @param fontMetrics
	 *            段落的字体对象
	 * @param width
	 *            段落所在的画笔画图宽度
	 * @param horizontalAlignment
	 *            段落的水平对齐方式
	 * @return 返回应用了段落的水平对齐方式之后的偏移量位置
	 */
	private static int calculateOffsetX(String text, int startIdx, float wordSpacing, FontMetrics fontMetrics, int width,
			Styles.HorizontalAlignment horizontalAlignment) {

		// 左对齐的偏移量是0
		if (horizontalAlignment == Styles.HorizontalAlignment.LEFT) {
			return 0;
		}

		// 不是左对齐，就需要考虑一整行的矩形宽度字符数
		float lineWidth = 0;

		final int charCount = text.length();

		// 从文本框的开始位置开始逐个计算字符的长度
		for (int lineCharIndex = startIdx; lineCharIndex < charCount; lineCharIndex++) {
			char aChar = text.charAt(lineCharIndex);
			int charWidth = fontMetrics.charWidth(aChar);

			float addWidth = 0;
			// Spacing is added only before characters that follow the first measured width, and
			// zero-width characters add none.
			if ((lineWidth > 0) && (charWidth > 0)) {
				addWidth = wordSpacing;
			}
			addWidth = addWidth + charWidth;

			// Measuring stops at the first newline or at the first character that would push the
			// line past width.
			if ((lineWidth + addWidth <= width) && aChar != '\n') // 没超出范围，累计增加
			{
				lineWidth += addWidth;
			} else {
				break;
			}
		}

		// 居中对齐的偏移量是剩余宽度的一半
		int offsetX = 0;
		if (horizontalAlignment == Styles.HorizontalAlignment.CENTER) {
			// Example: width 100 and three 10-pixel characters with spacing 2 measure 34, so
			// CENTER gives 33 and any other non-left alignment gives 66.
			offsetX = (width - (int) lineWidth) / 2;
		}

		// 靠右对齐的偏移量是全部剩余宽度
		else {
			offsetX = (width - (int) lineWidth);
		}

		return offsetX;
	}
	
	/**
	 * 判断是否是文本类风格
	 */
    private static boolean isTextStyle(Style style) {
        if(style == null) {
            return false;
        }
        String fm = style.getNumberFormat();
        // A number format of "@" marks a text-style cell.
        if(fm!= null && fm.equals("@")) {
            return true;
        }
        return false;
    }
    
    /**
     * 判断一个字符串是否为数字组成的。
     * 能被BigDecimal构造函数正常构造的
     * 而且整数部分的千分符位置正确的
     * 认为该字符串是数字串。
     */
    private static boolean isNumberString(String source) {
        if(StringUtil.isEmptyString(source)) {
            return false;
        }

        //如果开始结尾的内容是括号(),则也能被认为是数字串
        String number = source.trim();
        if(StringUtil.isEmptyString(number)) {
            return false;
        }

        // A parenthesised value is treated as negative, so "(12)" is checked as "-12". "(5)" and
        // "(-3)" are rejected as text.
        if(number.charAt(0) == '(' && number.charAt(number.length() -1) == ')') {
            number = number.substring(1, number.length() -1);
            //去除()后长度小于等于1或以-号开头的是文本类
            if(number.length()<=1 || number.charAt(0) == '-') {
                return false;
            }
            number = "-"+number;
        }
        
        number = number.trim();

        //增加千分符的分组逻辑
        if(number.lastIndexOf(",") == -1) {
            try {
                new BigDecimal(number);
                return true;
            } catch(NumberFormatException e) {
                return false;
            }
        } else {
            try {
                // Commas are dropped for the numeric check; their places in the integer part are
                // checked afterwards.
                new BigDecimal(number.replaceAll(",", ""));
            } catch(NumberFormatException e) {
                return false;
            }

            int pos0 = number.lastIndexOf('.');
            String sub = number;
            if(pos0 == -1) {
                pos0 = 0;
            } else {
                sub = number.substring(0, pos0);
            }
            char[] chars = sub.toCharArray();
            // Scanning from the right, a comma may stand only at index 3, 7, 11 and so on. For
            // example, "1,234,567" passes and "12,34" fails.
            for(int i=0; i<chars.length; i++) {
                char c = chars[chars.length -i -1];
                if(c == ',' && (i+1)%4 != 0) {
                    return false;
                }
            }
            return true;
        }
    }
    
    /**
     * The class lock serializes all drawing, so two threads can never use one instance's scratch
     * rectangles at the same time, such as the one shared through sharedInstance.
     */
    private static synchronized void draw(SimpleTextRender render, Graphics g, Shape clip, String text, Style style) {
        render.drawNormal((Graphics2D)g, clip, text, style);
    }
}
