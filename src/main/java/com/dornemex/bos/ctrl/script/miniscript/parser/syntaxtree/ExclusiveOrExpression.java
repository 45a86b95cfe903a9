/*
 * Syntax-tree node for a chain of ^ operations; the first operand is stored apart from the rest,
 * so a single operand with no ^ leaves the rest list empty.
 */
package com.dornemex.bos.ctrl.script.miniscript.parser.syntaxtree;

import com.dornemex.bos.ctrl.script.miniscript.parser.visitor.ObjectVisitor;
import com.dornemex.bos.ctrl.script.miniscript.parser.visitor.Visitor;

/**
 * ExclusiveOrExpression → AndExpression ( ( ^ ) AndExpression )*
 */
public class ExclusiveOrExpression implements Node {
    public ExclusiveOrExpression(AndExpression p1, NodeListOptional p2) {
        first = p1;
        rest = p2;
    }

    public void accept(Visitor v) {
        v.visit(this);
    }

    public Object accept(ObjectVisitor v, Object argu) {
        return v.visit(this,argu);
    }

    public void setParent(Node n) { }
    public AndExpression getAndExpression() { return first; }
    /**
     * The further ^ parts, in source order.
     */
    public NodeListOptional getNodeListOptional() { return rest; }

    private AndExpression first;
    private NodeListOptional rest;
}
