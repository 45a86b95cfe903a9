/*
 * Tests that reading print metadata turns grid controls into designer grid models. The helpers
 * build a data grid with two columns, five rows of every row kind, group settings, a merge block
 * and a text element nested in a cell. A second test builds a layout grid whose cells bind their
 * own data sources. read then converts the template, and the tests compare types, positions, row
 * classes, shared group objects, cell values and merge blocks. Lengths are compared in tenths of a
 * millimetre, and each test starts from a fresh template.
 */
package com.dornemex.bos.ctrl.reportone.r1.print.designer.model.xmltrans.grid;

import static com.dornemex.bos.ctrl.reportone.r1.print.designer.model.io.R1PrintXmlReaderTest.add;
import static com.dornemex.bos.ctrl.reportone.r1.print.designer.model.io.R1PrintXmlReaderTest.bind;
import static com.dornemex.bos.ctrl.reportone.r1.print.designer.model.io.R1PrintXmlReaderTest.read;
import static com.dornemex.bos.ctrl.reportone.r1.print.designer.model.io.R1PrintXmlReaderTest.template;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;

import com.dornemex.bos.ctrl.reportone.r1.common.designercore.element.grid.AbstractRow;
import com.dornemex.bos.ctrl.reportone.r1.common.designercore.element.grid.cellvalue.CellField;
import com.dornemex.bos.ctrl.reportone.r1.common.designercore.element.grid.cellvalue.StatField;
import com.dornemex.bos.ctrl.reportone.r1.common.designercore.element.grid.cellvalue.Text;
import com.dornemex.bos.ctrl.reportone.r1.print.designer.element.TextObject;
import com.dornemex.bos.ctrl.reportone.r1.print.designer.element.grid.datagrid.DataGrid;
import com.dornemex.bos.ctrl.reportone.r1.print.designer.element.grid.datagrid.DataGridCell;
import com.dornemex.bos.ctrl.reportone.r1.print.designer.element.grid.datagrid.DataGridDetailRow;
import com.dornemex.bos.ctrl.reportone.r1.print.designer.element.grid.datagrid.DataGridGroupRow;
import com.dornemex.bos.ctrl.reportone.r1.print.designer.element.grid.datagrid.DataGridNormalRow;
import com.dornemex.bos.ctrl.reportone.r1.print.designer.element.grid.datagrid.R1PrintGroup;
import com.dornemex.bos.ctrl.reportone.r1.print.designer.element.grid.layoutgrid.LayoutGrid;
import com.dornemex.bos.ctrl.reportone.r1.print.designer.element.grid.layoutgrid.LayoutGridCell;
import com.dornemex.bos.ctrl.reportone.r1.print.designer.element.grid.layoutgrid.cellvalue.CellAloneField;

import java.util.Arrays;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.junit.Test;

import kd.bos.dataentity.entity.LocaleString;
import kd.bos.metadata.form.PrintMetadata;
import kd.bos.metadata.print.control.BaseGrid;
import kd.bos.metadata.print.control.DataCell;
import kd.bos.metadata.print.control.DataColumn;
import kd.bos.metadata.print.control.DataRow;
import kd.bos.metadata.print.control.LayoutCell;
import kd.bos.metadata.print.control.LayoutRow;

public class PrintGridXmlTransTest {

	/**
	 * Builds a merge block in map form, with column bounds left and right and row bounds top and
	 * bottom; block(0, 1, 4, 4) covers both columns of the fifth row only.
	 */
	private static Map<String, Integer> block(int left, int right, int top, int bottom) {
		Map<String, Integer> b = new HashMap<>();
		b.put("left", left);
		b.put("right", right);
		b.put("top", top);
		b.put("bottom", bottom);
		return b;
	}

	/**
	 * Adds a row 6mm high and one cell per given cell type. Each cell gets the id plus its index,
	 * bind and combine field kind, and its own id as text, so the first head cell of grid g1 reads
	 * "g1h0". Judging by the assertions, the add arguments after the id are x, y, width and
	 * height.
	 */
	private static DataRow row(PrintMetadata meta, BaseGrid<?> grid, String id, String type, String... cells) {
		DataRow row = add(meta, grid, new DataRow(), id, null, null, null, "6mm");
		row.setRowType(type);
		for (int i = 0; i < cells.length; i++) {
			DataCell cell = add(meta, row, new DataCell(), id + i, null, null, null, null);
			cell.setCellType(cells[i]);
			cell.setBindField("kind");
			cell.setCombineField("kind");
			cell.setBindText(new LocaleString(id + i));
		}
		return row;
	}

