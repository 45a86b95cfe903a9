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

	private static ByteArrayInputStream xml(String s) {
		return new ByteArrayInputStream(s.getBytes());
	}

	@Test
	public void createsObjectsOfConfiguredTypesAndRefusesBadConfigs() {
		ObjFactory factory = new ObjFactory();
		factory.loadTypesConfig(xml("<Nodes><Node type=\"List\" class=\"java.util.ArrayList\"/></Nodes>"));
		assertTrue(factory.newObject("List") instanceof ArrayList);
		try {
			factory.newObject("Map");
			fail();
		} catch (UnsupportedException expected) {
		}
		try {
			factory.loadTypesConfig(xml("<Nodes><Node"));
			fail();
		} catch (ConfigException expected) {
			assertEquals("Types defined error", expected.getMessage());
		}
	}
}
