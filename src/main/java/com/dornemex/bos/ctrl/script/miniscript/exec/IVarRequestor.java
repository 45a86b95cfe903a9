package com.dornemex.bos.ctrl.script.miniscript.exec;

/**
 * Supplies variables the script does not define itself, for example report widgets by id.
 */
public interface IVarRequestor {
	/**
	 * The result's getVar calls getVar only when this is true and no system variable has the name.
	 */
	boolean existVar(String name);

	Object getVar(String name);
}
