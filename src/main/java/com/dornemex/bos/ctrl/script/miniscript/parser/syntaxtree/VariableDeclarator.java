/*
 * Holds a variable declaration: the var keyword token, the name token and an optional initializer.
 * Without an equals sign the optional part is empty, so a visitor must check it before reading any
 * initial value.
 */
package com.dornemex.bos.ctrl.script.miniscript.parser.syntaxtree;

import com.dornemex.bos.ctrl.script.miniscript.parser.visitor.ObjectVisitor;
import com.dornemex.bos.ctrl.script.miniscript.parser.visitor.Visitor;

/**
 * VariableDeclarator → var Identifier [ = VariableInitializer ]
 */
public class VariableDeclarator implements Node {
    public VariableDeclarator(NodeToken p1, NodeToken p2, NodeOptional p3) {
        varKeyword = p1;
        name = p2;
        initializer = p3;
    }

    public void accept(Visitor v) {
        v.visit(this);
    }

    public Object accept(ObjectVisitor v, Object argu) {
        return v.visit(this,argu);
    }

    public void setParent(Node n) { }
    public NodeToken getNodeToken() { return varKeyword; }
    public NodeToken getNodeToken1() { return name; }
    /**
     * Empty when no initializer was written; otherwise it holds the equals-and-initializer part.
     */
    public NodeOptional getNodeOptional() { return initializer; }

    private NodeToken varKeyword;
    private NodeToken name;
    private NodeOptional initializer;
}
