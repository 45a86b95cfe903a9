package com.dornemex.bos.ctrl.script.miniscript.parser.syntaxtree;

import java.util.Enumeration;

/**
 * A node holding an ordered run of child nodes (NodeList, NodeListOptional, NodeSequence).
 */
public interface NodeListInterface extends Node {
    /**
     * For NodeSequence, gives the children in the order addNode received them.
     */
    Enumeration elements();
}
