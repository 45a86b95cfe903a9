/*
 * Holds a variable reference as three parts in source order: an optional this-dot prefix, the name
 * token and an optional bracketed index. The two optional parts are empty when absent, so visitors
 * test them rather than the name.
 */
package com.dornemex.bos.ctrl.script.miniscript.parser.syntaxtree;

import com.dornemex.bos.ctrl.script.miniscript.parser.visitor.ObjectVisitor;
import com.dornemex.bos.ctrl.script.miniscript.parser.visitor.Visitor;

/**
 * PrimaryVariable → [ this . ] Identifier [ [ Expression ] ]
 */
public class PrimaryVariable implements Node {
    public PrimaryVariable(NodeOptional p1, NodeToken p2, NodeOptional p3) {
        thisPrefix = p1;
        name = p2;
        index = p3;
    }

    public void accept(Visitor v) {
        v.visit(this);
    }

    public Object accept(ObjectVisitor v, Object argu) {
        return v.visit(this,argu);
    }

    public void setParent(Node n) { }
    public NodeOptional getNodeOptional() { return thisPrefix; }
    public NodeToken getNodeToken() { return name; }
    /**
     * Holds something only when the name is followed by a bracketed expression.
     */
    public NodeOptional getNodeOptional1() { return index; }

    private NodeOptional thisPrefix;
    private NodeToken name;
    private NodeOptional index;
}
