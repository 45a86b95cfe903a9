/*
 * JUnit tests that run MiniScript source through MiniScriptEngine and check the resulting
 * variables, errors and positions. The helpers run and eval turn alternating name/value arguments
 * into a variable map and execute the script with the static exec; results are read back through
 * ScriptResult.getVar. The last test reuses one engine instance to check that parse errors,
 * runtime errors and the state of synchronous runs are reported and then cleared.
 */
package com.dornemex.bos.ctrl.script.miniscript;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.junit.Assert.fail;

import com.dornemex.bos.ctrl.script.miniscript.exec.test.MiniScriptSample;
import com.dornemex.bos.ctrl.script.miniscript.exec.test.TestFuncall;
import com.dornemex.bos.ctrl.script.miniscript.exec.test.TestMiniScript;

import java.awt.Point;
import java.math.BigDecimal;
import java.util.Arrays;
import java.util.HashMap;
import java.util.Map;

import org.junit.Test;

public class MiniScriptEngineTest {

    /**
     * Reads the arguments two at a time as name, value. An odd count throws
     * ArrayIndexOutOfBoundsException at i + 1, and a non-String name fails the cast. A repeated
     * name keeps its last value, and no arguments gives an empty map.
     */
    private static ScriptResult run(String script, Object... namesAndValues) throws Exception {
        Map<String, Object> vars = new HashMap<String, Object>();
        for (int i = 0; i < namesAndValues.length; i += 2)
            vars.put((String) namesAndValues[i], namesAndValues[i + 1]);
        return MiniScriptEngine.exec(script, vars);
    }

    /**
     * Wraps the expression as an assignment, so eval("1+2*3") runs "r=1+2*3;" and returns r, which
     * is 7.
     */
    private static Object eval(String expression, Object... namesAndValues) throws Exception {
        return run("r=" + expression + ";", namesAndValues).getVar("r");
    }

    @Test
    public void operatorsFollowJavaRules() throws Exception {
        assertEquals(7, eval("1+2*3"));
        assertEquals(9, eval("(1+2)*3"));
        // Integer operands divide as integers: 100/12 is 8, and 100%12 is 4 because 12*8 is 96.
        assertEquals(8, eval("100/12"));
        assertEquals(4, eval("100%12"));
        assertEquals(-3, eval("-(1+2)"));
        assertEquals(3.5, eval("7/2d"));
        assertEquals(1.5f, eval("1.5"));
        assertEquals(10L, eval("10L*1"));
        // A BigDecimal operand keeps the result in BigDecimal: 1/123 times 10 is compared at a
        // fixed sixteen decimal places.
        assertEquals(new BigDecimal("0.0813008130081300"), eval("1/a*10", "a", new BigDecimal("123")));
        assertEquals(8, eval("1<<3"));
        // -16 is 0xFFFFFFF0, and an unsigned shift by 28 leaves 0xF, which is 15. Then ~5 gives
        // -6.
        assertEquals(15, eval("-16>>>28"));
        assertEquals(-6, eval("~5"));
        // With Java precedence, 4&6 is 4 and 1^0 is 1, so 4|1 gives 5.
        assertEquals(5, eval("4&6|1^0"));
        assertEquals(true, eval("1<2 && 2<=2 && 3>2 && 3>=3 && 1!=2 && 2==2.0 && !false"));
        // v is never set, yet comparing it to 2500 yields false rather than failing, and v==null
        // holds.
        assertEquals(false, eval("v>2500"));
        assertEquals(true, eval("v==null"));
        assertEquals(2, eval("1>2?1:2"));
        // Concatenation runs left to right: 'x'+1 becomes "x1" and then "x12", while 1+2 adds to 3
        // before "x" is appended.
        assertEquals("x12", eval("'x'+1+2"));
        assertEquals("3x", eval("1+2+'x'"));
        // Trace: a becomes 100/12=8, and b becomes "bb8". c goes 5 to 6, then ++c makes c and d 7.
        // Then e takes 7 before c-- drops c to 6.
        ScriptResult r = run("a/=12; b='bb'; b+=a; c=5; c++; d=++c; e=c--;", "a", 100);
        assertEquals(8, r.getVar("a"));
        assertEquals("bb8", r.getVar("b"));
        assertEquals(7, r.getVar("d"));
        assertEquals(7, r.getVar("e"));
        assertEquals(6, r.getVar("c"));
    }

