/*
 * Tests FieldScanner on a print template built in memory over the bill type from
 * TypeParserFactoryTest. The template has two head text controls bound to demo_bill, and a grid on
 * entryentity whose row holds field cells and one custom cell. The expected sets show head fields
 * reported bare and grid cell fields prefixed with the grid's data source.
 */
package kd.bos.print.validation;

import static org.junit.Assert.assertEquals;

import java.util.Arrays;
import java.util.Collections;
import java.util.HashSet;

import org.junit.Test;

import kd.bos.entity.MainEntityType;
import kd.bos.metadata.form.PrintMetadata;
import kd.bos.metadata.print.control.BaseControl;
import kd.bos.metadata.print.control.DataCell;
import kd.bos.metadata.print.control.DataGrid;
import kd.bos.metadata.print.control.DataRow;
import kd.bos.metadata.print.control.Text;
import kd.bos.print.typeparse.TypeParserFactoryTest;

public class FieldScannerTest {

	/**
	 * Sets a control's id, parent and bound field and adds it to the template's items; parentId
	 * ties a row to its grid and a cell to its row.
	 */
	static <C extends BaseControl<?>> C control(PrintMetadata meta, C c, String id, String parentId, String bindField) {
		c.setId(id);
		c.setParentId(parentId);
		c.setBindField(bindField);
		meta.getItems().add(c);
		return c;
	}

	@Test
	public void invalidFieldsAreTheBoundFieldsTheEntityLacks() {
		MainEntityType bill = TypeParserFactoryTest.bill();
		PrintMetadata meta = new PrintMetadata();
		for (String field : new String[] { "billno", "nosuch" }) {
			Text t = control(meta, new Text(), "t" + field, null, field);
			t.setBindType("field");
			t.setDataSource("demo_bill");
		}
		control(meta, new DataGrid(), "g1", null, null).setDataSource("entryentity");
		control(meta, new DataRow(), "r1", "g1", null);
		for (String field : new String[] { "kind", "gone", "customer.name" }) {
			control(meta, new DataCell(), "c" + field, "r1", field).setCellType("field");
		}
		// Having no bound field, this custom cell is missing from both the bound and invalid sets
		// and is reported only through scanCustomFields.
		DataCell custom = control(meta, new DataCell(), "cx", "r1", null);
		custom.setCellType("custom");
		custom.setCustomField("memo");

		FieldScanner scanner = new FieldScanner(bill);
		assertEquals(new HashSet<>(Arrays.asList("nosuch", "entryentity.gone", "entryentity.customer.name")),
				scanner.getInvalidFields(meta));
		assertEquals(new HashSet<>(Arrays.asList("billno", "nosuch", "entryentity.kind", "entryentity.gone",
				"entryentity.customer.name")), scanner.scanBindedFields(meta));
		assertEquals(Collections.singleton("memo"), scanner.scanCustomFields(meta, "entryentity"));
	}
}
