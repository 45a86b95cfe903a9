package com.dornemex.bos.ctrl.script.miniscript;

import com.dornemex.bos.ctrl.script.miniscript.exec.IVarRequestor;
import com.dornemex.bos.ctrl.script.miniscript.exec.objs.Function;
import com.dornemex.bos.ctrl.script.miniscript.exec.objs.Null;
import com.dornemex.bos.ctrl.script.miniscript.exec.objs.Var;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;

/**
 * The variables and functions of a script run, and the error of the last run. A variable name is
 * one map key: its values for the scope levels hang on a chain of Var objects, so values are always
 * read and written through Var, never straight from the map.
 */
public class ScriptResult {
	private final ScriptContext ctx;
	private final Map<Var, Object> varMap = new HashMap<Var, Object>();
	private final Map<String, Function> functions = new HashMap<String, Function>();
	private MiniScriptRuntimeException runtimeException;

	ScriptResult(ScriptContext ctx) {
		this.ctx = ctx;
	}

	public ScriptContext getScriptContext() {
		return ctx;
	}

	public Map getVarMap() {
		return varMap;
	}

	/**
	 * The value visible at the variable's level; an undefined name falls back to the system
	 * variables and then to the requestor.
	 */
	public Object getVar(Var var) {
		// The map key stands for the whole chain of that name, so containsKey says only whether
		// the name exists at some level.
		if (varMap.containsKey(var))
			return var.getLeveledValue(varMap, var.getLevel());
		Object o = ctx.getSystemVar(var.getName());
		IVarRequestor r = ctx.getVarRequestor();
		// The requestor is asked only when no system variable has the name; a system variable
		// hides an outside name.
		return o == null && r != null && r.existVar(var.getName()) ? r.getVar(var.getName()) : o;
	}

	/**
	 * A script null is stored as Java null.
	 */
	public Object setVar(Var var, Object value) {
		return var.setLeveledValue(value == Null.NULL ? null : value, varMap, var.getLevel());
	}

	/**
	 * @param name a name, or an element such as "a[3]"
	 */
	public Object getVar(String name) {
		return getVar(Var.parse(name, ctx.getLevel()));
	}

	public void delVar(String name) {
		// Removes the name with every level's value, whatever level it was declared at.
		varMap.remove(new Var(name, 0));
	}

	/**
	 * Drops the values of every variable above the level; a name left with none is removed.
	 */
	void dropAbove(int level) {
		// Iterates over a copy because entries are removed and re-put during the loop.
		for (Var key : new ArrayList<Var>(varMap.keySet())) {
			Var head = key.removeByLevel(level);
			// The chain's head changed, so the entry moves to the new head, or goes away when no
			// level is left.
			if (head != key) {
				varMap.remove(key);
				if (head != null)
					varMap.put(head, head.getValue());
			}
		}
	}

	public void dumpVar() {
		for (Var key : varMap.keySet())
			System.out.println(key + "=" + getVar(key.getName()));
	}

	public void defineFunction(Function f) {
		// A later function with the same name replaces the earlier one.
		functions.put(f.getName(), f);
	}

	public Function getFunction(String name) {
		return functions.get(name);
	}

	public boolean withException() {
		return runtimeException != null;
	}

	public MiniScriptRuntimeException getRuntimeException() {
		return runtimeException;
	}

	void setRuntimeException(MiniScriptRuntimeException e) {
		runtimeException = e;
	}
}
