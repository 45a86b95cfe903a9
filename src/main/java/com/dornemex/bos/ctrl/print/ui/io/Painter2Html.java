/*
 * Renders a Page and its tree of painters as an HTML fragment of nested, absolutely positioned
 * tables, one table per painter. makePage resets the shared buffer, opens the page table and walks
 * the children through makePainter, which picks a render method by exact class; a Canvas recurses
 * through makeChildren. Each render method calls makeCommon first. makeCommon opens the table tag
 * and leaves its style attribute open, so each caller adds its own style text and closes the
 * quote. Images are stored in the caller's map under generated names, and the img tags point to
 * those names.
 */
package com.dornemex.bos.ctrl.print.ui.io;

import com.dornemex.bos.ctrl.kdf.util.style.Style;
import com.dornemex.bos.ctrl.kdf.util.style.StyleUtil;
import com.dornemex.bos.ctrl.print.ui.component.Canvas;
import com.dornemex.bos.ctrl.print.ui.component.IDecorate;
import com.dornemex.bos.ctrl.print.ui.component.IPainter;
import com.dornemex.bos.ctrl.print.ui.component.ImageCell;
import com.dornemex.bos.ctrl.print.ui.component.LabelCell;
import com.dornemex.bos.ctrl.print.ui.component.LineBorder;
import com.dornemex.bos.ctrl.print.ui.component.LineCell;
import com.dornemex.bos.ctrl.print.ui.component.Page;
import com.dornemex.bos.ctrl.print.ui.component.StyleCell;
import com.dornemex.bos.ctrl.print.ui.component.TableCell;
import com.dornemex.bos.ctrl.print.ui.component.VariantLabelCell;
import com.dornemex.bos.ctrl.print.util.KDPrinterUtils;

import java.awt.Color;
import java.awt.geom.Rectangle2D;
import java.util.List;
import java.util.Map;

/**
 * Painter2Html描述：此类可以将Painter输出为HTML字符串
 */
public class Painter2Html {

	/**
	 * Output buffer shared by every render method; makePage replaces it, so one instance can build
	 * only one page at a time.
	 */
	private StringBuffer html = new StringBuffer();
	/**
	 * Supplied by the caller and filled by makeImage with name-to-image entries.
	 */
	private Map imagesMap;
	private String imageDirectionName;

	public String makePage(Page pg, Map imagesMap, String imageDirectionName) {
		this.imagesMap = imagesMap;
		this.imageDirectionName = imageDirectionName;
		// The page itself is moved to 20,20 before makeCommon reads its bounds, so its table gets
		// top and left of 20*25.4/96, about 5.29mm.
		pg.setX(20f);
		pg.setY(20f);
		html = new StringBuffer();

		makeCommon(pg);

		Style style = pg.getStyle();

		html.append(StyleUtil.styleToHtmlStyle(style));

		// Closes the style attribute that makeCommon opened.
		html.append("\"");
		html.append(" cellpadding=0 ");
		html.append("><tr><td>\n");
		makeChildren(pg);

		html.append("</td></tr></table>\n");
		return html.toString();
	}

	private void makePainter(IPainter pnt) {
		Class cls = pnt.getClass();
		// Matching is by exact class, so a subclass of any listed type, or any other painter,
		// writes nothing.
		if (Canvas.class.equals(cls))
			makeCanvas((Canvas) pnt);
		else if (LabelCell.class.equals(cls))
			makeLabel((LabelCell) pnt);
		else if (VariantLabelCell.class.equals(cls))
			makeVariantLabel((VariantLabelCell) pnt);
		else if (StyleCell.class.equals(cls))
			makeStyleCell((StyleCell) pnt);
		else if (ImageCell.class.equals(cls))
			makeImage((ImageCell) pnt);
		else if (LineCell.class.equals(cls))
			makeLine((LineCell) pnt);
		else if (TableCell.class.equals(cls))
			makeTable((TableCell) pnt);
	}

	/**
	 * Children are written in list order, each as a table nested inside the parent's single cell.
	 */
	private void makeChildren(Canvas cv) {
		List children = cv.getAllPainter();
		int len = children.size();
		for (int i = 0; i < len; i++)
			makePainter((IPainter) children.get(i));
	}

