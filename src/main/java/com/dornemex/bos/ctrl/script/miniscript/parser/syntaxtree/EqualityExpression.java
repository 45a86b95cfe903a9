package com.dornemex.bos.ctrl.script.miniscript.parser.syntaxtree;

import com.dornemex.bos.ctrl.script.miniscript.parser.visitor.ObjectVisitor;
import com.dornemex.bos.ctrl.script.miniscript.parser.visitor.Visitor;

/**
 * EqualityExpression → RelationalExpression ( ( == | != ) RelationalExpression )*
 */
public class EqualityExpression implements Node {
    public EqualityExpression(RelationalExpression p1, NodeListOptional p2) {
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
    public RelationalExpression getRelationalExpression() { return first; }
    public NodeListOptional getNodeListOptional() { return rest; }

    private RelationalExpression first;
    private NodeListOptional rest;
}
