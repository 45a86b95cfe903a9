/*
 * Tests that the runtime model walks the main rows named by the data provider, the entry rows of
 * each, and the matching row of a linked entity. Bills and stock rows go into the in-memory
 * business data reader, and the template names the stock entity as a reference source joined on
 * billno. The walk nests the hasNext/next loop over entries inside the loop over bills and reads
 * each field through getFieldData after next.
 */
package com.dornemex.bos.ctrl.reportone.r1.print.engine;

import static org.junit.Assert.assertEquals;

import com.dornemex.bos.ctrl.reportone.r1.print.designer.model.io.R1PrintXmlReaderTest;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import org.junit.Test;

import kd.bos.data.BusinessDataReader;
import kd.bos.dataentity.entity.DynamicObject;
import kd.bos.dataentity.metadata.dynamicobject.DynamicObjectType;
import kd.bos.dataentity.metadata.dynamicobject.DynamicProperty;
import kd.bos.entity.EntityMetadataCache;
import kd.bos.entity.MainEntityType;
import kd.bos.entity.property.LongProp;
import kd.bos.entity.property.TextProp;
import kd.bos.metadata.form.PrintMetadata;
import kd.bos.svc.util.print.PrintDataProvider;

public class RuntimeModelTest {

	/**
	 * Sets the name and returns the property so that calls can be chained into addProperty.
	 */
	private static DynamicProperty prop(DynamicProperty p, String name) {
		p.setName(name);
		return p;
	}

	/**
	 * The arguments come in name, value pairs.
	 */
	private static DynamicObject row(DynamicObjectType type, Object... nameValues) {
		DynamicObject row = new DynamicObject(type);
		for (int i = 0; i < nameValues.length; i += 2) {
			row.set((String) nameValues[i], nameValues[i + 1]);
		}
		return row;
	}

	@Test
	public void walksTheMainRowsWithTheirEntriesAndLinkedRows() throws Exception {
		PrintMetadata meta = R1PrintXmlReaderTest.template();
		// Links demo_stock rows to each bill through the billno field.
		meta.getRootAp().setRefQueryDataSource("[{\"number\":\"demo_stock\",\"unionfield\":\"billno\"}]");
		MainEntityType bill = EntityMetadataCache.getDataEntityType("demo_bill");
		MainEntityType stock = new MainEntityType("demo_stock");
		stock.addProperty(prop(new LongProp(), "id")).addProperty(prop(new TextProp(), "billno")).addProperty(prop(new LongProp(), "qty"));
		EntityMetadataCache.register("s1", stock);
		// Each entry is id, billno, then entry kinds: 101 has two entries, 102 has one and 103 has
		// none.
		String[][] bills = { { "101", "B101", "A", "B" }, { "102", "B102", "C" }, { "103", "B103" } };
		for (String[] b : bills) {
			DynamicObject head = row(bill, "id", Long.valueOf(b[0]), "billno", b[1]);
			for (int i = 2; i < b.length; i++) {
				head.getDynamicObjectCollection("entryentity").add(row(bill.getAllEntities().get("entryentity"), "kind", b[i]));
			}
			BusinessDataReader.add("demo_bill", head);
			// Stock ids are bill id + 100, so only billno can link them; qty is bill id − 96,
			// giving 5, 6 and 7.
			BusinessDataReader.add("demo_stock", row(stock, "id", Long.valueOf(b[0]) + 100, "billno", b[1], "qty", Long.valueOf(b[0]) - 96));
		}

		RuntimeModel rt = new RuntimeModel(R1PrintXmlReaderTest.read(meta));
		// Only 102 and 101 are requested, in that order, so bill 103 is never printed.
		rt.hookDataProvider(new PrintDataProvider("demo_bill", Arrays.asList(102L, 101L)));

		List<String> printed = new ArrayList<>();
		while (rt.hasNext("demo_bill")) {
			rt.next("demo_bill");
			StringBuilder sb = new StringBuilder().append(rt.getFieldData("demo_bill", "billno").getValue()).append(':');
			// The entry loop runs afresh for each bill, so each bill shows only its own kinds.
			while (rt.hasNext("entryentity")) {
				rt.next("entryentity");
				sb.append(rt.getFieldData("entryentity", "kind").getValue());
			}
			printed.add(sb.append(':').append(rt.getFieldData("demo_stock", "qty").getValue()).toString());
		}
		// Bill 102 comes first with kind C and qty 6, then 101 with A, B and qty 5.
		assertEquals(Arrays.asList("B102:C:6", "B101:AB:5"), printed);
	}
}
