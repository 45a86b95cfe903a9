/*
 * Holds a post-tested loop: do keyword, body statement, an optional semicolon after the body, then
 * the while keyword, parenthesized condition and a closing EmptyStatement for the final semicolon.
 * Body comes before condition in both the fields and source, and accept only dispatches to the
 * visitor.
 */
package com.dornemex.bos.ctrl.script.miniscript.parser.syntaxtree;

import com.dornemex.bos.ctrl.script.miniscript.parser.visitor.ObjectVisitor;
import com.dornemex.bos.ctrl.script.miniscript.parser.visitor.Visitor;

/**
 * WhileStatement2 → do Statement [ ; ] while ( Expression ) ;
 */
public class WhileStatement2 implements Node {
    public WhileStatement2(NodeToken p1, Statement p2, NodeOptional p3, NodeToken p4, NodeToken p5, Expression p6, NodeToken p7, EmptyStatement p8) {
        doKeyword = p1;
        body = p2;
        semicolon = p3;
        whileKeyword = p4;
        openParen = p5;
        condition = p6;
        closeParen = p7;
        // The required semicolon after the closing parenthesis is kept as an EmptyStatement node,
        // not as a token.
        end = p8;
    }

    public void accept(Visitor v) {
        v.visit(this);
    }

    public Object accept(ObjectVisitor v, Object argu) {
        return v.visit(this,argu);
    }

    public void setParent(Node n) { }
    public NodeToken getNodeToken() { return doKeyword; }
    public Statement getStatement() { return body; }
    public NodeOptional getNodeOptional() { return semicolon; }
    /**
     * getNodeToken1 to getNodeToken3 return the while keyword, the opening parenthesis and the
     * closing parenthesis; getNodeToken is the do keyword.
     */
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
