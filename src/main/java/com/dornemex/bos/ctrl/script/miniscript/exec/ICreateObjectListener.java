package com.dornemex.bos.ctrl.script.miniscript.exec;

import java.util.List;

/**
 * Asked first when a script does "new Type(args)"; returns the object, or null to let the
 * interpreter make it.
 */
public interface ICreateObjectListener {
	Object createObject(String typeName, List args);
}
