/*
 * Syntax-tree node for a chain of == and != comparisons; the first operand is kept apart from the
 * remaining parts, and the rest list is empty when no comparison follows.
 */
package com.dornemex.bos.ctrl.script.miniscript.parser.syntaxtree;

import com.dornemex.bos.ctrl.script.miniscript.parser.visitor.ObjectVisitor;
import com.dornemex.bos.ctrl.script.miniscript.parser.visitor.Visitor;

/**
 * EqualityExpression → RelationalExpression ( ( == | != ) RelationalExpression )*
 */
public class EqualityExpression implements Node {
    public EqualityExpression(RelationalExpression p1, NodeListOptional p2) {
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
    public RelationalExpression getRelationalExpression() { return first; }
    /**
     * The further == or != parts, in source order.
     */
    public NodeListOptional getNodeListOptional() { return rest; }

    private RelationalExpression first;
    private NodeListOptional rest;
}
