package com.dornemex.bos.ctrl.script.miniscript.parser.syntaxtree;

import com.dornemex.bos.ctrl.script.miniscript.parser.visitor.ObjectVisitor;
import com.dornemex.bos.ctrl.script.miniscript.parser.visitor.Visitor;

/**
 * WhileStatement2 → do Statement [ ; ] while ( Expression ) ;
 */
public class WhileStatement2 implements Node {
    public WhileStatement2(NodeToken p1, Statement p2, NodeOptional p3, NodeToken p4, NodeToken p5, Expression p6, NodeToken p7, EmptyStatement p8) {
        doKeyword = p1;
        if ( doKeyword != null ) doKeyword.setParent(this);
        body = p2;
        if ( body != null ) body.setParent(this);
        semicolon = p3;
        if ( semicolon != null ) semicolon.setParent(this);
        whileKeyword = p4;
        if ( whileKeyword != null ) whileKeyword.setParent(this);
        openParen = p5;
        if ( openParen != null ) openParen.setParent(this);
        condition = p6;
        if ( condition != null ) condition.setParent(this);
        closeParen = p7;
        if ( closeParen != null ) closeParen.setParent(this);
        end = p8;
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
    public NodeToken getNodeToken() { return doKeyword; }
    public Statement getStatement() { return body; }
    public NodeOptional getNodeOptional() { return semicolon; }
    public NodeToken getNodeToken1() { return whileKeyword; }
    public NodeToken getNodeToken2() { return openParen; }
    public Expression getExpression() { return condition; }
    public NodeToken getNodeToken3() { return closeParen; }
    public EmptyStatement getEmptyStatement() { return end; }

    private NodeToken doKeyword;
    private Statement body;
    private NodeOptional semicolon;
    private NodeToken whileKeyword;
    private NodeToken openParen;
    private Expression condition;
    private NodeToken closeParen;
    private EmptyStatement end;
}
