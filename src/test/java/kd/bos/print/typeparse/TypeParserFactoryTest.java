/*
 * Tests the type parsers handed out by TypeParserFactory against one bill type. bill() builds a
 * main type with a combo, a text, a print count, a customer base data and an entry. A parser is
 * fetched by kind, scanTypeFields collects the fields of that kind, and processTypeField rewrites
 * values in the given rows for the given qualified names. The enum parser turns combo values into
 * their names, the name parsers collect qualified names and captions, and the print count parser
 * raises each row's count.
 */
package kd.bos.print.typeparse;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import java.util.Arrays;
import java.util.HashSet;

import org.junit.Test;

import kd.bos.dataentity.entity.DynamicObject;
import kd.bos.dataentity.entity.LocaleString;
import kd.bos.dataentity.metadata.dynamicobject.DynamicProperty;
import kd.bos.entity.BasedataEntityType;
import kd.bos.entity.EntityMetadataCache;
import kd.bos.entity.EntryType;
import kd.bos.entity.MainEntityType;
import kd.bos.entity.ValueMapItem;
import kd.bos.entity.property.BasedataProp;
import kd.bos.entity.property.ComboProp;
import kd.bos.entity.property.EntryProp;
import kd.bos.entity.property.LongProp;
import kd.bos.entity.property.PrintCountProp;
import kd.bos.entity.property.TextProp;

public class TypeParserFactoryTest {

	/**
	 * Captions are the name plus "-caption", so each caption can be checked from its field name.
	 */
	static <P extends DynamicProperty> P prop(P p, String name) {
		p.setName(name);
		p.setDisplayName(new LocaleString(name + "-caption"));
		return p;
	}

	/**
	 * Three items, A, B and C, each with a display name; any other value has no item.
	 */
	static ComboProp<Object> combo(String name) {
		ComboProp<Object> c = prop(new ComboProp<>(), name);
		c.setComboItems(Arrays.asList(new ValueMapItem("A", new LocaleString("保存")),
				new ValueMapItem("B", new LocaleString("已审核")), new ValueMapItem("C", new LocaleString("关闭"))));
		return c;
	}

	/** A bill with a combo, a text, a print count, a customer (base data holding a combo) and an entry holding a combo. */
	public static MainEntityType bill() {
		BasedataEntityType customer = new BasedataEntityType("bd_customer");
		customer.addProperty(prop(new LongProp(), "id")).addProperty(prop(new TextProp(), "name")).addProperty(combo("level"));
		// Registered so that the enum test can fetch it with getDataEntityType("bd_customer").
		EntityMetadataCache.register("c1", customer);
		EntryType entry = new EntryType("entryentity");
		entry.addProperty(prop(new LongProp(), "id")).addProperty(combo("kind"));
		EntryProp<EntryType> entryProp = prop(new EntryProp<>(), "entryentity");
		entryProp.setItemType(entry);
		BasedataProp customerProp = prop(new BasedataProp(), "customer");
		customerProp.setComplexType(customer);
		MainEntityType bill = new MainEntityType("demo_bill");
		bill.addProperty(prop(new LongProp(), "id")).addProperty(prop(new TextProp(), "billno")).addProperty(combo("status"))
				.addProperty(prop(new PrintCountProp(), "printcount")).addProperty(customerProp).addProperty(entryProp);
		return bill;
	}

	@Test
	public void enumParserWritesComboNamesIntoRowsEntriesAndBaseData() {
		MainEntityType type = bill();
		DynamicObject row = new DynamicObject(type);
		// Several combo values are stored comma separated.
		row.set("status", "C,A");
		DynamicObject cust = new DynamicObject((BasedataEntityType) EntityMetadataCache.getDataEntityType("bd_customer"));
		cust.set("level", "B");
		row.set("customer", cust);
		// X has no combo item, which tests the unmatched case.
		for (String kind : new String[] { "A", "X" }) {
			DynamicObject line = new DynamicObject(type.getAllEntities().get("entryentity"));
			line.set("kind", kind);
			row.getDynamicObjectCollection("entryentity").add(line);
		}
		AbstractTypeParser parser = TypeParserFactory.getTypeParser(TypeParserFactory.ENUM_TYPE, null, type);
		parser.scanTypeFields();
		// Fields are named by qualified path: top level, base data member, entry member, plus the
		// text field billno.
		parser.processTypeField(Arrays.asList(row),
				new HashSet<>(Arrays.asList("status", "customer.level", "entryentity.kind", "billno")));
		// C,A becomes A's name then C's name, so the output does not follow the stored order.
		assertEquals("保存,关闭", row.get("status"));
		assertEquals("已审核", cust.get("level"));
		assertEquals("保存", row.getDynamicObjectCollection("entryentity").get(0).get("kind"));
		// An unknown value becomes an empty string rather than staying X.
		assertEquals("", row.getDynamicObjectCollection("entryentity").get(1).get("kind"));
		// Converting entry lines leaves them attached to their bill.
		assertEquals(row, row.getDynamicObjectCollection("entryentity").get(1).getParent());
	}

	@Test
	public void nameParsersCollectQualifiedFieldNamesAndCaptions() {
		MainEntityType type = bill();
		EntityQulifiedNameParser names = (EntityQulifiedNameParser) TypeParserFactory
				.getTypeParser(TypeParserFactory.NAME_PARSER, null, type);
		names.scanTypeFields();
		assertTrue(names.getNameSet().containsAll(Arrays.asList("billno", "customer.name", "customer.level",
				"entryentity.kind", "entryentity")));
		// The base data field itself is left out; only its members and the entry are named.
		assertTrue(!names.getNameSet().contains("customer"));
		AbstractTypeParser captions = TypeParserFactory.getTypeParser(TypeParserFactory.NORMAL_TYPE, null, type);
		captions.scanTypeFields();
		// The item map takes a qualified name to its caption.
		assertEquals("name-caption", captions.getItemMap().get("customer.name"));
		// The normal parser keeps only the two text fields, so combos, ids, the print count and
		// the entry are not among its fields.
		assertEquals(new HashSet<>(Arrays.asList("billno", "customer.name")), captions.getTypeFields());
	}

	@Test
	public void printCountParserRaisesTheCountOfEachRow() {
		MainEntityType type = bill();
		DynamicObject first = new DynamicObject(type);
		DynamicObject second = new DynamicObject(type);
		second.set("printcount", 4L);
		AbstractTypeParser parser = TypeParserFactory.getTypeParser(TypeParserFactory.PRINT_COUNT, null, type);
		// No scanTypeFields call comes first here; the field is named only in the set.
		parser.processTypeField(Arrays.asList(first, second), new HashSet<>(Arrays.asList("printcount")));
		assertEquals(1L, first.get("printcount"));
		// An unset count becomes 1 and 4 becomes 5, so each pass adds one.
		assertEquals(5L, second.get("printcount"));
	}
}
