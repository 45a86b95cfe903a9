package com.dornemex.bos.ctrl.reportone.r1.common.designercore.util;

import com.dornemex.bos.ctrl.common.KDToolkit;
import com.dornemex.bos.ctrl.kdf.util.style.Rect;

import java.awt.Color;
import java.awt.Point;
import java.awt.Rectangle;

import org.dom4j.Element;
import org.dom4j.tree.DefaultElement;

/**
 * The type Util.
 */
public class Util {
	
	/**
	 * The constant COLOR_INSETS_BACKGROUND.
	 */
	public static final Color COLOR_INSETS_BACKGROUND = new Color(234, 234, 234);
	
	/**
	 * The constant COLOR_INSETS_LINE.
	 */
	public static final Color COLOR_INSETS_LINE = Util.COLOR_INSETS_BACKGROUND;
	
	/**
	 * Get xml child element.
	 *
	 * @param parent   the parent
	 * @param childStr the child str
	 * @return the element
	 */
	public static Element getXmlChildNode(Element parent,String childStr){
		// Returns the existing child with that name, or creates and appends an empty one, so
		// repeated calls add only one child.
		Element child = parent.element(childStr);
		if(child == null){
			child = new DefaultElement(childStr);
			parent.add(child);
		}
		return child;
	}
	
	/**
	 * Pixels per tenth of a millimetre at the current screen DPI; at 96 DPI this is about 0.3775,
	 * so 100 lom is about 38 pixels.
	 */
	private static final float PIXEL_PER_LOMETRIC = KDToolkit.getCurrentDpi() / 254.3f;
	/**
	 * At 72 DPI one point equals one pixel.
	 */
	private static final float PIXEL_PER_POUND = KDToolkit.getCurrentDpi() / 72.0f;
	
	/**
	 * Lom 2 pixel int.
	 *
	 * @param lom the lom
	 * @return the int
	 */
	public static final int lom2Pixel(final int lom) {
		// Adding 0.5 before the cast rounds non-negative values to the nearest integer; negative
		// values are truncated toward zero.
		return (int) (lom * PIXEL_PER_LOMETRIC + 0.5);
	}
	
	/**
	 * Pixel 2 lom int.
	 *
	 * @param pixel the pixel
	 * @return the int
	 */
	public static final int pixel2Lom(final int pixel) {
		return (int) (pixel / PIXEL_PER_LOMETRIC + 0.5);
	}
	
	/**
	 * Pound 2 pixel int.
	 *
	 * @param pound the pound
	 * @return the int
	 */
	public static final int pound2Pixel(final int pound) {
		return (int) (pound * PIXEL_PER_POUND + 0.5);
	}
	
	/**
	 * Pixel 2 pound int.
	 *
	 * @param pixel the pixel
	 * @return the int
	 */
	public static final int pixel2Pound(final int pixel) {
		return (int) (pixel / PIXEL_PER_POUND + 0.5);
	}
	
	/**
	 * Lom 2 pixel.
	 *
	 * @param pt the pt
	 */
	public static final void lom2Pixel(final Point pt) {
		// Changes the point in place.
		pt.x = lom2Pixel(pt.x);
		pt.y = lom2Pixel(pt.y);
	}
	
	/**
	 * Lom 2 pixel.
	 *
	 * @param rect the rect
	 */
	public static final void lom2Pixel(final java.awt.Rectangle rect) {
		rect.x = lom2Pixel(rect.x);
		rect.y = lom2Pixel(rect.y);
		rect.width = lom2Pixel(rect.width);
		rect.height = lom2Pixel(rect.height);
	}
	
	/**
	 * Pound 2 pixel.
	 *
	 * @param pt the pt
	 */
	public static final void pound2Pixel(final Point pt) {
		pt.x = pound2Pixel(pt.x);
		pt.y = pound2Pixel(pt.y);
	}
	
	/**
	 * Pound 2 pixel.
	 *
	 * @param rect the rect
	 */
	public static final void pound2Pixel(final Rect rect) {
		rect.setTop(pound2Pixel(rect.getTop()));
		rect.setBottom(pound2Pixel(rect.getBottom()));
		rect.setLeft(pound2Pixel(rect.getLeft()));
		rect.setRight(pound2Pixel(rect.getRight()));
	}
	
	/**
	 * Is near enough boolean.
	 *
	 * @param value     the value
	 * @param target    the target
	 * @param radii the radii
	 * @return the boolean
	 */
	public static boolean isNearEnough(final int value, final int target, final int radii) {
		// Strict bounds: with target 10 and radii 3, only 8 to 12 are near enough, and a radii of
		// 0 or less is never near.
		return ((value > (target - radii)) && (value < (target + radii)));
	}
}
