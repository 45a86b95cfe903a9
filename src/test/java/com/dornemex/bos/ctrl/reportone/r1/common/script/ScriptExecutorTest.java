/*
 * Runs small scripts through ScriptExecutor.execute, which takes the script text, an object of
 * callable methods, a widget object and an optional map of variables. The first test shows that
 * calls resolve against both objects and that the map seeds variables. The second shows that
 * runtime errors surface as MiniScriptRuntimeException carrying the failing line.
 */
package com.dornemex.bos.ctrl.reportone.r1.common.script;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.fail;

import com.dornemex.bos.ctrl.script.miniscript.MiniScriptRuntimeException;
import com.dornemex.bos.ctrl.script.miniscript.ScriptResult;

import java.util.Collections;

import org.junit.Test;

public class ScriptExecutorTest {

    /**
     * Joins its two arguments with "|", so the result shows that both the variable value and the
     * literal pattern arrived.
     */
    public static class Methods {
        public String format(Object value, String pattern) {
            return value + "|" + pattern;
        }
    }

    public static class Widget {
        public String getId() {
            return "w1";
        }
    }

    @Test
    public void formulaReachesTheSystemMethodsAndTheWidget() throws Exception {
        // qty comes from the map as 3, so format returns "3|0.00". Both the bare getId() and
        // sys.getId() must reach the widget's "w1".
        ScriptResult r = new ScriptExecutor().execute("r1printFormulaResult=format(qty,'0.00'); id=getId(); id2=sys.getId();",
                new Methods(), new Widget(), Collections.singletonMap("qty", 3));
        assertEquals("3|0.00", r.getVar("r1printFormulaResult"));
        assertEquals("w1", r.getVar("id"));
        assertEquals("w1", r.getVar("id2"));
        // After delVar the variable is gone, and getVar returns null.
        r.delVar("r1printFormulaResult");
        assertNull(r.getVar("r1printFormulaResult"));
    }

    @Test
    public void runtimeErrorIsRethrownWithItsLine() throws Exception {
        try {
            new ScriptExecutor().execute("a=1;\nb=a/0;", new Widget(), null);
            fail();
        } catch (MiniScriptRuntimeException e) {
            assertEquals(2, e.getLine());
        }
        // a function that no object has fails on every run, not only on the first
        for (int i = 0; i < 2; i++) {
            try {
                new ScriptExecutor().execute("x=noSuchFunction();", new Widget(), null);
                fail("run " + i);
            } catch (MiniScriptRuntimeException expected) {
            }
        }
    }
}
