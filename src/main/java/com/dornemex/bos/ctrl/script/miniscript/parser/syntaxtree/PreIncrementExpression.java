/*
 * Holds the parse-tree node for a prefix increment: the operator token and the primary expression
 * it applies to. Both accept methods pass this node to the visitor's matching visit overload, and
 * the ObjectVisitor form also forwards an argument and returns the visitor's result.
 */
package com.dornemex.bos.ctrl.script.miniscript.parser.syntaxtree;

import com.dornemex.bos.ctrl.script.miniscript.parser.visitor.ObjectVisitor;
import com.dornemex.bos.ctrl.script.miniscript.parser.visitor.Visitor;

/**
 * PreIncrementExpression → ++ PrimaryExpression
 */
public class PreIncrementExpression implements Node {
    public PreIncrementExpression(NodeToken p1, PrimaryExpression p2) {
        incrementOperator = p1;
        primaryExpression = p2;
    }

    public void accept(Visitor v) {
        v.visit(this);
    }

    public Object accept(ObjectVisitor v, Object argu) {
        return v.visit(this,argu);
    }

    /**
     * Ignores its argument, so no node of this kind can reach its parent.
     */
    public void setParent(Node n) { }
    public NodeToken getNodeToken() { return incrementOperator; }
    public PrimaryExpression getPrimaryExpression() { return primaryExpression; }

    private NodeToken incrementOperator;
    private PrimaryExpression primaryExpression;
}
