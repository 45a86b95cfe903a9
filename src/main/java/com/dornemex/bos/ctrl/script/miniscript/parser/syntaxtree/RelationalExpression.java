package com.dornemex.bos.ctrl.script.miniscript.parser.syntaxtree;

import com.dornemex.bos.ctrl.script.miniscript.parser.visitor.ObjectVisitor;
import com.dornemex.bos.ctrl.script.miniscript.parser.visitor.Visitor;

/**
 * RelationalExpression → ShiftExpression ( ( < | > | <= | >= ) ShiftExpression )*
 */
public class RelationalExpression implements Node {
    public RelationalExpression(ShiftExpression p1, NodeListOptional p2) {
        first = p1;
        if ( first != null ) first.setParent(this);
        rest = p2;
        if ( rest != null ) rest.setParent(this);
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
    public ShiftExpression getShiftExpression() { return first; }
    public NodeListOptional getNodeListOptional() { return rest; }

    private ShiftExpression first;
    private NodeListOptional rest;
}
