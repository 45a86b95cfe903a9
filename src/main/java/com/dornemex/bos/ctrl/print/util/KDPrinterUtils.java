package com.dornemex.bos.ctrl.print.util;

import com.dornemex.bos.ctrl.print.config.attribute.MediaSizeNameExtend;
import com.dornemex.bos.ctrl.print.config.attribute.PageIntervalInfo;
import com.dornemex.bos.ctrl.print.config.attribute.ZoomScaleInfo;
import com.dornemex.bos.ctrl.print.config.ui.PageSetupModel;
import com.dornemex.bos.ctrl.print.control.CtrlPageFormat;
import com.dornemex.bos.ctrl.print.ui.component.Canvas;
import com.dornemex.bos.ctrl.print.ui.component.Page;
import com.dornemex.bos.ctrl.print.ui.component.PainterInfo;
import com.dornemex.bos.ctrl.print.ui.component.Paper;

import java.awt.Color;
import java.awt.Component;
import java.awt.Dimension;
import java.awt.Graphics;
import java.awt.Image;
import java.awt.MediaTracker;
import java.awt.Rectangle;

import javax.print.PrintService;
import javax.print.attribute.EnumSyntax;
import javax.print.attribute.HashPrintRequestAttributeSet;
import javax.print.attribute.PrintRequestAttributeSet;
import javax.print.attribute.standard.Media;
import javax.print.attribute.standard.MediaPrintableArea;
import javax.print.attribute.standard.MediaSize;
import javax.print.attribute.standard.MediaSizeName;
import javax.print.attribute.standard.OrientationRequested;

/**
 * Paper geometry from print request attributes, in pixels of a given resolution, and small
 * conversions. Sizes come from the set's media (A4 without one) and margins from its
 * {@link PageIntervalInfo} (the default margins without one).
 */
public class KDPrinterUtils {
	/** Pixels per inch of the painters; the same as KDToolkit.getCurrentDpi(). */
	public static final int SCREEN_RESOLUTION = 96;

	private static int px(float mm, int dpi) {
		// 210 mm at 96 dpi gives 210 / 25.4 * 96 = 793.7, which rounds to 794.
		return Math.round(mm / 25.4f * dpi);
	}

	/** The paper as it lies in its media's size, portrait. */
	public static Dimension getPaperSize(PrintRequestAttributeSet set, int dpi) {
		Media media = (Media) set.get(Media.class);
		// Media that are not size names, and names without a known size, give A4.
		MediaSize size = media instanceof MediaSizeName ? MediaSize.getMediaSizeForName((MediaSizeName) media) : null;
		if (size == null)
			size = MediaSize.ISO.A4;
		return new Dimension(px(size.getX(MediaSize.MM), dpi), px(size.getY(MediaSize.MM), dpi));
	}

	private static Dimension getOrientedSize(PrintRequestAttributeSet set, int dpi) {
		Dimension d = getPaperSize(set, dpi);
		// Only LANDSCAPE swaps width and height; any other orientation, or none, stays portrait.
		return set.get(OrientationRequested.class) == OrientationRequested.LANDSCAPE ? new Dimension(d.height, d.width) : d;
	}

	private static PageIntervalInfo getInterval(PrintRequestAttributeSet set) {
		PageIntervalInfo info = (PageIntervalInfo) set.get(PageIntervalInfo.class);
		return info == null ? PageIntervalInfo.getDefault() : info;
	}

	/** The body: the paper, turned as oriented, inside the left, right, body top and body bottom margins. */
	public static Rectangle getPageBounds(PrintRequestAttributeSet set, int dpi) {
		Dimension d = getOrientedSize(set, dpi);
		PageIntervalInfo m = getInterval(set);
		int left = px(m.getLeft(MediaSize.MM), dpi);
		int top = px(m.getBodyTop(MediaSize.MM), dpi);
		// Nothing is clamped, so margins wider than the paper give a negative width or height.
		return new Rectangle(left, top, d.width - left - px(m.getRight(MediaSize.MM), dpi),
				d.height - top - px(m.getBodyBottom(MediaSize.MM), dpi));
	}

	/** From the header top margin down to the body. */
	public static Rectangle getPageHeadBounds(PrintRequestAttributeSet set, int dpi) {
		Rectangle body = getPageBounds(set, dpi);
		int top = px(getInterval(set).getHeaderTop(MediaSize.MM), dpi);
		// The height is the gap between the header top margin and the body top, and is negative if
		// the header margin is the larger.
		return new Rectangle(body.x, top, body.width, body.y - top);
	}

	/** From the body down to the footer bottom margin. */
	public static Rectangle getPageFootBounds(PrintRequestAttributeSet set, int dpi) {
		Rectangle body = getPageBounds(set, dpi);
		// The footer bottom margin is measured up from the bottom of the oriented paper.
		int bottom = getOrientedSize(set, dpi).height - px(getInterval(set).getFooterBottom(MediaSize.MM), dpi);
		int y = body.y + body.height;
		return new Rectangle(body.x, y, body.width, bottom - y);
	}

