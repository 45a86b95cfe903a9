/*
 * Holds a primary expression as one prefix followed by its suffixes in source order. Both accept
 * methods dispatch straight to the visitor, so walking the prefix and then each suffix is left to
 * the visitor.
 */
package com.dornemex.bos.ctrl.script.miniscript.parser.syntaxtree;

import com.dornemex.bos.ctrl.script.miniscript.parser.visitor.ObjectVisitor;
import com.dornemex.bos.ctrl.script.miniscript.parser.visitor.Visitor;

/**
 * PrimaryExpression → PrimaryPrefix PrimarySuffix*
 */
public class PrimaryExpression implements Node {
    public PrimaryExpression(PrimaryPrefix p1, NodeListOptional p2) {
        prefix = p1;
        suffixes = p2;
    }

    public void accept(Visitor v) {
        v.visit(this);
    }

    public Object accept(ObjectVisitor v, Object argu) {
        return v.visit(this,argu);
    }

    public void setParent(Node n) { }
    public PrimaryPrefix getPrimaryPrefix() { return prefix; }
    /**
     * The list is empty when the expression is only its prefix.
     */
    public NodeListOptional getNodeListOptional() { return suffixes; }

    private PrimaryPrefix prefix;
    private NodeListOptional suffixes;
}
