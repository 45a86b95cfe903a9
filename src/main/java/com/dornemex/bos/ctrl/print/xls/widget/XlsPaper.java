package com.dornemex.bos.ctrl.print.xls.widget;

import com.dornemex.bos.ctrl.kdf.util.style.Style;
import com.dornemex.bos.ctrl.kdf.util.style.Styles.Position;
import com.dornemex.bos.ctrl.print.ui.component.PainterInfo;
import com.dornemex.bos.ctrl.print.xls.exception.OutOfSizeException;
import com.dornemex.bos.ctrl.print.xls.output.LinesList;
import com.dornemex.bos.ctrl.print.xls.output.Location;

import java.util.Collections;
import java.util.Iterator;
import java.util.List;

/**
 * One paper in spreadsheet form. Its grid lines are the left/right and top/bottom edges of every
 * leaf, and of every container that draws a border or fill, in paper coordinates; edges closer
 * than a pixel are one line.
 */
public class XlsPaper extends XlsContainer {
	private PainterInfo painterInfo;
	private LinesList verticalLines;
	private LinesList horizonLines;

	public void setPaintInfo(PainterInfo info) {
		this.painterInfo = info;
	}

	public PainterInfo getPainterInfo() {
		return painterInfo;
	}

	/** None when nothing on the paper shows: the sheet gets an empty page for it. */
	public List getChildren() {
		return getHorizonLines().isEmpty() ? Collections.EMPTY_LIST : super.getChildren();
	}

	public LinesList getVerticalLines() {
		collectLines();
		return verticalLines;
	}

	public LinesList getHorizonLines() {
		collectLines();
		return horizonLines;
	}

	/**
	 * Runs only once and the lines are cached, so nodes added after the first call never reach the
	 * grid.
	 */
	private void collectLines() {
		if (verticalLines != null)
			return;
		verticalLines = new LinesList();
		horizonLines = new LinesList();
		try {
			// This must be super.getChildren and not getChildren. The override would see the
			// still-empty lists and give no children.
			collectLines(super.getChildren(), 0, 0);
		} catch (OutOfSizeException e) {
			// the lists have no size limit
		}
	}

	private void collectLines(List nodes, float ox, float oy) throws OutOfSizeException {
		for (Iterator it = nodes.iterator(); it.hasNext();) {
			IXlsNode node = (IXlsNode) it.next();
			// Bounds are relative to the parent, so offsets add up. A container at x 10 with a
			// child at x 5 gives a line at 15.
			float x = ox + node.getX(), y = oy + node.getY();
			if (isShown(node)) {
				verticalLines.add(new Location(x));
				verticalLines.add(new Location(x + node.getWidth()));
				horizonLines.add(new Location(y));
				horizonLines.add(new Location(y + node.getHeight()));
			}
			// Children of a hidden container still count, placed at the container's offset.
			collectLines(node.getChildren(), x, y);
		}
	}

	/** Leaves always; a container only when it has a border or a fill to show. */
	public static boolean isShown(IXlsNode node) {
		if (!(node instanceof XlsContainer))
			return true;
		Style style = node.getStyle();
		// A fill set on the node itself or in its style both make it shown.
		if (node.getBackGround() != null || style != null && style.getBackground() != null)
			return true;
		if (style != null)
			for (Position p : new Position[] { Position.LEFT, Position.RIGHT, Position.TOP, Position.BOTTOM })
				if (!style.isNullBorder(p))
					return true;
		return false;
	}
}
