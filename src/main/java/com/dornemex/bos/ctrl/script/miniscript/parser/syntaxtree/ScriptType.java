package com.dornemex.bos.ctrl.script.miniscript.parser.syntaxtree;

import com.dornemex.bos.ctrl.script.miniscript.parser.visitor.ObjectVisitor;
import com.dornemex.bos.ctrl.script.miniscript.parser.visitor.Visitor;

/**
 * ScriptType → Identifier ( . Identifier )*
 */
public class ScriptType implements Node {
    public ScriptType(NodeToken p1, NodeListOptional p2) {
        name = p1;
        if ( name != null ) name.setParent(this);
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
    public NodeToken getNodeToken() { return name; }
    public NodeListOptional getNodeListOptional() { return rest; }

    private NodeToken name;
    private NodeListOptional rest;
}