	/**
	 * Builds a grid at 10mm, 20mm bound to entryentity, with columns of 30mm and 40mm, then head,
	 * start group, detail, end group and total rows in that order, so row indexes 0 to 4 match the
	 * rows read back. groupField differs per call so that two grids can be told apart after
	 * reading.
	 */
	private static kd.bos.metadata.print.control.DataGrid grid(PrintMetadata meta, String id, String groupField) {
		kd.bos.metadata.print.control.DataGrid grid = bind(add(meta, null, new kd.bos.metadata.print.control.DataGrid(), id, "10mm", "20mm", null, null), null, "entryentity", "kind");
		add(meta, grid, new DataColumn(), id + "c0", null, null, "30mm", null);
		add(meta, grid, new DataColumn(), id + "c1", null, null, "40mm", null);
		row(meta, grid, id + "h", "head", "text", "text");
		DataRow start = row(meta, grid, id + "s", "startgroup", "field", "text");
		// The start and end rows share group id g, which is what lets them read back as one group
		// object.
		start.setGroupID("g");
		start.setGroupField(groupField);
		start.setDividePage(true);
		DataRow detail = row(meta, grid, id + "d", "detail", "field", "combination");
		detail.setPrintType("report");
		// autoAdjustHeight is expected back as a row that is not fixed height.
		detail.setAutoAdjustHeight(true);
		detail.setNotBlankRow(true);
		// The end row's second cell is also made a stat cell summing over the area range, which is
		// checked later as the stat field's type and range.
		DataRow end = row(meta, grid, id + "e", "endgroup", "text", "stat");
		end.setGroupID("g");
		end.setBackwardForward(true);
		((DataCell) end.get().get(1)).setStatType("sum");
		((DataCell) end.get().get(1)).setStatRange("area");
		row(meta, grid, id + "t", "total", "compute", "text").setDisplayEveryPage(true);
		// Rows 4 to 4 and columns 0 to 1, so the merge joins the two cells of the total row.
		grid.setMergeBlocks(Arrays.asList(block(0, 1, 4, 4)));
		return grid;
	}

	@Test
	public void readsDataGridRowsCellsGroupsAndMerges() throws Exception {
		PrintMetadata meta = template();
		kd.bos.metadata.print.control.DataGrid g1 = grid(meta, "g1", "kind");
		// The grid's children start with its two columns, so index 2 is the head row, not the
		// detail row, and the text element goes into the head row's second cell.
		DataCell withText = (DataCell) ((DataRow) g1.get().get(2)).get().get(1);
		add(meta, withText, new kd.bos.metadata.print.control.Text(), "inner", "1mm", "1mm", "10mm", "4mm");
		// A second grid with the same group id g but a different group field checks that groups
		// are read per grid.
		grid(meta, "g2", "qty");

		// The page's top-level children come back in the order added: g1, then g2.
		List<?> children = read(meta).getPage().getChildren();

		DataGrid grid = (DataGrid) children.get(0);
		// 10mm reads as 100 and 20mm as 200; the width 700 is the column sum 300 + 400, and the
		// height 300 matches five rows of 6mm.
		assertEquals(Arrays.asList("DataGrid", "entryentity", 100, 200, 700, 300),
				Arrays.asList(grid.getType(), grid.getDataSource().getDs(), grid.getXLom(), grid.getYLom(), grid.getWidthLom(), grid.getHeightLom()));
		assertEquals(Arrays.asList(300, 400), Arrays.asList(grid.getColumn(0).getWidthLom(), grid.getColumn(1).getWidthLom()));
		AbstractRow[] rows = new AbstractRow[5];
		for (int i = 0; i < 5; i++) {
			rows[i] = grid.getRow(i);
		}
		// Start and end group rows both become group rows, while head and total become normal
		// rows.
		assertEquals(Arrays.asList(DataGridNormalRow.class, DataGridGroupRow.class, DataGridDetailRow.class, DataGridGroupRow.class, DataGridNormalRow.class),
				Arrays.asList(rows[0].getClass(), rows[1].getClass(), rows[2].getClass(), rows[3].getClass(), rows[4].getClass()));
		R1PrintGroup group = (R1PrintGroup) ((DataGridGroupRow) rows[1]).getGroup();
		// Both group rows hold the very same group object because they share group id g.
		assertSame(group, ((DataGridGroupRow) rows[3]).getGroup());
		assertEquals(Arrays.asList("kind", true), Arrays.asList(group.getAccording(), group.isDividePageWhenDifferGroup()));
		DataGridDetailRow detail = (DataGridDetailRow) rows[2];
		// autoAdjustHeight true reads as not fixed height, and repeat times stays 0 because the
		// fixture sets none.
		assertEquals(Arrays.asList(false, true, 0), Arrays.asList(detail.isFixedHeight(), detail.isNotBlankRow(), detail.getRepeatTimes()));
		assertEquals(Arrays.asList(true, true), Arrays.asList(((DataGridGroupRow) rows[3]).isBackwardForward(), ((DataGridNormalRow) rows[4]).isDisplayEveryPage()));

		assertEquals("g1h0", ((Text) ((DataGridCell) rows[0].getCell(0)).getValue()).getText());
		DataGridCell nested = (DataGridCell) rows[0].getCell(1);
		TextObject inner = (TextObject) nested.getChildren().get(0);
		// A cell holding an element reads with no value, and the element's 1mm x and 10mm width
		// read as 10 and 100.
		assertEquals(Arrays.asList(null, 10, 100), Arrays.asList(nested.getValue(), inner.getXLom(), inner.getWidthLom()));
		// The element's parent path ends at the cell, so it hangs under the cell rather than the
		// grid.
		assertSame(nested, inner.getParent().getLastPathComponent());
		assertEquals("kind", ((CellField) ((DataGridCell) rows[2].getCell(0)).getValue()).getName());
		StatField stat = (StatField) ((DataGridCell) rows[3].getCell(1)).getValue();
		// The stat field keeps the bound field kind.
		assertEquals(Arrays.asList(StatField.TYPE_SUM, StatField.RANGE_AREA, "kind"), Arrays.asList(stat.getType(), stat.getRange(), stat.getField().getName()));
		DataGridCell compute = (DataGridCell) rows[4].getCell(0);
		assertEquals(11, compute.getValue().getCellType());
		// Block (0, 1, 4, 4) gives both total-row cells the same merge block object, while a cell
		// outside it, such as the end row's stat cell, has none.
		assertSame(compute.getMergeBlock(), rows[4].getCell(1).getMergeBlock());
		assertNull(rows[3].getCell(1).getMergeBlock());

		DataGrid second = (DataGrid) children.get(1);
		// The second grid's group reads qty, so it is not the first grid's group, even though both
		// use group id g.
		assertEquals("qty", ((R1PrintGroup) ((DataGridGroupRow) second.getRow(1)).getGroup()).getAccording());
	}