	/**
	 * Appends an open table tag with position, size, background and border. It leaves the style
	 * attribute unclosed for the caller.
	 */
	private void makeCommon(IPainter pnt) {
		html.append("<table cellspacing=0 ");
		html.append(" style=\"position:absolute;table-layout:fixed;");

		// bounds are in pixels at 96 dpi, converted to millimetres
		Rectangle2D.Float rc = pnt.getPainterBounds();

		// Bounds are converted from pixels to millimetres. For example, y=48 gives
		// 48*25.4/96=12.7, and x=96 gives 25.4.
		html.append("top:").append(Float2String(rc.y * 25.4f / 96f)).append(
				"mm;");
		html.append("left:").append(Float2String(rc.x * 25.4f / 96f))
				.append("mm;");
		html.append("width:").append(Float2String(rc.width * 25.4f / 96f))
				.append("mm;");
		html.append("height:").append(Float2String(rc.height * 25.4f / 96f))
				.append("mm;");

		Color backColor = pnt.getBackGround();
		if (backColor != null) {
			String colorStr = KDPrinterUtils.colorToHex(backColor);
			// No rule is written for a null colour or for the hex string #ffffff.
			if (!colorStr.equals("#ffffff")) {
				html.append("background:").append(colorStr).append(";");
			}
		}

		IDecorate decorate = pnt.getDecorate();
		if (decorate instanceof LineBorder) {
			int type = ((LineBorder) decorate).getType();
			// Bits of the type value: 1 left, 2 top, 4 right, 8 bottom. A value of 15 (all four)
			// becomes one border rule, and 10 (2+8) gives top and bottom only.
			if (type == 15) {
				html.append("border:1px solid black;");
			} else {
				if ((type & 2) > 0) {
					html.append("border-top:1px solid black;");
				}
				if ((type & 1) > 0) {
					html.append("border-left:1px solid black;");
				}
				if ((type & 4) > 0) {
					html.append("border-right:1px solid black;");
				}
				if ((type & 8) > 0) {
					html.append("border-bottom:1px solid black;");
				}
			}
		}

	}

	private void makeStyleCell(StyleCell cell) {
		makeCommon(cell);

		Style style = cell.getStyle();
		html.append(StyleUtil.styleToHtmlStyle(style));

		// Style cells get 3 units of padding, while the other painters get 0.
		html.append(";\"");
		html.append(" cellpadding=3 ");
		html.append(" border=0 ");
		html.append("><tr><td>\n");
		// A null text leaves the cell empty.
		if (cell.getText() != null) {
			html.append(escapeHtml(cell.getText()));
		}

		html.append("</td></tr></table>\n");

	}

	private void makeLabel(LabelCell lbl) {
		makeCommon(lbl);

		Style style = lbl.getStyle();
		html.append(StyleUtil.styleToHtmlStyle(style));

		html.append("\"");
		html.append(" cellpadding=0 ");
		html.append(" border=0 ");
		html.append("><tr><td>\n");
		String text = lbl.getText();
		if (text == null) {
			text = "";
		}
		html.append(escapeHtml(text));

		html.append("</td></tr></table>\n");
	}

	private void makeVariantLabel(VariantLabelCell lbl) {
		makeCommon(lbl);

		Style style = lbl.getStyle();
		html.append(StyleUtil.styleToHtmlStyle(style));

		html.append("\"");
		html.append(" cellpadding=0 ");
		html.append(" border=0 ");
		html.append("><tr><td>\n");
		String text = lbl.getText();
		if (text == null) {
			text = "";
		}
		html.append(escapeHtml(text));
		html.append("</td></tr></table>\n");
	}

	private void makeLine(LineCell ln) {
		makeCommon(ln);
		Color color = ln.getColor();
		// The line is drawn as a filled table in the line colour. Coming later in the style, it
		// overrides any background from makeCommon.
		if (color != null) {
			html.append("background:").append(KDPrinterUtils.colorToHex(color))
			.append(";");
		}
		html.append("\"");
		html.append(" cellpadding=0 ");
		html.append(" border=0 ");
		html.append("><tr><td>\n");
		html.append("</td></tr></table>\n");
	}

	private void makeImage(ImageCell img) {
		makeCommon(img);

		html.append("\"");
		html.append(" cellpadding=0 ");
		html.append(" border=0 ");
		html.append("><tr><td>\n");
		// The map holds name -> image; an image already in it keeps its name. Adding the map size
		// keeps two names made in the same millisecond apart.
		Object imageName = null;
		// Images are compared by identity, so an equal but distinct image object gets its own
		// entry. If several keys hold the same image, the last one found is used.
		for (Object e : imagesMap.entrySet()) {
			if (((Map.Entry) e).getValue() == img.getImage())
				imageName = ((Map.Entry) e).getKey();
		}
		if (imageName == null) {
			// The key is a long, for example 1000 ms plus a map size of 2 gives 1002.
			imageName = System.currentTimeMillis() + imagesMap.size();
			imagesMap.put(imageName, img.getImage());
		}
		// The path always uses a backslash and a .jpg extension, whatever the image holds.
		html.append("<img src='").append(imageDirectionName).append("\\")
				.append(imageName).append(".jpg'");
		html.append("/>\n");

		html.append("</td></tr></table>\n");
	}

