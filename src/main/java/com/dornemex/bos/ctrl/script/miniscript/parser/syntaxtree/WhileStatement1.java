package com.dornemex.bos.ctrl.script.miniscript.parser.syntaxtree;

import com.dornemex.bos.ctrl.script.miniscript.parser.visitor.ObjectVisitor;
import com.dornemex.bos.ctrl.script.miniscript.parser.visitor.Visitor;

/**
 * WhileStatement1 → while ( Expression ) Statement [ ; ]
 */
public class WhileStatement1 implements Node {
    public WhileStatement1(NodeToken p1, NodeToken p2, Expression p3, NodeToken p4, Statement p5, NodeOptional p6) {
        whileKeyword = p1;
        if ( whileKeyword != null ) whileKeyword.setParent(this);
        openParen = p2;
        if ( openParen != null ) openParen.setParent(this);
        condition = p3;
        if ( condition != null ) condition.setParent(this);
        closeParen = p4;
        if ( closeParen != null ) closeParen.setParent(this);
        body = p5;
        if ( body != null ) body.setParent(this);
        semicolon = p6;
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
    public NodeToken getNodeToken() { return whileKeyword; }
    public NodeToken getNodeToken1() { return openParen; }
    public Expression getExpression() { return condition; }
    public NodeToken getNodeToken2() { return closeParen; }
    public Statement getStatement() { return body; }
    public NodeOptional getNodeOptional() { return semicolon; }

    private NodeToken whileKeyword;
    private NodeToken openParen;
    private Expression condition;
    private NodeToken closeParen;
    private Statement body;
    private NodeOptional semicolon;
}
