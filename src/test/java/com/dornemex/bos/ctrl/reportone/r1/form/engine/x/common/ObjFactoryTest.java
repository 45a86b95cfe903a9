/*
 * Covers two parts of the engine's common package. ObjFactory loads type-to-class mappings from
 * XML, creates instances by type and rejects unknown types and broken XML. ARelationalNode
 * recomputes dependent nodes once each, in dependency order, when one of them changes.
 */
package com.dornemex.bos.ctrl.reportone.r1.form.engine.x.common;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.junit.Assert.fail;

import com.dornemex.bos.ctrl.reportone.r1.form.engine.x.common.exception.ConfigException;
import com.dornemex.bos.ctrl.reportone.r1.form.engine.x.common.exception.UnsupportedException;

import java.io.ByteArrayInputStream;
import java.util.ArrayList;

import org.junit.Test;

public class ObjFactoryTest {

	/**
	 * Uses the platform default charset, which is enough for the ASCII-only XML in these tests.
	 */
	private static ByteArrayInputStream xml(String s) {
		return new ByteArrayInputStream(s.getBytes());
	}

	@Test
	public void createsObjectsOfConfiguredTypesAndRefusesBadConfigs() {
		ObjFactory factory = new ObjFactory();
		// The "List" type maps to ArrayList, so newObject("List") must create one.
		factory.loadTypesConfig(xml("<Nodes><Node type=\"List\" class=\"java.util.ArrayList\"/></Nodes>"));
		assertTrue(factory.newObject("List") instanceof ArrayList);
		try {
			// A type with no mapping must raise UnsupportedException.
			factory.newObject("Map");
			fail();
		} catch (UnsupportedException expected) {
		}
		try {
			// Truncated XML must fail with a ConfigException and a fixed message.
			factory.loadTypesConfig(xml("<Nodes><Node"));
			fail();
		} catch (ConfigException expected) {
			assertEquals("Types defined error", expected.getMessage());
		}
	}

	/**
	 * Appends its own name each time it is recomputed, so the log string records the recompute
	 * order.
	 */
	private static class Named extends ARelationalNode {
		private final String name;
		private final StringBuilder log;

		Named(String name, StringBuilder log) {
			this.name = name;
			this.log = log;
		}

		protected void ensureThisNode(Object arg) {
			log.append(name);
		}
	}

	/** A change recomputes the node and then each node after it, once, in order. */
	@Test
	public void aChangeRecomputesEveryDependentOnceInOrder() {
		StringBuilder log = new StringBuilder();
		ARelationalNode r0 = new Named("0", log), r1 = new Named("1", log), r2 = new Named("2", log), r3 = new Named("3", log);
		// r2 depends on r0 and r1, and r3 depends on r1. r2 is linked to r0 before r1, so a plain
		// walk from r0 would reach r2 ahead of r1.
		r2.setPrepNode(r0);
		r1.setPrepNode(r0);
		r2.setPrepNode(r1);
		r3.setPrepNode(r1);
		r0.change(null);
		// "0123" shows that r2 waits for r1 and runs only once, even though it follows r0
		// directly.
		assertEquals("0123", log.toString());
		log.setLength(0);
		r1.change(null);
		// A change at r1 recomputes r1, r2 and r3 but not r0, which r1 depends on.
		assertEquals("123", log.toString());
	}
}
