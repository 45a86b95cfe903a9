/*
 * Provides the default painter view, which fills an opaque background colour and then draws the
 * style's background and borders in the painter's local coordinates. update simply repaints, and
 * the install and uninstall hooks do nothing here. Subclasses call super.paint first and then draw
 * their content on top.
 */
package com.dornemex.bos.ctrl.print.ui.view;

import com.dornemex.bos.ctrl.kdf.util.style.Style;
import com.dornemex.bos.ctrl.print.ui.component.IPainter;
import com.dornemex.bos.ctrl.print.ui.component.PainterInfo;

import java.awt.Color;
import java.awt.Graphics;
import java.awt.Graphics2D;
import java.awt.geom.Rectangle2D;

/**
 * 物体视图的基类,用来放置公共方法<br>
 * 
 */
public class BasicPainterView {
	
	/**
	 * One stateless instance is shared by every painter that uses the base view; subclasses define
	 * their own static factory with the same name.
	 */
	protected static BasicPainterView view = new BasicPainterView();
	
	/**
	 * 获取共享的视图实例
	 */

	public static BasicPainterView createPainterView() {
		return view;
	}
	
	public void installView(IPainter painter) {

	}
	
	public void unInstallView(IPainter painter) {

	}
	
	public void paint(Graphics g, IPainter painter, PainterInfo graInfo) {

		Rectangle2D.Float rc = painter.getPainterBounds(); 
		Color backColor = painter.getBackGround();

		// Only a fully opaque colour (alpha 255) is filled; a null or translucent background is
		// skipped.
		if(backColor != null && backColor.getAlpha() == 255) {
			//背景不透明时才需要设置背景色，具体请参见getBackground()的说明中关于打印图片时黑化的问题
			Color oldColor = g.getColor();
			g.setColor(backColor);

			// The graphics already starts at the painter's corner.
			((Graphics2D)g).fill(new Rectangle2D.Float(0.0F, 0.0F, rc.width, rc.height));
			// The previous colour is restored so later drawing on the same graphics is not
			// affected.
			g.setColor(oldColor);
		}
		
		Style style = painter.getStyle();

		//绘制背景
		StyleRender.setBlackWhite(painter.isBlackWhite());
		// Adding 0.5 before truncating rounds to the nearest pixel, for example 10.6 becomes 11,
		// while the borders below keep the float size.
		StyleRender.drawBackground(0, 0, (int)(rc.width + 0.5), (int)(rc.height + 0.5), style, g);
		
		//绘制边框
		StyleRender.drawBorders(0.0F, 0.0F, rc.width, rc.height, style, g);
	}
	
	public void update(Graphics g, IPainter painter, PainterInfo graInfo) {
		paint(g, painter, graInfo);
	}

}
