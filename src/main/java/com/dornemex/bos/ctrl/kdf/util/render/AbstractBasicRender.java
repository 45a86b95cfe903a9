/*
 * Base class for renderers: it holds a black-and-white flag that subclasses read. It reports a
 * preferred height of 0 and measures preferred width from the string bounds of the style's font.
 */
package com.dornemex.bos.ctrl.kdf.util.render;

import com.dornemex.bos.ctrl.common.util.StringUtil;
import com.dornemex.bos.ctrl.kdf.util.style.Style;

import java.awt.Font;
import java.awt.Graphics;
import java.awt.Graphics2D;
import java.awt.Shape;
import java.awt.font.FontRenderContext;
import java.awt.geom.Rectangle2D;

public abstract class AbstractBasicRender implements ISupportBlackWhiteRender,IRenderRect
{
	protected boolean isBlackWhite = false;

	public void setBlackWhite(boolean isBlackWhite)
	{
		this.isBlackWhite = isBlackWhite;
	}
	
	public boolean isBlackWhite()
	{
		return this.isBlackWhite;
	}

	public float getPreferredHeight(Graphics g, Shape clip, String text, Style style,Object extObj) {
		return 0;
	}

	public float getPreferredWidth(Graphics g, Shape clip, String text, Style style,Object extObj) {
		
		// Empty or null text (by StringUtil.isEmptyString) gives a width of 0 without touching
		// style or g.
		float width=0.0f;

		if(!StringUtil.isEmptyString(text)){
			FontRenderContext context = null;
			if(g != null){
				// g must be a Graphics2D. When g is null, the context stays null for the
				// measurement below.
				context = ((Graphics2D)g).getFontRenderContext();
			}
			Font font = style.getFont();
			Rectangle2D fontRect = font.getStringBounds(text, context);
			width=(float)fontRect.getWidth();
		}
		return width;
	}
}
