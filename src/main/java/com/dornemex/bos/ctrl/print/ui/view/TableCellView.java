package com.dornemex.bos.ctrl.print.ui.view;

import com.dornemex.bos.ctrl.print.ui.component.IPainter;
import com.dornemex.bos.ctrl.print.ui.component.PainterInfo;
import com.dornemex.bos.ctrl.print.ui.component.StyleCell;
import com.dornemex.bos.ctrl.print.ui.component.TableCell;

import java.awt.Color;
import java.awt.Graphics;
import java.awt.geom.Rectangle2D;

/**
 * Paints a table: each cell, or merged block, in its box of rows and columns separated by 1 px
 * lines, with the grid drawn around it when the table shows one.
 */
public class TableCellView extends BasicPainterView {
	/**
	 * One instance serves every table; paint keeps nothing between calls.
	 */
	protected static TableCellView tableUI = new TableCellView();

	public static BasicPainterView createPainterView() {
		return tableUI;
	}

	/** Start of each row or column, then the end of the last one: 1 px line before each. */
	private static float[] starts(float[] sizes) {
		float[] s = new float[sizes.length + 1];
		// Rows of 20 and 30 give starts 1, 22 and 53, with lines at 0, 21 and 52. The box of row 0
		// is then 22 - 1 - 1 = 20 high.
		s[0] = 1;
		for (int i = 0; i < sizes.length; i++)
			s[i + 1] = s[i] + sizes[i] + 1;
		return s;
	}

	@Override
	public void paint(Graphics g, IPainter painter, PainterInfo graInfo) {
		super.paint(g, painter, graInfo);
		TableCell table = (TableCell) painter;
		float[] ys = starts(table.getRows());
		float[] xs = starts(table.getColumns());
		for (int r = 0; r < table.getRowCount(); r++) {
			for (int c = 0; c < table.getcolumnCount(); c++) {
				TableCell.MergeBlock block = table.getMerge(r, c);
				// Cells covered by a merge are skipped; only the block's top-left cell paints it.
				if (block != null && (block.getRow() != r || block.getCol() != c))
					continue;
				// A block reaching past the table is cut at the last row or column.
				int r2 = block == null ? r : Math.min(block.getRow2(), table.getRowCount() - 1);
				int c2 = block == null ? c : Math.min(block.getCol2(), table.getcolumnCount() - 1);
				Rectangle2D.Float box = new Rectangle2D.Float(xs[c], ys[r], xs[c2 + 1] - 1 - xs[c], ys[r2 + 1] - 1 - ys[r]);
				if (table.isGrid()) {
					g.setColor(Color.BLACK);
					// The rectangle runs on the lines around the box, from one pixel before its
					// start to the line after its end.
					g.drawRect((int) box.x - 1, (int) box.y - 1, (int) box.width + 1, (int) box.height + 1);
				}
				StyleCell cell = table.getCell(r, c);
				if (cell != null) {
					// The cell's bounds are replaced by the computed box on every paint.
					cell.setPainterBounds(box);
					// A separate graphics keeps this translation from carrying over to the next
					// cell; it is disposed after use.
					Graphics cg = g.create();
					cg.translate((int) box.x, (int) box.y);
					cell.painting(cg, graInfo);
					cg.dispose();
				}
			}
		}
	}
}
