/*
 * Syntax-tree node for continue; the trailing semicolon is parsed as an EmptyStatement rather than
 * as a bare token.
 */
package com.dornemex.bos.ctrl.script.miniscript.parser.syntaxtree;

import com.dornemex.bos.ctrl.script.miniscript.parser.visitor.ObjectVisitor;
import com.dornemex.bos.ctrl.script.miniscript.parser.visitor.Visitor;

/**
 * ContinueStatement → continue ;
 */
public class ContinueStatement implements Node {
    public ContinueStatement(NodeToken p1, EmptyStatement p2) {
        continueKeyword = p1;
        end = p2;
    }

    public void accept(Visitor v) {
        v.visit(this);
    }

    public Object accept(ObjectVisitor v, Object argu) {
        return v.visit(this,argu);
    }

    /**
     * The parent is discarded here.
     */
    public void setParent(Node n) { }
    public NodeToken getNodeToken() { return continueKeyword; }
    /**
     * Gives the EmptyStatement that holds the semicolon token.
     */
    public EmptyStatement getEmptyStatement() { return end; }

    private NodeToken continueKeyword;
    private EmptyStatement end;
}
