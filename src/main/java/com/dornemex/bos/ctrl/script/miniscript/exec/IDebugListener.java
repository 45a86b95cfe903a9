package com.dornemex.bos.ctrl.script.miniscript.exec;

/**
 * Told when a debugged script reaches a new source line.
 */
public interface IDebugListener {
	void gotoLine(int line);
}
