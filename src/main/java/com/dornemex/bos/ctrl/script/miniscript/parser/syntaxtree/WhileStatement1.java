/*
 * Holds a pre-tested loop: the while keyword, the parenthesized condition, the body statement and
 * an optional trailing semicolon. The numbered getNodeToken methods follow source order, keyword
 * then the two parentheses. accept only dispatches to the visitor, which decides how many times
 * the condition and body are evaluated.
 */
package com.dornemex.bos.ctrl.script.miniscript.parser.syntaxtree;

import com.dornemex.bos.ctrl.script.miniscript.parser.visitor.ObjectVisitor;
import com.dornemex.bos.ctrl.script.miniscript.parser.visitor.Visitor;

/**
 * WhileStatement1 → while ( Expression ) Statement [ ; ]
 */
public class WhileStatement1 implements Node {
    public WhileStatement1(NodeToken p1, NodeToken p2, Expression p3, NodeToken p4, Statement p5, NodeOptional p6) {
        whileKeyword = p1;
        openParen = p2;
        condition = p3;
        closeParen = p4;
        body = p5;
        semicolon = p6;
    }

    public void accept(Visitor v) {
        v.visit(this);
    }

    public Object accept(ObjectVisitor v, Object argu) {
        return v.visit(this,argu);
    }

    public void setParent(Node n) { }
    /**
     * getNodeToken, getNodeToken1 and getNodeToken2 return the keyword, the opening parenthesis
     * and the closing parenthesis.
     */
    public NodeToken getNodeToken() { return whileKeyword; }
    public NodeToken getNodeToken1() { return openParen; }
    public Expression getExpression() { return condition; }
    public NodeToken getNodeToken2() { return closeParen; }
    public Statement getStatement() { return body; }
    /**
     * Empty unless a semicolon follows the body.
     */
    public NodeOptional getNodeOptional() { return semicolon; }

    private NodeToken whileKeyword;
    private NodeToken openParen;
    private Expression condition;
    private NodeToken closeParen;
    private Statement body;
    private NodeOptional semicolon;
}
