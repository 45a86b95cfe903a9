package com.dornemex.bos.ctrl.script.miniscript;

import com.dornemex.bos.ctrl.script.miniscript.exec.IVarRequestor;
import com.dornemex.bos.ctrl.script.miniscript.exec.SystemObject;

import java.util.HashMap;
import java.util.Map;

/**
 * The state of an engine: its variables (in the ScriptResult), the current scope level, the
 * system variables ("sys" by default) and the requestor for outside names.
 */
public class ScriptContext {
	private final ScriptResult result = new ScriptResult(this);
	private final Map<String, Object> systemVars = new HashMap<String, Object>();
	private IVarRequestor varRequestor;
	private int level;

	public ScriptContext() {
		// Registered at construction, so every engine has the system object before any script
		// runs.
		systemVars.put(SystemObject.SYSTEMOBJECT_NAME, new SystemObject(this));
	}

	public ScriptResult getScriptResult() {
		return result;
	}

	public int getLevel() {
		return level;
	}

	public void incLevel() {
		level++;
	}

	/**
	 * Leaves the current scope: the variables declared in it are dropped. Never goes below 0
	 * (exit has already set level 0 when the enclosing blocks unwind).
	 */
	public void decLevel() {
		// Clamped at 0, e.g. an extra decLevel after exit reset the level stays at 0 instead of
		// going negative.
		setLevel(level > 0 ? level - 1 : 0);
	}

	/**
	 * Every level change drops variables above the new level at once.
	 */
	public void setLevel(int level) {
		this.level = level;
		result.dropAbove(level);
	}

	public IVarRequestor getVarRequestor() {
		return varRequestor;
	}

	public void setVarRequestor(IVarRequestor varRequestor) {
		this.varRequestor = varRequestor;
	}

	public Object getSystemVar(String name) {
		return systemVars.get(name);
	}

	public void setSystemVar(String name, Object value) {
		systemVars.put(name, value);
	}

	public void delSystemVar(String name) {
		systemVars.remove(name);
	}
}