    @Test
    public void stringLiteralsTakeEitherQuoteAndEscapes() throws Exception {
        // The Java escapes leave the script with \' inside single quotes and \t, \n inside double
        // quotes.
        ScriptResult r = run("a='I\\'m fine.'; b=\"t\\tn\\n\"; c='a'+'b'; d='中文';");
        assertEquals("I'm fine.", r.getVar("a"));
        assertEquals("t\tn\n", r.getVar("b"));
        assertEquals("ab", r.getVar("c"));
        assertEquals("中文", r.getVar("d"));
    }

    @Test
    public void loopsSwitchAndExitRun() throws Exception {
        // Trace: w stops at 10. d runs 2, 4, 6, since the do body runs before the test. f is
        // 0+1+2+3=6. n+5 is 6, which matches no case, so default sets j=9. exit leaves y at 1, and
        // i, declared with var in the for, is not visible afterwards.
        ScriptResult r = run("w=0; while(w<10) w++; d=0; do { d+=2; } while(d<5); f=0; for(var i=0;i<4;i++){ f+=i; }"
                + " s=''; for(x : list) s+=x; j=0; switch(n+5){ case 1: j=1; default: j=9; } y=1; exit; y=2;",
                "list", Arrays.asList("a", "b"), "n", 1);
        assertEquals(10, r.getVar("w"));
        assertEquals(6, r.getVar("d"));
        assertEquals(6, r.getVar("f"));
        assertEquals("ab", r.getVar("s"));
        assertEquals(9, r.getVar("j"));
        assertEquals(1, r.getVar("y"));
        assertNull(r.getVar("i"));
    }

    @Test
    public void ifHandsBreakContinueReturnAndExitUp() throws Exception {
        // break stops a at 5, and continue skips i==2, so s is 0+1+3+4=8. return inside an if
        // leaves sign, and exit inside an if block ends the whole script with e still 1.
        ScriptResult r = run("a=0; while(a<10){ a++; if(a>=5) break; } s=0; for(i=0;i<5;i++){ if(i==2) continue; s+=i; }"
                + " function sign(x){ if(x>0){ return 1; } return -1; } p=sign(5); m=sign(-5); e=1; if(e>0){ exit; } e=2;");
        assertEquals(5, r.getVar("a"));
        assertEquals(8, r.getVar("s"));
        assertEquals(1, r.getVar("p"));
        assertEquals(-1, r.getVar("m"));
        assertEquals(1, r.getVar("e"));
    }

    @Test
    public void breakEndsOnlyTheInnerLoop() throws Exception {
        // Each of the three outer passes counts once before the inner break, so n is 3. Breaking
        // while(true) still lets m++ run, so m is 3.
        ScriptResult r = run("n=0; for(i=0;i<3;i++){ for(j=0;j<3;j++){ if(j==1) break; n++; } }"
                + " m=0; k=0; while(k<3){ k++; while(true){ break; } m++; }");
        assertEquals(3, r.getVar("n"));
        assertEquals(3, r.getVar("m"));
    }

