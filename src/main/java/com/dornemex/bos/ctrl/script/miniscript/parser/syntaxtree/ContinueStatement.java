package com.dornemex.bos.ctrl.script.miniscript.parser.syntaxtree;

import com.dornemex.bos.ctrl.script.miniscript.parser.visitor.ObjectVisitor;
import com.dornemex.bos.ctrl.script.miniscript.parser.visitor.Visitor;

/**
 * ContinueStatement → continue ;
 */
public class ContinueStatement implements Node {
    public ContinueStatement(NodeToken p1, EmptyStatement p2) {
        continueKeyword = p1;
        if ( continueKeyword != null ) continueKeyword.setParent(this);
        end = p2;
        if ( end != null ) end.setParent(this);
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
    public NodeToken getNodeToken() { return continueKeyword; }
    public EmptyStatement getEmptyStatement() { return end; }

    private NodeToken continueKeyword;
    private EmptyStatement end;
}
