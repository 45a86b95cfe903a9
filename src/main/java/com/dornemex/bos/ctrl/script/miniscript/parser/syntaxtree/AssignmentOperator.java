/*
 * Syntax-tree node for the operator of an assignment; a single choice over the twelve operators
 * records which one was written.
 */
package com.dornemex.bos.ctrl.script.miniscript.parser.syntaxtree;

import com.dornemex.bos.ctrl.script.miniscript.parser.visitor.ObjectVisitor;
import com.dornemex.bos.ctrl.script.miniscript.parser.visitor.Visitor;

/**
 * AssignmentOperator → = | *= | /= | %= | += | -= | <<= | >>= | >>>= | &= | ^= | |=
 */
public class AssignmentOperator implements Node {
    public AssignmentOperator(NodeChoice p1) {
        choice = p1;
    }

    public void accept(Visitor v) {
        v.visit(this);
    }

    public Object accept(ObjectVisitor v, Object argu) {
        return v.visit(this,argu);
    }

    public void setParent(Node n) { }
    /**
     * Only accessor for the chosen operator.
     */
    public NodeChoice getNodeChoice() { return choice; }

    private NodeChoice choice;
}
