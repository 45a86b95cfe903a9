/*
 * Holds a chain of shift operations: the first additive expression, plus a list in which each
 * entry is one shift operator followed by its right-hand operand. With no shift the list is empty,
 * and getAdditiveExpression returns the lone operand.
 */
package com.dornemex.bos.ctrl.script.miniscript.parser.syntaxtree;

import com.dornemex.bos.ctrl.script.miniscript.parser.visitor.ObjectVisitor;
import com.dornemex.bos.ctrl.script.miniscript.parser.visitor.Visitor;

/**
 * ShiftExpression → AdditiveExpression ( ( << | >> | >>> ) AdditiveExpression )*
 */
public class ShiftExpression implements Node {
    public ShiftExpression(AdditiveExpression p1, NodeListOptional p2) {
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
    public AdditiveExpression getAdditiveExpression() { return first; }
    public NodeListOptional getNodeListOptional() { return rest; }

    private AdditiveExpression first;
    private NodeListOptional rest;
}
