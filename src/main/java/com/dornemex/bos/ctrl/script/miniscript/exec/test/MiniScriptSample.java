/*
 * Runs sample scripts through MiniScriptEngine.exec, each with a variable map seeding the script's
 * variables. The exec wrapper logs any Exception and returns null. The tests from
 * testDefineFunction on call the engine directly and let exceptions propagate.
 */
package com.dornemex.bos.ctrl.script.miniscript.exec.test;

import com.dornemex.bos.ctrl.script.miniscript.MiniScriptEngine;
import com.dornemex.bos.ctrl.script.miniscript.ScriptResult;
import com.dornemex.bos.ctrl.script.miniscript.exec.IVarRequestor;

import java.math.BigDecimal;
import java.util.HashMap;
import java.util.Map;

import kd.bos.logging.Log;
import kd.bos.logging.LogFactory;

public class MiniScriptSample {

	private static final Log log = LogFactory.getLog(MiniScriptSample.class);
	/**
	 * Callers get null on failure, with the error only in the log.
	 */
	public ScriptResult exec(String script, Map varMap){
		try{
			ScriptResult res = MiniScriptEngine.exec(script, varMap);			
			return res;
		}catch(Exception e){
			log.error(e);
			return null;
		}
	}
	/**
	 * Target of script calls such as obj.hello(msg): "Hello,world!" yields "[Hello,world!]".
	 */
	public String hello(String hello){
		return "["+hello+"]";
	}
	
	public void testAssign(){
		Map map = new HashMap();
		map.put("a",100);
		String s = "a/=12; b='bb'; b+=a;";
		exec(s, map);
	}
	
	public void testIf(){
		Map map = new HashMap();
		map.put("a",1);
		String s = "if(a>10){  } else { }";
		// The if statement runs twice with an assignment between: "if(a>10){  } else {
		// }a=20;if(a>10){  } else { }".
		s = s + "a=20;" + s;
		exec(s, map);
		
	}
	
	public void testFunction(){
		Map map = new HashMap();
		map.put("msg","Hello,world!");
		// Scripts call this object's public methods through its map key. In the script text, \'
		// escapes a quote inside a quoted string.
		map.put("obj", new MiniScriptSample());
		String s = "reMsg=obj.hello(msg); var myvar='I\\'m fine.';";
		exec(s, map);
		
	}
	
	public void testFunction2(){
		Map map = new HashMap();
		map.put("a","Hello,world!");
		map.put("s", new MiniScriptSample());
		String s = "b=s.hello(a); System.err.println(b.substring(1,6));";
		exec(s, map);
		
	}
	
	public void testLoop(){
		Map map = new HashMap();
		map.put("a",12);
		String s = "while(a-->0)";
		exec(s, map);
		
		s = "for(a=0;a<12;a++){ for(b=0;b<2;b++){} }";
		exec(s, map);
		
	}
	
	public void testJava(){
	}
	
	public void testClassObject(){
		Map map = new HashMap();
		// A Class value lets scripts call static methods such as Math.sin.
		map.put("math",Math.class);
		String s = "println(math.sin(45));";
		exec(s, map);
		
	}
	
	public void testDefineFunction() throws Exception{
		Map map = new HashMap();
		map.put("math",Math.class);
		String script ="function lg(v){"+
			"\treturn math.log(v)/math.log(10);" +
			"}" +
			"println('lg(110)='+lg(110));";
		MiniScriptEngine.exec(script, map);		
	}
	
	public void testDelegateInvoke() throws Exception{
		Map map = new HashMap();
		map.put("fun",new TestFuncall());
		String script ="println(fun.hello); println(fun.hi('hi,I\\'m superman!'));";
		MiniScriptEngine.exec(script, map);		
	}

	public void testOutterObject() throws Exception{
		Map map = new HashMap();
		// Reports every name as existing and answers each lookup with a message string. The
		// script's obj has no entry in the empty map.
		IVarRequestor requestor = new IVarRequestor(){
			public boolean existVar(String var){
				return true;				
			}
			public Object getVar(String var){
				return "Try to get \""+var+"\", this is return value.";
			}
		};
		String script ="println(obj.toString()+'\nVisit again:Length='+obj.length()); ";
		MiniScriptEngine.exec(script, map,  requestor);		
	}

	public void testNullCompare() throws Exception{
		Map map = new HashMap();
		// v has no map entry, so the comparison involves an undefined variable.
		String script ="println(v>2500)";
		MiniScriptEngine.exec(script, map);		
	}
	
	public void testBigdecimal() throws Exception{
		Map map = new HashMap();
		map.put("a",new BigDecimal("123"));
		// Mixes a BigDecimal variable with int and double literals.
		String script ="println(1/a*10.01d)";
		MiniScriptEngine.exec(script, map);		
	}
}
