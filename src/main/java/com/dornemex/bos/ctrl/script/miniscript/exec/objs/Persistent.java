package com.dornemex.bos.ctrl.script.miniscript.exec.objs;

/**
 * Marks the script objects that may be kept (serialized) with a script's state.
 */
public interface Persistent extends java.io.Serializable {
}
