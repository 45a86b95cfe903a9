package com.dornemex.bos.ctrl.script.miniscript.parser.syntaxtree;

import com.dornemex.bos.ctrl.script.miniscript.parser.visitor.ObjectVisitor;
import com.dornemex.bos.ctrl.script.miniscript.parser.visitor.Visitor;

/**
 * Assignment → PrimaryExpression AssignmentOperator Expression
 */
public class Assignment implements Node {
    public Assignment(PrimaryExpression p1, AssignmentOperator p2, Expression p3) {
        target = p1;
        if ( target != null ) target.setParent(this);
        operator = p2;
        if ( operator != null ) operator.setParent(this);
        value = p3;
        if ( value != null ) value.setParent(this);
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
    public PrimaryExpression getPrimaryExpression() { return target; }
    public AssignmentOperator getAssignmentOperator() { return operator; }
    public Expression getExpression() { return value; }

    private PrimaryExpression target;
    private AssignmentOperator operator;
    private Expression value;
}
