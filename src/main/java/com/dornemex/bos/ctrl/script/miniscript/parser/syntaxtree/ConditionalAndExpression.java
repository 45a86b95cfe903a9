/*
 * Syntax-tree node for a chain of && operations: the first operand is kept apart from the
 * remaining && parts, and the rest list is empty when no && follows.
 */
package com.dornemex.bos.ctrl.script.miniscript.parser.syntaxtree;

import com.dornemex.bos.ctrl.script.miniscript.parser.visitor.ObjectVisitor;
import com.dornemex.bos.ctrl.script.miniscript.parser.visitor.Visitor;

/**
 * ConditionalAndExpression → InclusiveOrExpression ( ( && ) InclusiveOrExpression )*
 */
public class ConditionalAndExpression implements Node {
    public ConditionalAndExpression(InclusiveOrExpression p1, NodeListOptional p2) {
        first = p1;
        rest = p2;
    }

    public void accept(Visitor v) {
        v.visit(this);
    }

    public Object accept(ObjectVisitor v, Object argu) {
        return v.visit(this,argu);
    }

    /**
     * Discards its argument; no parent is stored.
     */
    public void setParent(Node n) { }
    public InclusiveOrExpression getInclusiveOrExpression() { return first; }
    /**
     * The further && parts, in source order.
     */
    public NodeListOptional getNodeListOptional() { return rest; }

    private InclusiveOrExpression first;
    private NodeListOptional rest;
}
