package com.dornemex.bos.ctrl.common.util.list;

import static org.junit.Assert.*;

import com.dornemex.bos.ctrl.common.util.list.exception.OutOfCapacityException;

import java.io.IOException;
import java.nio.charset.StandardCharsets;

import org.junit.Test;

public class FileBasedListTest {
	static class StringList extends FileBasedList {
		StringList(int capacity) throws IOException {
			super(capacity, true);
		}

		protected Object pureReadObject(int pos, int len) {
			try {
				return new String(readBytes(pos, len), StandardCharsets.UTF_8);
			} catch (IOException e) {
				return null;
			}
		}

		protected int pureWriteObject(int pos, Object obj) {
			byte[] b = ((String) obj).getBytes(StandardCharsets.UTF_8);
			try {
				writeBytes(pos, b);
			} catch (IOException e) {
				return 0;
			}
			return b.length;
		}
	}

	@Test
	public void elementsGoToDiskAndBackInOrderUpToCapacity() throws Exception {
		StringList list = new StringList(2);
		list.add("第一页");
		list.add(0, "page zero");
		assertEquals("page zero", list.get(0));
		assertEquals("第一页", list.get(1));
		assertTrue(list.randomFile.length() >= "page zero第一页".getBytes(StandardCharsets.UTF_8).length);
		try {
			list.add("too many");
			fail();
		} catch (OutOfCapacityException e) {
			assertEquals(2, list.size());
		}
		list.clear();
		list.add("again");
		assertEquals("again", list.get(0));
	}
}
