package com.dornemex.bos.ctrl.script.miniscript.parser.syntaxtree;

import com.dornemex.bos.ctrl.script.miniscript.parser.visitor.ObjectVisitor;
import com.dornemex.bos.ctrl.script.miniscript.parser.visitor.Visitor;

/**
 * PreIncrementExpression → ++ PrimaryExpression
 */
public class PreIncrementExpression implements Node {
    public PreIncrementExpression(NodeToken p1, PrimaryExpression p2) {
        incrementOperator = p1;
        if ( incrementOperator != null ) incrementOperator.setParent(this);
        primaryExpression = p2;
        if ( primaryExpression != null ) primaryExpression.setParent(this);
    }

    public void accept(Visitor v) {
        v.visit(this);
    }

    public Object accept(ObjectVisitor v, Object argu) {
        return v.visit(this,argu);
    }

    public void setParent(Node n) { parent = n; }
    public Node getParent() { return parent; }

    private Node parent;
    public NodeToken getNodeToken() { return incrementOperator; }
    public PrimaryExpression getPrimaryExpression() { return primaryExpression; }

    private NodeToken incrementOperator;
    private PrimaryExpression primaryExpression;
}
