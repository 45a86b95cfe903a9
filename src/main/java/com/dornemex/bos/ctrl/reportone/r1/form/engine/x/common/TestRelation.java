/*
 * JUnit tests of ARelationalNode ordering and cycle detection. Each RelationalTest node appends
 * its label to a shared StringBuilder when computed, change is called on node 0, and the resulting
 * string gives the computation order. test4 closes a loop and expects CircularReferenceException.
 */
package com.dornemex.bos.ctrl.reportone.r1.form.engine.x.common;

import com.dornemex.bos.ctrl.reportone.r1.form.engine.x.common.exception.CircularReferenceException;

import junit.framework.TestCase;

import kd.bos.logging.Log;
import kd.bos.logging.LogFactory;

/**
 * 关系节点的计算顺序与循环引用检测测试
 */
public class TestRelation extends TestCase {
	
	private static final Log log = LogFactory.getLog(TestRelation.class);

	private static class RelationalTest extends ARelationalNode {
		String s;
		StringBuilder sb;

		RelationalTest(String s , StringBuilder sb) {
			this.s = s;
			this.sb = sb;
		}

		protected void ensureThisNode(Object arg) {
			sb.append(s);
		}

		public Object getSureUser() {
			return this;
		}
		public String toString() {
			return s;
		}
	}

	public void test1() {
		StringBuilder sb = new StringBuilder();
		ARelationalNode r0 = new RelationalTest( "0" , sb );
		ARelationalNode r1 = new RelationalTest( "1" , sb );
		ARelationalNode r2 = new RelationalTest( "2" , sb );
		ARelationalNode r3 = new RelationalTest( "3" , sb );

		r2.setPrepNode(r0);
		r1.setPrepNode(r0);
		r2.setPrepNode(r1);
		r3.setPrepNode(r1);

		// r0's successors are [r2, r1], yet r2 pulls in r1 through its own predecessors first,
		// giving 0, 1, 2. r1 then stays SURE_SELF, and its later pass computes r3.
		r0.change(null);
		assertEquals(sb.toString() , "0123");
	}

	public void test2() {
		StringBuilder sb = new StringBuilder();
		ARelationalNode r0 = new RelationalTest( "0" , sb );
		ARelationalNode r1 = new RelationalTest( "1" , sb );
		ARelationalNode r2 = new RelationalTest( "2" , sb );
		ARelationalNode r3 = new RelationalTest( "3" , sb );

		r2.setPrepNode(r0);
		r1.setPrepNode(r0);
		r2.setPrepNode(r1);
		r3.setPrepNode(r2);

		r0.change(null);
		// r3 depends on r2 here, so it is computed during r2's downstream pass, right after 2.
		assertEquals(sb.toString() , "0123");
	}

	public void test3() {
		StringBuilder sb = new StringBuilder();
		ARelationalNode r0 = new RelationalTest( "0" , sb );
		ARelationalNode r1 = new RelationalTest( "1" , sb );
		ARelationalNode r2 = new RelationalTest( "2" , sb );
		ARelationalNode r3 = new RelationalTest( "3" , sb );

		r2.setPrepNode(r0);
		r1.setPrepNode(r0);
		r2.setPrepNode(r1);
		r3.setPrepNode(r1);
		r3.setPrepNode(r2);

		r0.change(null);
		// r3 has two predecessors. By the time it is reached, r1 and r2 are SURE or SURE_SELF, so
		// 3 is appended only once.
		assertEquals(sb.toString() , "0123");
	}

	public void test4() {
		StringBuilder sb = new StringBuilder();
		ARelationalNode r0 = new RelationalTest( "0" , sb );
		ARelationalNode r1 = new RelationalTest( "1" , sb );
		ARelationalNode r2 = new RelationalTest( "2" , sb );

		r1.setPrepNode(r0);
		r2.setPrepNode(r0);
		r2.setPrepNode(r1);
		// 形成环：0 -> 2 -> 0
		r0.setPrepNode(r2);

		try {
			// r0 is CRITICAL while resolving its predecessor r2. r2 in turn resolves its
			// predecessors, meets r0 still CRITICAL and throws before anything is appended.
			r0.change(null);
			fail();
		} catch (CircularReferenceException ex) {
			log.error(ex);
		}
	}
}
