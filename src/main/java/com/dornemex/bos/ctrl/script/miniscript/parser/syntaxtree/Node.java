package com.dornemex.bos.ctrl.script.miniscript.parser.syntaxtree;

import com.dornemex.bos.ctrl.script.miniscript.parser.visitor.ObjectVisitor;
import com.dornemex.bos.ctrl.script.miniscript.parser.visitor.Visitor;

/**
 * Every node of the syntax tree: productions, tokens and the list, optional and sequence holders.
 * Nothing reads a node's parent, so only the first commit's nodes keep the one setParent gives.
 */
public interface Node extends java.io.Serializable {
    void accept(Visitor v);
    /**
     * Returns whatever the visitor returns for this node; argu is handed straight on.
     */
    Object accept(ObjectVisitor v, Object argu);
    /**
     * Every class shown leaves this empty, so the parent is dropped.
     */
    void setParent(Node n);
}
