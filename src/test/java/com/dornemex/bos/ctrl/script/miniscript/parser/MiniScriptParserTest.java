/*
 * Tests the mini script parser in three ways. Every line of a sample resource must parse. Dumping
 * a parsed tree must reproduce the source, comments included. Running the formatter before dumping
 * must drop the original spacing between tokens.
 */
package com.dornemex.bos.ctrl.script.miniscript.parser;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.fail;

import com.dornemex.bos.ctrl.script.miniscript.parser.syntaxtree.MiniScript;
import com.dornemex.bos.ctrl.script.miniscript.parser.visitor.TreeDumper;
import com.dornemex.bos.ctrl.script.miniscript.parser.visitor.TreeFormatter;

import java.io.BufferedReader;
import java.io.InputStreamReader;
import java.io.StringWriter;
import java.nio.charset.StandardCharsets;

import org.junit.Test;

public class MiniScriptParserTest {

    @Test
    public void everySampleScriptParses() throws Exception {
        // samples.txt is read from this class's package as UTF-8, one script per line.
        BufferedReader r = new BufferedReader(new InputStreamReader(
                getClass().getResourceAsStream("samples.txt"), StandardCharsets.UTF_8));
        int n = 0;
        for (String line; (line = r.readLine()) != null; n++) {
            try {
                new MiniScriptParser(line).parse();
            } catch (ParseException e) {
                // The failing line goes into the message so that the broken sample is named.
                fail(line + ": " + e.getMessage());
            }
        }
        // Exactly 44 lines must have been read, so a short or empty resource also fails.
        assertEquals(44, n);
    }

    @Test
    public void treeDumperPrintsTheScriptBackWithItsComments() throws Exception {
        String s = "// total\nfunction add(a, b) {\n  return a + b; /* sum */\n}\n"
                + "x = add(1, 2);\nif (x > 2) y = '大'; else y = \"small\";";
        StringWriter w = new StringWriter();
        new TreeDumper(w).visit(new MiniScriptParser(s).parse());
        // The dump must match character for character, including comments, line breaks and both
        // quote styles.
        assertEquals(s, w.toString());
    }

    @Test
    public void treeFormatterLaysTheTokensOutAgain() throws Exception {
        MiniScript ms = new MiniScriptParser("a = 1 ;\n\n  b = a [ 0 ] ;").parse();
        new TreeFormatter().visit(ms);
        StringWriter w = new StringWriter();
        new TreeDumper(w).visit(ms);
        // After formatting, no spaces or line breaks are left between tokens.
        assertEquals("a=1;b=a[0];", w.toString());
    }
}
