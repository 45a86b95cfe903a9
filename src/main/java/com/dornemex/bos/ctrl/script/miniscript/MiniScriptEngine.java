/*
 * Runs MiniScript in two steps: parseScript stores a syntax tree, and execute visits it, so a
 * successful parse must come before any run. Each engine owns one ScriptContext, whose
 * ScriptResult keeps variables, functions and the last runtime error from one run to the next. The
 * static exec builds a fresh engine for each call and returns its result.
 */
package com.dornemex.bos.ctrl.script.miniscript;

import com.dornemex.bos.ctrl.script.miniscript.exec.ExecutorVisitor;
import com.dornemex.bos.ctrl.script.miniscript.exec.IVarRequestor;
import com.dornemex.bos.ctrl.script.miniscript.exec.objs.Var;
import com.dornemex.bos.ctrl.script.miniscript.parser.MiniScriptParser;
import com.dornemex.bos.ctrl.script.miniscript.parser.ParseException;
import com.dornemex.bos.ctrl.script.miniscript.parser.TokenMgrError;
import com.dornemex.bos.ctrl.script.miniscript.parser.syntaxtree.MiniScript;
import com.dornemex.bos.ctrl.script.miniscript.parser.syntaxtree.NodeToken;

import java.util.Iterator;
import java.util.Map;

/**
 * Parses a MiniScript text and runs it. The variables stay in the engine's context from one run
 * to the next.
 */
public class MiniScriptEngine {
	private final ScriptContext ctx = new ScriptContext();
	private MiniScript script;

	public static ScriptResult exec(String script, Map vars) throws MiniScriptParseException, MiniScriptRuntimeException {
		return exec(script, vars, null);
	}

	public static ScriptResult exec(String script, Map vars, IVarRequestor requestor)
			throws MiniScriptParseException, MiniScriptRuntimeException {
		MiniScriptEngine engine = new MiniScriptEngine();
		engine.setVarRequestor(requestor);
		engine.parseScript(script);
		engine.execute(vars);
		return engine.getScriptContext().getScriptResult();
	}

	public void setVarRequestor(IVarRequestor requestor) {
		ctx.setVarRequestor(requestor);
	}

	public ScriptContext getScriptContext() {
		return ctx;
	}

	public void parseScript(String s) throws MiniScriptParseException {
		try {
			// The script is assigned only when parsing returns, so a failed parse leaves the
			// earlier parsed script in place.
			script = new MiniScriptParser(s).parse();
		} catch (ParseException | TokenMgrError e) {
			// Lexer and parser failures both reach the caller as this one checked exception.
			throw new MiniScriptParseException(e.getMessage(), e);
		}
	}

	/**
	 * Runs the parsed script with the map's entries as top-level variables; throws on error.
	 */
	public void execute(Map vars) throws MiniScriptRuntimeException {
		ScriptResult res = ctx.getScriptResult();
		// Clears the error of an earlier run, so withException reports only this run.
		res.setRuntimeException(null);
		// Setting level 0 also drops any variables an earlier run left above the top scope.
		ctx.setLevel(0);
		if (vars != null) {
			for (Iterator it = vars.entrySet().iterator(); it.hasNext();) {
				Map.Entry e = (Map.Entry) it.next();
				// Each entry becomes a level-0 variable; a non-String key throws
				// ClassCastException outside the try, so that failure is not wrapped.
				res.setVar(new Var((String) e.getKey(), 0), e.getValue());
			}
		}
		ExecutorVisitor visitor = new ExecutorVisitor(ctx, false, null, null, null);
		try {
			script.accept(visitor, null);
		} catch (RuntimeException e) {
			NodeToken t = visitor.getCurrentNodeToken();
			int line = t == null ? -1 : t.getBeginLine(), column = t == null ? -1 : t.getBeginColumn();
			throw new MiniScriptRuntimeException("Line " + line + ", column " + column + ": " + e, e, line);
		} finally {
			// Resets the scope even on failure, so variables of the block that was left half-run
			// are dropped.
			ctx.setLevel(0);
		}
	}

	/**
	 * Runs like execute, one run at a time, and keeps a failure in the result
	 * (ScriptResult.withException) instead of throwing it.
	 */
	public synchronized void executeSync(Map vars) {
		try {
			execute(vars);
		} catch (MiniScriptRuntimeException e) {
			// The caller reads the failure afterwards through
			// getScriptContext().getScriptResult().withException().
			ctx.getScriptResult().setRuntimeException(e);
		}
	}
}