	@Test
	public void readsLayoutGridCellsFromTheirOwnDataSources() throws Exception {
		PrintMetadata meta = template();
		// The layout grid is placed at 5mm, 6mm, and its size comes only from the columns and rows
		// added next.
		kd.bos.metadata.print.control.LayoutGrid grid = add(meta, null, new kd.bos.metadata.print.control.LayoutGrid(), "lg", "5mm", "6mm", null, null);
		add(meta, grid, new DataColumn(), "c0", null, null, "20mm", null);
		add(meta, grid, new DataColumn(), "c1", null, null, "30mm", null);
		LayoutRow r0 = add(meta, grid, new LayoutRow(), "r0", null, null, null, "10mm");
		// Row 0 adjusts its height and reads back as not fixed; row 1 keeps the default and reads
		// back as fixed.
		r0.setAutoAdjustHeight(true);
		LayoutCell text = add(meta, r0, new LayoutCell(), "r0c0", null, null, null, null);
		text.setCellType("text");
		text.setBindText(new LocaleString("名称"));
		// This cell's data source is a JSON object whose key names the bill entity, and the reader
		// takes that key as the cell field's ds.
		bind(add(meta, r0, new LayoutCell(), "r0c1", null, null, null, null), null, "{\"key\":\"demo_bill\",\"cuskey\":\"\"}", "billno").setCellType("field");
		LayoutRow r1 = add(meta, grid, new LayoutRow(), "r1", null, null, null, "12mm");
		add(meta, r1, new LayoutCell(), "r1c0", null, null, null, null).setCellType("text");
		// A custom cell bound to its own source and holding a text element reads back with no
		// value and exactly one child.
		LayoutCell custom = bind(add(meta, r1, new LayoutCell(), "r1c1", null, null, null, null), null, "myds", null);
		custom.setCellType("custom");
		custom.setCustomField("memo");
		add(meta, custom, new kd.bos.metadata.print.control.Text(), "inner", "0", "0", "10mm", "4mm");
		// Column 0, rows 0 to 1, so the two left-hand cells share one block.
		grid.setMergeBlocks(Arrays.asList(block(0, 0, 0, 1)));

		LayoutGrid lg = (LayoutGrid) read(meta).getPage().getChildren().get(0);

		// 5mm and 6mm read as 50 and 60, with two rows and two columns.
		assertEquals(Arrays.asList("LayoutGrid", 50, 60, 2, 2), Arrays.asList(lg.getType(), lg.getXLom(), lg.getYLom(), lg.getRowsCount(), lg.getColumnsCount()));
		assertEquals(Arrays.asList(200, 300, 100, 120, false, true),
				Arrays.asList(lg.getColumn(0).getWidthLom(), lg.getColumn(1).getWidthLom(), lg.getRow(0).getHeightLom(), lg.getRow(1).getHeightLom(), lg.getRow(0).isFixedHeight(), lg.getRow(1).isFixedHeight()));
		assertEquals("名称", ((Text) ((LayoutGridCell) lg.getCell(0, 0)).getValue()).getText());
		CellAloneField field = (CellAloneField) ((LayoutGridCell) lg.getCell(0, 1)).getValue();
		assertEquals(Arrays.asList("demo_bill", "billno"), Arrays.asList(field.getDs(), field.getField().getName()));
		LayoutGridCell nested = (LayoutGridCell) lg.getCell(1, 1);
		assertEquals(Arrays.asList(null, 1), Arrays.asList(nested.getValue(), nested.getChildrenCount()));
		assertSame(lg.getCell(0, 0).getMergeBlock(), lg.getCell(1, 0).getMergeBlock());
		// The block height adds the heights of rows 0 and 1: 100 + 120 = 220.
		assertEquals(220, lg.getCell(0, 0).getMergeBlock().getBlockHeightLom(lg));
	}
}
