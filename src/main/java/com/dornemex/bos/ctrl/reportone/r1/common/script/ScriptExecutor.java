/*
 * Runs a miniscript against one current object through a single engine that getInstance creates
 * once, on first use. Each execute call installs a new "sys" wrapper from ScriptObjectFactory,
 * parses the script and runs it synchronously, then returns the result or rethrows the runtime
 * exception stored in it. Other variable names are resolved by VarRequestor from the map given to
 * the latest execute call, which is kept in a field between calls.
 */
package com.dornemex.bos.ctrl.reportone.r1.common.script;

import com.dornemex.bos.ctrl.script.miniscript.MiniScriptEngine;
import com.dornemex.bos.ctrl.script.miniscript.MiniScriptParseException;
import com.dornemex.bos.ctrl.script.miniscript.MiniScriptRuntimeException;
import com.dornemex.bos.ctrl.script.miniscript.ScriptContext;
import com.dornemex.bos.ctrl.script.miniscript.ScriptResult;
import com.dornemex.bos.ctrl.script.miniscript.exec.IVarRequestor;

import java.util.HashMap;
import java.util.Map;

public class ScriptExecutor {

	private static ScriptExecutor instance;
	private MiniScriptEngine _engine;
	private Map _relativeObjs;

	public static ScriptExecutor getInstance() {
		if (instance == null) {
			instance = new ScriptExecutor();
		}
		return instance;
	}

	private MiniScriptEngine getEngine() {
		if (_engine == null) {
			_engine = new MiniScriptEngine();
			_engine.setVarRequestor(new VarRequestor());
		}
		return _engine;
	}

	public ScriptResult execute(String script, Object currentObj, Map relativeObjs)
			throws MiniScriptParseException, MiniScriptRuntimeException {
		return execute(script, null, currentObj, relativeObjs);
	}

	public ScriptResult execute(String script, Object customSysObj, Object currentObj, Map relativeObjs)
			throws MiniScriptParseException, MiniScriptRuntimeException {
		// VarRequestor reads this field while the script runs, so it must be set before
		// executeSync.
		_relativeObjs = relativeObjs;
		ScriptContext ctx = getEngine().getScriptContext();
		// Removes the wrapper left by the previous call before installing the one for this call.
		getEngine().getScriptContext().delSystemVar("sys");
		getEngine().getScriptContext().setSystemVar("sys", ScriptObjectFactory.getInstance().makeScriptObject(customSysObj, currentObj, ctx));
		getEngine().parseScript(script);
		getEngine().executeSync(new HashMap());
		ScriptResult result = getEngine().getScriptContext().getScriptResult();
		// Errors raised during execution are stored in the result instead of escaping executeSync,
		// so they are rethrown here.
		if (result.withException()) {
			throw result.getRuntimeException();
		}
		return result;
	}

	class VarRequestor implements IVarRequestor {
		public boolean existVar(String name) {
			// The name is ignored: every name counts as existing once a map was given, and getVar
			// then yields null for keys the map lacks.
			return _relativeObjs != null ? true : false;
		}

		public Object getVar(String name) {
			return _relativeObjs.get(name);
		}
	}
}
