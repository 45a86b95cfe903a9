package com.dornemex.bos.ctrl.script.miniscript.parser.syntaxtree;

import com.dornemex.bos.ctrl.script.miniscript.parser.visitor.ObjectVisitor;
import com.dornemex.bos.ctrl.script.miniscript.parser.visitor.Visitor;

/**
 * Every node of the syntax tree: productions, tokens and the list, optional and sequence holders.
 */
public interface Node extends java.io.Serializable {
    void accept(Visitor v);
    Object accept(ObjectVisitor v, Object argu);
    void setParent(Node n);
    Node getParent();
}
