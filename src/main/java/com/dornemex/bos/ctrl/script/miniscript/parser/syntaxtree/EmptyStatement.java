/*
 * Syntax-tree node for a lone semicolon; the break, continue and exit nodes also use it to hold
 * their closing semicolon.
 */
package com.dornemex.bos.ctrl.script.miniscript.parser.syntaxtree;

import com.dornemex.bos.ctrl.script.miniscript.parser.visitor.ObjectVisitor;
import com.dornemex.bos.ctrl.script.miniscript.parser.visitor.Visitor;

/**
 * EmptyStatement → ;
 */
public class EmptyStatement implements Node {
    public EmptyStatement(NodeToken p1) {
        semicolon = p1;
    }

    public void accept(Visitor v) {
        v.visit(this);
    }

    public Object accept(ObjectVisitor v, Object argu) {
        return v.visit(this,argu);
    }

    public void setParent(Node n) { }
    /**
     * Gives the semicolon token, whose position can locate the statement.
     */
    public NodeToken getNodeToken() { return semicolon; }

    private NodeToken semicolon;
}
