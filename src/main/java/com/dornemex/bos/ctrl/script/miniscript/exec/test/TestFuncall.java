/*
 * Serves as a script delegate whose invoke returns a string naming the member, its params and
 * forceMethod. testDelegateInvoke reaches it through fun.hello and fun.hi, neither of which this
 * class declares.
 */
package com.dornemex.bos.ctrl.script.miniscript.exec.test;

import com.dornemex.bos.ctrl.script.miniscript.exec.IScriptObjectDelegate;

import java.util.List;

public class TestFuncall implements IScriptObjectDelegate{
	private String name = null;
	public TestFuncall(){
		
	}
	public TestFuncall(String name){
		this.name = name;
	}
	/**
	 * Returns null for an instance made with the no-argument constructor.
	 */
	public String toString(){
		return name;
	}
	public void sayName(){
		
	}
	public void testInvoke(){
		
	}
	public TestFuncall test(String s){
		return this;
	}
	public Object invoke(String name, List params, boolean forceMethod) {
		return "I'm default invoker, you call me!! name="+name+" params="+params+" forceMethod="+forceMethod;
	}
}
