/*
 * Holds a chain of comparisons: the first shift expression, plus a list in which each entry is one
 * operator followed by its right-hand operand. With no comparison the list is empty, and
 * getShiftExpression still returns the lone operand.
 */
package com.dornemex.bos.ctrl.script.miniscript.parser.syntaxtree;

import com.dornemex.bos.ctrl.script.miniscript.parser.visitor.ObjectVisitor;
import com.dornemex.bos.ctrl.script.miniscript.parser.visitor.Visitor;

/**
 * RelationalExpression → ShiftExpression ( ( < | > | <= | >= ) ShiftExpression )*
 */
public class RelationalExpression implements Node {
    public RelationalExpression(ShiftExpression p1, NodeListOptional p2) {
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
    public ShiftExpression getShiftExpression() { return first; }
    public NodeListOptional getNodeListOptional() { return rest; }

    private ShiftExpression first;
    private NodeListOptional rest;
}