    @Test
    public void switchStopsAtBreakAndHandsContinueAndReturnUp() throws Exception {
        // With b=1, the first break stops a at 1. case 0 falls through to case 1, so c is 2.
        // continue inside the switch skips t++ for i==1, giving t=2. return inside the switch
        // leaves name before 'none'.
        ScriptResult r = run("a=0; switch(b){ case 1: a=1; break; case 2: a=2; } c=0; switch(b){ case 0: case 1: c++; c++; }"
                + " t=0; for(i=0;i<3;i++){ switch(i){ case 1: continue; } t++; }"
                + " function name(x){ switch(x){ case 1: return 'one'; default: return 'many'; } return 'none'; }"
                + " n1=name(1); n2=name(7);", "b", 1);
        assertEquals(1, r.getVar("a"));
        assertEquals(2, r.getVar("c"));
        assertEquals(2, r.getVar("t"));
        assertEquals("one", r.getVar("n1"));
        assertEquals("many", r.getVar("n2"));
    }

    @Test
    public void loopConditionMayBeAPlainVariable() throws Exception {
        // Plain variables serve as conditions. n stops at 3. The do body runs twice, with go false
        // after m=2, and the for runs once.
        ScriptResult r = run("flag=true; n=0; while(flag){ n++; if(n>=3) flag=false; }"
                + " go=true; m=0; do { m++; go=m<2; } while(go); q=0; for(f=true; f; f=false) q++;");
        assertEquals(3, r.getVar("n"));
        assertEquals(2, r.getVar("m"));
        assertEquals(1, r.getVar("q"));
    }

    @Test
    public void functionsRecurseAndSystemFunctionsAnswer() throws Exception {
        // fact(5) recurses to 120. A function with no return gives null. trunc cuts 1.5678 to 1.56
        // rather than rounding. When fun holds a name, fun(...) calls that function:
        // round('2.345',2) gives 2.35 and fact(3) gives 6.
        ScriptResult r = run("function fact(n){ if(n<=1) return 1; return n*fact(n-1); } f=fact(5);"
                + " function none(){ x=1; } z=none(); t=trunc(1.5678d,2); fun='round'; o=fun('2.345',2); fun='fact'; g=fun(3);");
        assertEquals(120, r.getVar("f"));
        assertNull(r.getVar("z"));
        assertEquals(1.56, r.getVar("t"));
        assertEquals(2.35, r.getVar("o"));
        assertEquals(6, r.getVar("g"));
    }

    @Test
    public void javaObjectsAreCreatedCalledAndIndexed() throws Exception {
        // The map supplies an instance, a Class for static calls, a public field (p.x) and a
        // TestFuncall, then runs through MiniScriptSample.exec. Collections is used unqualified,
        // and [] indexes a List, a Map and arrays.
        Map<String, Object> vars = new HashMap<String, Object>();
        vars.put("msg", "Hello,world!");
        vars.put("obj", new MiniScriptSample());
        vars.put("math", Math.class);
        vars.put("p", new Point(3, 4));
        vars.put("fun", new TestFuncall());
        ScriptResult r = new MiniScriptSample().exec("reMsg=obj.hello(msg); s=math.max(3,4); px=p.x; l=new java.util.ArrayList();"
                + " l.add('q'); n=l.size(); first=Collections.nCopies(2,'r')[1]; mv=Collections.singletonMap('k','v')['k']; arr=new int[3]; arr2=new String[]{'a','b'}; len=arr2.length;"
                + " e=arr2[1]; abs=Math.abs(-2); d=fun.hello; h=fun.hi('x'); sub=reMsg.substring(1,6);", vars);
        assertEquals("[Hello,world!]", r.getVar("reMsg"));
        assertEquals(4, ((Number) r.getVar("s")).intValue());
        assertEquals(3, r.getVar("px"));
        assertEquals(1, r.getVar("n"));
        assertEquals("r", r.getVar("first"));
        assertEquals("v", r.getVar("mv"));
        assertArrayEquals(new int[3], (int[]) r.getVar("arr"));
        assertEquals(2, r.getVar("len"));
        assertEquals("b", r.getVar("e"));
        assertEquals(2, ((Number) r.getVar("abs")).intValue());
        // Reading fun.hello reaches TestFuncall with params=null and forceMethod=false, while
        // calling fun.hi('x') passes [x] with forceMethod=true.
        assertTrue(((String) r.getVar("d")).endsWith("name=hello params=null forceMethod=false"));
        assertTrue(((String) r.getVar("h")).endsWith("name=hi params=[x] forceMethod=true"));
        assertEquals("Hello", r.getVar("sub"));
    }