	/** A page format in points of the oriented paper and its body. */
	public static CtrlPageFormat getCtrlPageFormat(PrintRequestAttributeSet set, String id) {
		// 72 dpi gives points, the unit of java.awt.print.Paper.
		Dimension d = getOrientedSize(set, 72);
		Rectangle body = getPageBounds(set, 72);
		java.awt.print.Paper paper = new java.awt.print.Paper();
		paper.setSize(d.width, d.height);
		paper.setImageableArea(body.x, body.y, body.width, body.height);
		CtrlPageFormat format = new CtrlPageFormat();
		format.setPaper(paper);
		return format;
	}

	public static double getZoomScaleInfo(PrintRequestAttributeSet set) {
		ZoomScaleInfo zoom = (ZoomScaleInfo) set.get(ZoomScaleInfo.class);
		// 1 (no zoom) when the set has no zoom attribute.
		return zoom == null ? 1 : zoom.getScale();
	}

	/** A floating header sits right above the body, a floating footer right below its content. */
	public static void adjustHeaderFooterBounds(Paper paper, Graphics g, PainterInfo info) {
		// Needs an attribute manager on info. Without a body nothing moves.
		PageSetupModel model = info.getAttributeManager().getPageSetupModel();
		Page body = paper.getBody();
		if (body == null)
			return;
		Canvas header = paper.getHeader();
		if (header != null && model.getHeaderAlign() == PageSetupModel.FLOAT)
			header.setY(body.getY() - header.getHeight());
		Canvas footer = paper.getFooter();
		if (footer != null && model.getFooterAlign() == PageSetupModel.FLOAT)
			footer.setY(body.getY() + (float) (paper.getContentHeight() * info.getScaleY()));
	}

	/** Lowercase #rrggbb. */
	public static String colorToHex(Color color) {
		// Alpha is dropped.
		return String.format("#%02x%02x%02x", color.getRed(), color.getGreen(), color.getBlue());
	}

	public static Color hexToColor(String hex) {
		// Blank text gives null. Color.decode also takes "0x" and octal forms and throws
		// NumberFormatException on other text.
		return hex == null || hex.trim().isEmpty() ? null : Color.decode(hex.trim());
	}

	/** The standard or extended media name so called ("iso-a4", "custom", ...), else null. */
	public static MediaSizeName getMediaSizeName(String name) {
		// CUSTOM only gives access to the whole value table. Names must match exactly, and a null
		// name matches nothing.
		for (EnumSyntax e : MediaSizeNameExtend.CUSTOM.getEnumValueTable()) {
			if (e != null && e.toString().equals(name))
				return (MediaSizeName) e;
		}
		return null;
	}

	/** The margins a printer cannot print on for a media, from its printable area. */
	public static PageIntervalInfo countUnPrintableArea(PrintService service, Media media) {
		PageIntervalInfo info = new PageIntervalInfo();
		MediaSize size = media instanceof MediaSizeName ? MediaSize.getMediaSizeForName((MediaSizeName) media) : null;
		// Without a service or a known size, the info is returned as newly created.
		if (service == null || size == null)
			return info;
		PrintRequestAttributeSet set = new HashPrintRequestAttributeSet();
		set.add(media);
		Object areas = service.getSupportedAttributeValues(MediaPrintableArea.class, null, set);
		if (areas instanceof MediaPrintableArea[] && ((MediaPrintableArea[]) areas).length > 0) {
			// Only the first printable area the service reports is used.
			MediaPrintableArea a = ((MediaPrintableArea[]) areas)[0];
			int mm = MediaPrintableArea.MM;
			// What is left right of the area: 210 wide paper, area at 5, 200 wide gives 5.
			float right = size.getX(mm) - a.getX(mm) - a.getWidth(mm);
			float bottom = size.getY(mm) - a.getY(mm) - a.getHeight(mm);
			// 1000 is the millimetre unit, the same value as MediaSize.MM.
			info.setLeft(a.getX(mm), 1000);
			info.setHeaderTop(a.getY(mm), 1000);
			// Header and body share the top margin; body and footer share the bottom margin.
			info.setBodyTop(a.getY(mm), 1000);
			info.setRight(right, 1000);
			info.setBodyBottom(bottom, 1000);
			info.setFooterBottom(bottom, 1000);
		}
		return info;
	}

	public static void waitForImage(Image image, Component component) {
		MediaTracker tracker = new MediaTracker(component);
		tracker.addImage(image, 0);
		try {
			// Blocks until the image has loaded or failed. An interrupt ends the wait and is kept
			// on the thread.
			tracker.waitForID(0);
		} catch (InterruptedException e) {
			Thread.currentThread().interrupt();
		}
	}

	/** 0.1 mm to pixels of SCREEN_RESOLUTION. */
	public static double lomToPrintPoint(int lom) {
		// 100 (10 mm) gives 100 / 254 * 96 = 37.8 pixels.
		return lom / 254.0 * SCREEN_RESOLUTION;
	}

	/** Pixels of SCREEN_RESOLUTION to 0.1 mm. */
	public static double printPointToLom(double point) {
		return point * 254.0 / SCREEN_RESOLUTION;
	}
}
