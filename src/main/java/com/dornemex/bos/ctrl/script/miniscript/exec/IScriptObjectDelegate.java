package com.dornemex.bos.ctrl.script.miniscript.exec;

import java.util.List;

/**
 * An object that answers the method calls and property reads reflection finds no member for.
 */
public interface IScriptObjectDelegate {
	/**
	 * @param params the arguments, or null for a property read
	 * @param forceMethod true for a method call
	 */
	Object invoke(String name, List params, boolean forceMethod);
}