	private void makeCanvas(Canvas pg) {
		makeCommon(pg);

		Style style = pg.getStyle();
		html.append(StyleUtil.styleToHtmlStyle(style));

		html.append("\"");
		html.append(" cellpadding=0 ");
		html.append(" border=0 ");
		html.append("><tr><td>\n");
		makeChildren(pg);
		html.append("</td></tr></table>\n");
	}

	private void makeTable(TableCell table) {
		makeCommon(table);
		
		html.append("\"");
		html.append(" cellpadding=0 ");
		if (table.isGrid()) {
			// Only grid tables get these border attributes. Other tables rely on the outer border
			// from makeCommon.
			html.append(" border=1  borderColorDark=white borderColorLight=black ");
		}
		html.append(">\n");

		int rowCount = table.getRowCount();
		int colCount = table.getcolumnCount();
		for (int iRow = 0; iRow < rowCount; iRow++) {
			html.append("<tr>");

			for (int iCol = 0; iCol < colCount; iCol++) {
				// A cell inside a merged block, other than the block's top-left anchor, writes no
				// td. For a block over rows 1-2 and columns 0-1, cell (1,0) writes colspan=2
				// rowspan=2. Cells (1,1), (2,0) and (2,1) write nothing.
				TableCell.MergeBlock mBlock = table.getMerge(iRow, iCol);
				if (mBlock == null
						|| (mBlock.getRow() == iRow && mBlock.getCol() == iCol)) {
					html.append("<td ");

					if (mBlock != null && mBlock.getRow() == iRow
							&& mBlock.getCol() == iCol) {
						int rowspan = mBlock.getRow2() - mBlock.getRow() + 1;
						int colspan = mBlock.getCol2() - mBlock.getCol() + 1;
						if (colspan > 1) {
							html.append(" colspan=").append(colspan);
						}
						if (rowspan > 1) {
							html.append(" rowspan=").append(rowspan).append(
									" ");
						}
					}

					html.append(" style=\"");

					// Width and height come from the anchor's own column and row, not from the
					// total of the span.
					html.append("width:").append(
							Float2String(table.getColumnWidth(iCol) * 25.4f
									/ 96f)).append("mm;");

					html.append("height:").append(
							Float2String(table.getRowHeight(iRow) * 25.4f / 96f))
							.append("mm;");

					StyleCell cell = table.getCell(iRow, iCol);

					if (cell != null) {
						Style style = cell.getStyle();
						html.append(StyleUtil.styleToHtmlStyle(style));
					}

					html.append("\"");

					html.append(">");

					if (cell != null && cell.getText() != null) {
						html.append(escapeHtml(cell.getText()));
					}

					html.append("</td>");

					// skip the columns covered by the merged block
					if (mBlock != null) {
						// Jumps past the rest of the block's columns in this row; the loop's
						// iCol++ then moves to the first column after it.
						iCol += mBlock.getCol2() - mBlock.getCol();
					}
				}
			}

			html.append("</tr>");
		}

		html.append("</table>\n");
	}

	/**
	 * Replaces the five HTML-special characters with entities; text must not be null.
	 */
	private String escapeHtml(String text) {
		StringBuffer sb = new StringBuffer(text.length());
		for (int i = 0; i < text.length(); i++) {
			char c = text.charAt(i);
			switch (c) {
			case '&':
				sb.append("&amp;");
				break;
			case '<':
				sb.append("&lt;");
				break;
			case '>':
				sb.append("&gt;");
				break;
			case '"':
				sb.append("&quot;");
				break;
			case '\'':
				sb.append("&#39;");
				break;
			default:
				sb.append(c);
			}
		}
		return sb.toString();
	}

	/**
	 * Drops a trailing ".0", so 5.0 becomes "5" and 12.7 stays "12.7".
	 */
	private String Float2String(float value) {
		String str = Float.toString(value);
		int length = str.length();
		if (str.endsWith(".0") && length > 2)
			str = str.substring(0, length - 2);
		return str;
	}
}
