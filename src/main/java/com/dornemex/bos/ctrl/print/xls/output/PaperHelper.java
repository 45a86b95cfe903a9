package com.dornemex.bos.ctrl.print.xls.output;

import com.dornemex.bos.ctrl.print.xls.exobject.APaper;
import com.dornemex.bos.ctrl.print.xls.exobject.BasicCell;
import com.dornemex.bos.ctrl.print.xls.exobject.ConfigConst;
import com.dornemex.bos.ctrl.print.xls.widget.IXlsNode;
import com.dornemex.bos.ctrl.print.xls.widget.XlsBarcodeCell;
import com.dornemex.bos.ctrl.print.xls.widget.XlsContainer;
import com.dornemex.bos.ctrl.print.xls.widget.XlsImageCell;
import com.dornemex.bos.ctrl.print.xls.widget.XlsLabelCell;
import com.dornemex.bos.ctrl.print.xls.widget.XlsPaper;

import java.util.HashMap;
import java.util.Iterator;
import java.util.Map;

import org.apache.poi.ss.usermodel.CellStyle;
import org.apache.poi.ss.usermodel.Workbook;

/**
 * Turns the nodes of a paper into sheet cells: each spans the grid lines nearest to its edges
 * (the sheet's shared column lines and the paper's row lines, both sorted), and carries its
 * workbook style, cached by print style in the shared style map.
 */
public class PaperHelper {
	/**
	 * Key of the one style shared by nodes with no style, no background and no wrap. It must
	 * already be in the map, or such cells get a null style.
	 */
	private static final String NULL_STYLE = "cellstyleisnull!!!";
	private final Workbook wb;
	private final LinesList verticalLines;
	private final HashMap styleMap;

	public PaperHelper(Workbook wb, LinesList verticalLines, HashMap styleMap) {
		this.wb = wb;
		this.verticalLines = verticalLines;
		this.styleMap = styleMap;
	}

	public APaper exportPaper(XlsPaper paper) {
		APaper result = new APaper();
		// The paper is the origin; positions are summed down the nesting.
		exportChildren(paper, 0, 0, paper.getHorizonLines(), result);
		return result;
	}

	private void exportChildren(IXlsNode parent, float ox, float oy, LinesList horizonLines, APaper result) {
		for (Iterator it = parent.getChildren().iterator(); it.hasNext();) {
			IXlsNode node = (IXlsNode) it.next();
			float x = ox + node.getX(), y = oy + node.getY();
			// Hidden nodes get no cell, but their children are still visited below.
			if (XlsPaper.isShown(node)) {
				BasicCell cell = new BasicCell(node.getId());
				// Edges snap to the nearest lines, so a node narrower than half a gap between
				// lines can get equal X1 and X2.
				cell.setX1(indexOf(verticalLines, x));
				cell.setX2(indexOf(verticalLines, x + node.getWidth()));
				cell.setY1(indexOf(horizonLines, y));
				cell.setY2(indexOf(horizonLines, y + node.getHeight()));
				cell.setWidth(node.getWidth());
				cell.setHeight(node.getHeight());
				cell.setLayer(node.getLayer());
				setContent(node, cell);
				cell.setStyle(getStyle(node));
				result.addChild(cell);
			}
			exportChildren(node, x, y, horizonLines, result);
		}
	}

	private void setContent(IXlsNode node, BasicCell cell) {
		if (node instanceof XlsLabelCell) {
			cell.setValue(((XlsLabelCell) node).getText());
		} else if (node instanceof XlsImageCell) {
			cell.setType(BasicCell.TYPE_IMG);
			cell.setValue(((XlsImageCell) node).getImage());
			cell.setScaleModel(((XlsImageCell) node).getScaleModel());
		} else if (node instanceof XlsBarcodeCell) {
			// without a config (an empty value) the painter draws nothing: the cell stays empty text
			if (((XlsBarcodeCell) node).getConfig() == null)
				return;
			cell.setType(BasicCell.TYPE_BARCODE);
			// a copy: the sheet writer puts its picture size into the config
			Map config = new HashMap(((XlsBarcodeCell) node).getConfig());
			config.put(ConfigConst.PAIN_BOUNDS, ((XlsBarcodeCell) node).getPainBounds());
			cell.setConfig(config);
		} else if (node instanceof XlsContainer) {
			cell.setType(((XlsContainer) node).isPicContainer() ? BasicCell.TYPE_IMGCON : BasicCell.TYPE_CONTAINER);
		}
	}

	private CellStyle getStyle(IXlsNode node) {
		// Wrap comes only from label cells marked to adjust their height.
		boolean wrap = node instanceof XlsLabelCell && ((XlsLabelCell) node).isAdjuestHeight();
		if (node.getStyle() == null && node.getBackGround() == null && !wrap)
			return (CellStyle) styleMap.get(NULL_STYLE);
		String key = StyleHelper.getStyleKey(node.getStyle(), node.getBackGround(), wrap);
		CellStyle style = (CellStyle) styleMap.get(key);
		// Styles are made once per key and reused, which keeps the workbook's style count down.
		if (style == null) {
			style = StyleHelper.createCellStyle(wb, node.getStyle(), node.getBackGround(), wrap);
			styleMap.put(key, style);
		}
		return style;
	}

	/** The index of the line nearest to the position, in lines sorted ascending. */
	static int indexOf(LinesList lines, float position) {
		// An empty list returns 0.
		int lo = 0, hi = lines.size() - 1;
		while (lo < hi) {
			int mid = (lo + hi) >>> 1;
			if (lines.getChild(mid).getValue() < position)
				lo = mid + 1;
			else
				hi = mid;
		}
		if (lo > 0 && position - lines.getChild(lo - 1).getValue() < lines.getChild(lo).getValue() - position)
			lo--;
		return lo;
	}
}
