/*
 * Measures and draws the text rows of a HeadFootModel. getPainterSize adds up each row's line
 * height from its style font and keeps the sum as the canvas height until setModel or
 * setValid(false). paintSelf draws the rows top down with the same per-row height, so drawing and
 * measuring agree. replaceVariables is static, and the variable labels call it too.
 */
package com.dornemex.bos.ctrl.print.ui.component;

import com.dornemex.bos.ctrl.kdf.headfootdesigner.HeadFootModel;
import com.dornemex.bos.ctrl.kdf.headfootdesigner.HeadFootRow;
import com.dornemex.bos.ctrl.kdf.util.style.Style;
import com.dornemex.bos.ctrl.kdf.util.style.Styles;
import com.dornemex.bos.ctrl.print.printjob.IPrintJob;

import java.awt.Font;
import java.awt.FontMetrics;
import java.awt.Graphics;
import java.awt.font.FontRenderContext;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Iterator;

/**
 * A header or footer of text rows. Each row is split on "&amp;|" into a left, a centre and a right
 * part, and the variables &amp;[Page], &amp;[PageCount], &amp;[Date] and &amp;[Time] are
 * replaced. Its height follows the rows; it is measured again once the header is made invalid.
 */
public class HeaderFooter extends Canvas {
	/**
	 * A fixed context (no transform, antialiased, fractional metrics), so the measured height does
	 * not depend on the device being drawn on.
	 */
	private static final FontRenderContext FRC = new FontRenderContext(null, true, true);

	private HeadFootModel model;
	private boolean valid;

	public HeadFootModel getModel() {
		return model;
	}

	public void setModel(HeadFootModel model) {
		this.model = model;
		valid = false;
	}

	public void setValid(boolean valid) {
		this.valid = valid;
	}

	private static Style rowStyle(HeadFootRow row) {
		// A row without style attributes falls back to the default style.
		return row.getSA() == null ? Styles.getDefaultStyle() : Styles.getStyle(row.getSA());
	}

	public java.awt.geom.Dimension2D getPainterSize() {
		if (!valid) {
			float h = 0;
			// A null model gives a null iterator, so the loop is skipped and the height is 0.
			for (Iterator it = model == null ? null : model.getRows(); it != null && it.hasNext();)
				h += rowStyle((HeadFootRow) it.next()).getFont().getLineMetrics("Ag", FRC).getHeight();
			setHeight(h);
			valid = true;
		}
		return super.getPainterSize();
	}

	protected void paintSelf(Graphics g, PainterInfo info) {
		super.paintSelf(g, info);
		if (model == null)
			return;
		float y = 0;
		for (Iterator it = model.getRows(); it.hasNext();) {
			HeadFootRow row = (HeadFootRow) it.next();
			Style style = rowStyle(row);
			Font font = style.getFont();
			g.setFont(font);
			g.setColor(style.getFontColor());
			FontMetrics fm = g.getFontMetrics();
			String text = replaceVariables(row.getText(), info);
			// The limit 3 keeps any further "&|" inside the right part. A null text gives no
			// parts, so the row draws nothing but still moves y down.
			String[] parts = text == null ? new String[0] : text.split("&\\|", 3);
			// A single part is placed by the style's alignment: centre makes it the middle part,
			// right makes it the third, and anything else leaves it on the left.
			if (parts.length == 1) {
				parts = style.getHorizontalAlign() == Styles.HorizontalAlignment.CENTER ? new String[] { "", parts[0] }
						: style.getHorizontalAlign() == Styles.HorizontalAlignment.RIGHT ? new String[] { "", "", parts[0] } : parts;
			}
			int base = (int) (y + fm.getAscent());
			for (int i = 0; i < parts.length; i++) {
				int w = fm.stringWidth(parts[i]);
				// Left is at 0, centre at (width - w) / 2, right at width - w; a width of 200 and
				// a text width of 50 give 0, 75 and 150.
				int x = i == 0 ? 0 : i == 1 ? (int) (getWidth() - w) / 2 : (int) getWidth() - w;
				g.drawString(parts[i], x, base);
			}
			// Moves down by the same FRC line height that getPainterSize sums, not by the
			// graphics' own metrics.
			y += font.getLineMetrics("Ag", FRC).getHeight();
		}
	}

	/**
	 * Replaces &amp;[Page] (paper index + 1), &amp;[PageCount] (pages of the job's source),
	 * &amp;[Date] and &amp;[Time] in a text.
	 */
	public static String replaceVariables(String text, PainterInfo info) {
		// Texts without "&[" are returned as they are, and no dates are formatted.
		if (text == null || text.indexOf("&[") < 0)
			return text;
		// One Date feeds both the date and the time, so they agree.
		Date now = new Date();
		String result = text.replace(HeadFootModel.VAR_DATE, new SimpleDateFormat("yyyy-MM-dd").format(now))
				.replace(HeadFootModel.VAR_TIME, new SimpleDateFormat("HH:mm:ss").format(now));
		if (info != null) {
			// The page is filled in whenever info is given. The page count is filled only when the
			// info's config gives a job with a page source; otherwise the mark stays in the text.
			result = result.replace(HeadFootModel.VAR_PAGE, String.valueOf(info.getPaperIndex() + 1));
			IPrintJob job = info.getAttributeManager() == null ? null : info.getAttributeManager().getPrintJob();
			if (job != null && job.getPageProvider() != null)
				result = result.replace(HeadFootModel.VAR_PAGECOUNT, String.valueOf(job.getPageProvider().getPageCount()));
		}
		return result;
	}
}
