/*
 * Syntax-tree node for a loop over the values of an expression: it keeps every token of the
 * header, the loop variable's name, the source expression, the body and an optional trailing
 * semicolon. The getters are numbered by position among nodes of the same kind, so getNodeToken2
 * gives the variable name, getNodeToken3 the colon and getNodeToken4 the closing parenthesis.
 */
package com.dornemex.bos.ctrl.script.miniscript.parser.syntaxtree;

import com.dornemex.bos.ctrl.script.miniscript.parser.visitor.ObjectVisitor;
import com.dornemex.bos.ctrl.script.miniscript.parser.visitor.Visitor;

/**
 * ForEachStatement → for ( [ var ] Identifier : Expression ) Statement [ ; ]
 */
public class ForEachStatement implements Node {
    public ForEachStatement(NodeToken p1, NodeToken p2, NodeOptional p3, NodeToken p4, NodeToken p5, Expression p6, NodeToken p7, Statement p8, NodeOptional p9) {
        forKeyword = p1;
        openParen = p2;
        varKeyword = p3;
        name = p4;
        colon = p5;
        expression = p6;
        closeParen = p7;
        body = p8;
        semicolon = p9;
    }

    public void accept(Visitor v) {
        v.visit(this);
    }

    public Object accept(ObjectVisitor v, Object argu) {
        return v.visit(this,argu);
    }

    public void setParent(Node n) { }
    public NodeToken getNodeToken() { return forKeyword; }
    public NodeToken getNodeToken1() { return openParen; }
    /**
     * Present only when var was written before the name.
     */
    public NodeOptional getNodeOptional() { return varKeyword; }
    public NodeToken getNodeToken2() { return name; }
    public NodeToken getNodeToken3() { return colon; }
    public Expression getExpression() { return expression; }
    public NodeToken getNodeToken4() { return closeParen; }
    public Statement getStatement() { return body; }
    /**
     * Present only when a semicolon follows the body; the rule allows one after the loop.
     */
    public NodeOptional getNodeOptional1() { return semicolon; }

    private NodeToken forKeyword;
    private NodeToken openParen;
    private NodeOptional varKeyword;
    private NodeToken name;
    private NodeToken colon;
    private Expression expression;
    private NodeToken closeParen;
    private Statement body;
    private NodeOptional semicolon;
}
