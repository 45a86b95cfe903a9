package com.dornemex.bos.ctrl.script.miniscript.parser.syntaxtree;

import com.dornemex.bos.ctrl.script.miniscript.parser.visitor.ObjectVisitor;
import com.dornemex.bos.ctrl.script.miniscript.parser.visitor.Visitor;

/**
 * EmptyStatement → ;
 */
public class EmptyStatement implements Node {
    public EmptyStatement(NodeToken p1) {
        semicolon = p1;
        if ( semicolon != null ) semicolon.setParent(this);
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
    public NodeToken getNodeToken() { return semicolon; }

    private NodeToken semicolon;
}
