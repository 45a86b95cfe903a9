package com.dornemex.bos.ctrl.script.miniscript.exec.objs;

import com.dornemex.bos.ctrl.script.miniscript.ScriptResult;
import com.dornemex.bos.ctrl.script.miniscript.exec.IVarRequestor;
import com.dornemex.bos.ctrl.script.miniscript.exec.SystemObject;

import java.lang.reflect.Array;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;

/**
 * A primary expression with suffixes: op1 is the prefix, the stack holds the flattened suffixes,
 * for example ".", "invoke", "(", "yes", ",", 2, ")" or "[", 1, "]".
 */
public class FuncallExp extends Exp {
	/**
	 * @param requestor the context's requestor; ScriptResult.getVar already asks it for names the
	 *            script does not define
	 */
	public FuncallExp(Object op1, FifoStack stack, IVarRequestor requestor) {
		super(op1, stack);
	}

	public Object eval(ScriptResult res) {
		SystemObject sys = (SystemObject) res.getScriptContext().getSystemVar(SystemObject.SYSTEMOBJECT_NAME);
		// A parenthesised prefix arrives as its own stack. Its first entry that is not a
		// parenthesis is the value.
		Object obj = op1 instanceof FifoStack ? ((FifoStack) op1).popSkipParent() : op1;
		if (obj instanceof Var) {
			Var var = (Var) obj;
			// A following "(" makes the name a call. Otherwise the name is read as a variable, and
			// if that gives null, as a class name.
			if ("(".equals(stack.prePop())) {
				obj = call(res, sys, var, args(stack, res));
			} else {
				obj = res.getVar(var);
				if (obj == null)
					obj = classOf(sys, var.getName());
			}
		}
		while (stack.size() > 0) {
			Object t = stack.pop();
			// Both Java null and Null.NULL stop the chain before any suffix is applied.
			if (obj == null || obj == Null.NULL)
				throw new RuntimeException("Null object before \"" + t + stack.prePop() + "\"");
			if (".".equals(t)) {
				String name = (String) stack.pop();
				obj = "(".equals(stack.prePop()) ? sys.invokeMethod(obj, name, args(stack, res)) : sys.invokeGet(obj, name);
			} else if ("[".equals(t)) {
				obj = index(obj, value(res, stack.pop()));
				// The index is taken from the entry just popped, and this pop drops the closing
				// "]".
				stack.pop();
			} else {
				throw new RuntimeException("Can not call " + obj);
			}
		}
		return obj;
	}

	/**
	 * name(args): a script function, else a function named by a script variable's text value
	 * (fun='trunc'; fun(x,2)), else a method of the system object.
	 */
	private static Object call(ScriptResult res, SystemObject sys, Var var, List<Object> args) {
		String name = var.getName();
		Function f = res.getFunction(name);
		// The check on containsKey limits the fallback to variables the script itself set.
		if (f == null && res.getVarMap().containsKey(var)) {
			Object v = res.getVar(var);
			if (v instanceof String) {
				name = (String) v;
				f = res.getFunction(name);
			}
		}
		return f != null ? f.call(args, res) : sys.invokeMethod(sys, name, args);
	}

	private static Object classOf(SystemObject sys, String name) {
		try {
			return sys.getClassByName(name);
		} catch (Exception e) {
			throw new RuntimeException("Undefined variable or class: " + name, e);
		}
	}

	private static Object index(Object obj, Object i) {
		if (obj instanceof Map)
			return ((Map<?, ?>) obj).get(i);
		// A target that is not a map needs a Number as its index.
		int n = ((Number) i).intValue();
		return obj instanceof List ? ((List<?>) obj).get(n) : Array.get(obj, n);
	}

	private static Object value(ScriptResult res, Object o) {
		if (o instanceof Var)
			o = res.getVar((Var) o);
		return o == Null.NULL ? null : o;
	}

	/**
	 * Reads "(" v1 "," v2 ... ")" from the stack. An argument whose value was null is missing
	 * from the stack and comes back as null. The separators are the parser's token images, the
	 * interned literal texts, so they are told from an argument value of the same text by identity.
	 */
	static List<Object> args(FifoStack stack, ScriptResult res) {
		List<Object> list = new ArrayList<Object>();
		if ("(".equals(stack.prePop()))
			stack.pop();
		boolean got = false;
		while (stack.size() > 0) {
			Object o = stack.pop();
			if (o == "," || o == ")") {
				// A comma with no value before it gives null. The stack "(", 1, ",", ",", 2, ")"
				// gives [1, null, 2], and "(", ")" alone gives [].
				if (!got && (o == "," || !list.isEmpty()))
					list.add(null);
				got = false;
				if (o == ")")
					break;
			} else {
				list.add(value(res, o));
				got = true;
			}
		}
		return list;
	}
}
