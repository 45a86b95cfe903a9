/*
 * Exercises the parser and executor. In both methods each assignment to s overwrites the last, so
 * only the final script is used. testParser dumps the parse tree of "
 * a=0;a=bean.invoke('hello');System.call('cc');" and testExecutor runs "var a=10;" and dumps the
 * resulting variables.
 */
package com.dornemex.bos.ctrl.script.miniscript.exec.test;

import com.dornemex.bos.ctrl.script.miniscript.MiniScriptEngine;
import com.dornemex.bos.ctrl.script.miniscript.ScriptResult;
import com.dornemex.bos.ctrl.script.miniscript.parser.MiniScriptParser;
import com.dornemex.bos.ctrl.script.miniscript.parser.syntaxtree.MiniScript;
import com.dornemex.bos.ctrl.script.miniscript.parser.visitor.TreeDumper;

import java.util.HashMap;
import java.util.Map;

public class TestMiniScript {
	public void testParser() throws Exception{
		String s = null;
		s = "{}";
		s = "{;}";
		s = "{++i}";
		s = "{i--}";
		s = "{b.invoke();}";
		s = "{a='aaa';}";
		s = "a=112%(2-b)";
		s = "a.invoke();";
		s = "a.invoke('yes');";
		s = "a.invoke('yes','good',2);";
		s = "a=1>2?1:2";
		s = "a=a>2?(a>13?1:2):1";
		s = "a=true";
		s = "{if(a>1){a=1;}}";
		s = " a=0;a=bean.invoke('hello');System.call('cc');";
		// To parse another sample, move its assignment to the end.
		MiniScriptParser mp = new MiniScriptParser(s);
		MiniScript ms= mp.parse();
		TreeDumper dumper = new TreeDumper();
		dumper.visit(ms);
	}
	
	public void testExecutor() throws Exception{
		String s = "a=a+'dd'+b;";
		s = "a=0;while(a<10){System.out.println('##'+a);a++}";
		s = "a=0;do{System.out.println('##'+a);a++}while(a<10);";
		s = "a=0;while(a<10){System.out.println('##'+(a++));if(a>=5)break;}";
		s = "switch(b){ case 21:System.out.println('a=1case'); case 2:System.out.println('a=2case');default:System.out.println('a=default case');break;System.out.println('a=default case');}";
		s = "println('ccc');";
		s = "println(round('1.545323',2));";
		s = "println(trunc(1.545323,2));";
		s = "println(trunc(324324L,2));";
		s = "fun='trunc'; println(fun('1.545323',2)); fun='round'; println(fun('1.545323',2)); ";
		s = "var a=10;";
		Map map = new HashMap();
		MiniScriptEngine eng = new MiniScriptEngine();
		// The instance API separates parsing from execution, called here in that order. The result
		// is read afterwards from the script context.
		eng.parseScript(s);
		eng.execute(map);
		ScriptResult sr = eng.getScriptContext().getScriptResult();
		sr.dumpVar();
	}	
	public static void main(String[] args){
		TestMiniScript tms = new TestMiniScript();
		// Any exception from testExecutor is caught and discarded, so main prints nothing on
		// failure.
		try{
			tms.testExecutor();
		}catch(Exception e){
		}
	}
}