    @Test
    public void argumentsWithTheTextOfASeparatorAreValues() throws Exception {
        // Commas, parentheses and colons inside string literals must be taken as values, not as
        // argument, grouping or ternary separators.
        ScriptResult r = run("s='a,b'; i=s.indexOf(','); t=s.replace(',', ';'); function q(x, y){ return x + y; } c=q(')', ',');"
                + " n=(')').length(); arr=new String[]{'a',','};"
                + " y=1<2?':':'b'; z=1>2?':':'b';");
        assertEquals(1, r.getVar("i"));
        assertEquals("a;b", r.getVar("t"));
        assertEquals("),", r.getVar("c"));
        assertEquals(1, r.getVar("n"));
        assertArrayEquals(new String[] { "a", "," }, (String[]) r.getVar("arr"));
        assertEquals(":", r.getVar("y"));
        assertEquals("b", r.getVar("z"));
    }

    /** Every given dimension is allocated; a null item keeps its place and a trailing comma adds none. */
    @Test
    public void arraysOfSeveralDimensionsAndInitializers() throws Exception {
        // a[1] returns the inner row itself, so b[2]=7 shows up as a[1][2]. f() yields null, which
        // keeps its slot, and a dimension may come from the variable k.
        ScriptResult r = run("a=new int[2][3]; b=a[1]; b[2]=7; v=a[1][2]; function f(){ x=1; } o=new Object[]{1,f()}; t=new Object[]{1,2,}; k=2; g=new int[k];");
        assertEquals(7, r.getVar("v"));
        assertArrayEquals(new Object[] { 1, null }, (Object[]) r.getVar("o"));
        assertArrayEquals(new Object[] { 1, 2 }, (Object[]) r.getVar("t"));
        assertArrayEquals(new int[2], (int[]) r.getVar("g"));
    }

    @Test
    public void sampleClassesRun() throws Exception {
        // Runs the sample and test suites' own checks; this test fails only if one of them throws.
        MiniScriptSample s = new MiniScriptSample();
        s.testDefineFunction();
        s.testDelegateInvoke();
        s.testOutterObject();
        s.testNullCompare();
        s.testBigdecimal();
        new TestMiniScript().testExecutor();
        new TestMiniScript().testParser();
    }

    @Test
    public void errorsTellWhereAndSyncRunsKeepThem() throws Exception {
        try {
            MiniScriptEngine.exec("a=1;\n  b=(2;", null);
            fail();
        } catch (MiniScriptParseException e) {
            assertTrue(e.getMessage(), e.getMessage().contains("line 2, column 7"));
        }
        try {
            // '#' is not a valid token.
            MiniScriptEngine.exec("b=#;", null);
            fail();
        } catch (MiniScriptParseException e) {
            // a lexical error, thrown by the parser as an Error
        }
        MiniScriptEngine engine = new MiniScriptEngine();
        engine.parseScript("a=1;\nb=a/0;");
        try {
            engine.execute(null);
            fail();
        } catch (MiniScriptRuntimeException e) {
            assertEquals(2, e.getLine());
        }
        // executeSync does not throw here; the exception is recorded in the context's ScriptResult
        // instead.
        engine.executeSync(null);
        // r is fetched once, and the same object is checked after the next run, so it reflects
        // each new execution.
        ScriptResult r = engine.getScriptContext().getScriptResult();
        assertTrue(r.withException());
        // Nothing in this script sets a, so the expected c=2 matches a=1 from the engine's earlier
        // run.
        engine.parseScript("c=a+1;");
        engine.executeSync(null);
        assertFalse(r.withException());
        assertEquals(2, r.getVar("c"));
    }
}
