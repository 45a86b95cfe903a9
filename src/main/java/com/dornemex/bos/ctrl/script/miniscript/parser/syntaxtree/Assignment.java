/*
 * Syntax-tree node for an assignment: a target, one of the plain or compound operators, and the
 * value expression.
 */
package com.dornemex.bos.ctrl.script.miniscript.parser.syntaxtree;

import com.dornemex.bos.ctrl.script.miniscript.parser.visitor.ObjectVisitor;
import com.dornemex.bos.ctrl.script.miniscript.parser.visitor.Visitor;

/**
 * Assignment → PrimaryExpression AssignmentOperator Expression
 */
public class Assignment implements Node {
    /**
     * The target is a PrimaryExpression rather than any expression, so only primary forms can
     * stand on the left.
     */
    public Assignment(PrimaryExpression p1, AssignmentOperator p2, Expression p3) {
        target = p1;
        operator = p2;
        value = p3;
    }

    public void accept(Visitor v) {
        v.visit(this);
    }

    public Object accept(ObjectVisitor v, Object argu) {
        return v.visit(this,argu);
    }

    public void setParent(Node n) { }
    public PrimaryExpression getPrimaryExpression() { return target; }
    /**
     * The operator node tells plain assignment from the compound forms.
     */
    public AssignmentOperator getAssignmentOperator() { return operator; }
    public Expression getExpression() { return value; }

    private PrimaryExpression target;
    private AssignmentOperator operator;
    private Expression value;
}
