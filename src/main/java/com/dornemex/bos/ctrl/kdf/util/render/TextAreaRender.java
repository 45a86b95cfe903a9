/*
 * Paints multi-line text, wrapped at word boundaries, through a reusable JTextArea whose custom UI
 * supplies the paragraph views. getView loads the font, colour, text and per-paragraph horizontal
 * alignment into the area, narrows left-aligned text by the indentation and lays the root view out
 * to the area size. draw then shifts the area for vertical alignment and paints the view inside
 * the clip. getPreferredHeight uses the same layout to report the wrapped text height. Because one
 * text area holds all the state, each call overwrites the content of the previous one.
 */
package com.dornemex.bos.ctrl.kdf.util.render;

import com.dornemex.bos.ctrl.common.util.FontUtil;
import com.dornemex.bos.ctrl.kdf.util.render.view.KDPlainParagraph;
import com.dornemex.bos.ctrl.kdf.util.render.view.TextAreaViewUI;
import com.dornemex.bos.ctrl.kdf.util.style.Style;
import com.dornemex.bos.ctrl.kdf.util.style.Styles;

import java.awt.Color;
import java.awt.Graphics;
import java.awt.Rectangle;
import java.awt.Shape;

import javax.swing.JTextArea;
import javax.swing.plaf.basic.BasicTextAreaUI;
import javax.swing.text.View;

/**
 * 利用JTextArea来渲染复杂文本
 */

public class TextAreaRender {

	private JTextArea area;

	public TextAreaRender() {
		this.area = new JTextArea();
		// 重载UI支持垂直对齐
		area.setUI(new TextAreaViewUI());
		area.setLineWrap(true);
		area.setWrapStyleWord(true);
	}

	public final static int UNITSIZE4INDENT = 28;

	/*
	 * 根据垂直对齐方式计算出实际的文本内容区域
	 */
	private Rectangle getPaintBounds(Rectangle rect, Style style, View view) {
		Styles.VerticalAlignment va = style.getVerticalAlign();
		if (va == Styles.VerticalAlignment.TOP) {
			// 上对齐
			return rect;
		}
		// 获取Y方向上的高度
		float yspan = view.getPreferredSpan(View.Y_AXIS);
		if (va == Styles.VerticalAlignment.MIDDLE) {
			// The preferred height depends on the layout done in getView, so getView must run
			// first. For example, a height of 100 and a text height of 40 put the text 30 pixels
			// down when centred and 60 when bottom-aligned.
			rect.y = (int) (rect.y + (rect.height - yspan) / 2);
		} else if (va == Styles.VerticalAlignment.BOTTOM) {
			rect.y = (int) (rect.y + (rect.height - yspan));
		}

		return rect;
	}

	/*
	 * 利用JTextArea获取到rootView
	 */
	private View getView(Rectangle rect, String text, Style style) {
		View view = ((BasicTextAreaUI) area.getUI()).getRootView(area);
		area.setFont(FontUtil.validateFont(text, style.getKDFont().getFont()));
		// Black-and-white mode draws any non-grey colour black, as the other text renderers do.
		Color color = style.getFontColor();
		area.setForeground(blackWhite && (color.getRed() != color.getGreen() || color.getGreen() != color.getBlue()) ? Color.BLACK : color);
		area.setText(text);
		// 目前仅支持居左(0)，居中(1)和居右(2)三种对齐方式
		Styles.HorizontalAlignment ha = style.getHorizontalAlign();
		int align = 0;
		if (ha == Styles.HorizontalAlignment.CENTER) {
			align = 1;
		} else if (ha == Styles.HorizontalAlignment.RIGHT) {
			align = 2;
		}
		// 设置段落对齐风格
		View boxView = view.getView(0);
		int size = boxView.getViewCount();
		for (int i = 0; i < size; i++) {
			((KDPlainParagraph) boxView.getView(i)).setHorizontalAlign(align);
		}

		// 设置段落缩进风格: the indentation narrows the text area, before the layout, so wrapped
		// rows stay inside the cell.
		if (ha == Styles.HorizontalAlignment.LEFT) {
			// Example: an indentation of 2 moves the area 56 pixels right and makes it 56 pixels
			// narrower.
			rect.x = rect.x + UNITSIZE4INDENT * style.getIndentation();
			rect.width = rect.width - UNITSIZE4INDENT * style.getIndentation();
		}
		view.setSize(rect.width, rect.height);
		return view;
	}

	public void draw(Graphics g, Shape clip, String text, Style style) {

		Shape old = g.getClip();
		// A null clip draws nothing. Otherwise the clip bounds are intersected with the current
		// clip, and the old clip is restored after painting.
		if (clip != null) {
			Rectangle cr = clip.getBounds();
			g.clipRect(cr.x, cr.y, cr.width, cr.height);

			Rectangle rect = clip.getBounds();
			View view = getView(rect, text, style);
			rect = getPaintBounds(rect, style, view);

			view.paint(g, rect);
			g.setClip(old);
		}
	}

	public float getPreferredHeight(Graphics g, Shape clip, String text,
			Style style) {
		// The height reflects wrapping at the clip width, less any left indentation.
		return getView(clip.getBounds(), text, style).getPreferredSpan(
				View.Y_AXIS);
	}

	protected boolean blackWhite = false;

	public void setBlackWhite(boolean isBlackWhite) {
		blackWhite = isBlackWhite;
	}

	public boolean isBlackWhite() {
		return blackWhite;
	}

	public static void main(String[] args) {
	}

}
