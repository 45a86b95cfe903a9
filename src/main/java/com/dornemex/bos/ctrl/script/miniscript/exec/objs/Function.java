package com.dornemex.bos.ctrl.script.miniscript.exec.objs;

import com.dornemex.bos.ctrl.script.miniscript.ScriptContext;
import com.dornemex.bos.ctrl.script.miniscript.ScriptResult;
import com.dornemex.bos.ctrl.script.miniscript.exec.ExecutorVisitor;
import com.dornemex.bos.ctrl.script.miniscript.parser.syntaxtree.Node;
import com.dornemex.bos.ctrl.script.miniscript.parser.syntaxtree.NodeListOptional;

import java.util.ArrayList;
import java.util.Enumeration;
import java.util.List;

/**
 * A function defined in the script. Its body is kept unevaluated and run by the visitor that
 * defined it on each call, one scope level above the caller.
 */
public class Function {
	private final ExecutorVisitor visitor;
	private String name;
	private final List<String> paramNames = new ArrayList<String>();
	private NodeListOptional statements;

	public Function(ExecutorVisitor visitor) {
		this.visitor = visitor;
	}

	public String getName() {
		return name;
	}

	public void setName(String name) {
		this.name = name;
	}

	public void addParamName(String name) {
		paramNames.add(name);
	}

	public void setStatements(NodeListOptional statements) {
		this.statements = statements;
	}

	/**
	 * Binds the arguments to the parameters (missing ones are null) and runs the body until a
	 * return or exit. Gives the returned value, Exit.EXIT, or null.
	 */
	public Object call(List<?> args, ScriptResult res) {
		ScriptContext ctx = res.getScriptContext();
		// The level is raised before binding, so the parameters sit in the new scope. The finally
		// block restores the level even if the body throws.
		ctx.incLevel();
		try {
			for (int i = 0; i < paramNames.size(); i++) {
				Var v = new Var(paramNames.get(i), ctx.getLevel());
				v.setMatchLevel(true);
				// Extra arguments are ignored, and parameters with no argument bind null.
				res.setVar(v, i < args.size() ? args.get(i) : null);
			}
			for (Enumeration<?> e = statements.elements(); e.hasMoreElements();) {
				Object r = ((Node) e.nextElement()).accept(visitor, null);
				if (r == Exit.EXIT)
					return r;
				if (r instanceof Return) {
					Object v = ((Return) r).getValue();
					// A returned Var is read here, while the level of this call is still in
					// effect.
					return v instanceof Var ? res.getVar((Var) v) : v;
				}
			}
			return null;
		} finally {
			ctx.decLevel();
		}
	}
}
