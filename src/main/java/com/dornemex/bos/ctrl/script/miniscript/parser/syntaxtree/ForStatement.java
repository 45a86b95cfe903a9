/*
 * Syntax-tree node for a three-part for loop, storing every token and part of the header in order
 * along with the body. The getters are numbered by position among nodes of the same kind:
 * getNodeOptional is the init clause, getNodeOptional1 the update list and getNodeOptional2 the
 * trailing semicolon, while getEmptyStatement and getEmptyStatement1 are the two header
 * semicolons.
 */
package com.dornemex.bos.ctrl.script.miniscript.parser.syntaxtree;

import com.dornemex.bos.ctrl.script.miniscript.parser.visitor.ObjectVisitor;
import com.dornemex.bos.ctrl.script.miniscript.parser.visitor.Visitor;

/**
 * ForStatement → for ( [ ForInit ] ; Expression ; [ StatementExpression ( , StatementExpression )* ] ) Statement [ ; ]
 */
public class ForStatement implements Node {
    public ForStatement(NodeToken p1, NodeToken p2, NodeOptional p3, EmptyStatement p4, Expression p5, EmptyStatement p6, NodeOptional p7, NodeToken p8, Statement p9, NodeOptional p10) {
        forKeyword = p1;
        openParen = p2;
        init = p3;
        firstSemicolon = p4;
        // Unlike init and update, the condition is required by the rule, so it is a plain
        // Expression rather than an optional.
        condition = p5;
        secondSemicolon = p6;
        // Holds the comma-separated update expressions when any were written.
        update = p7;
        closeParen = p8;
        body = p9;
        semicolon = p10;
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
    public NodeOptional getNodeOptional() { return init; }
    public EmptyStatement getEmptyStatement() { return firstSemicolon; }
    public Expression getExpression() { return condition; }
    public EmptyStatement getEmptyStatement1() { return secondSemicolon; }
    public NodeOptional getNodeOptional1() { return update; }
    public NodeToken getNodeToken2() { return closeParen; }
    public Statement getStatement() { return body; }
    public NodeOptional getNodeOptional2() { return semicolon; }

    private NodeToken forKeyword;
    private NodeToken openParen;
    private NodeOptional init;
    private EmptyStatement firstSemicolon;
    private Expression condition;
    private EmptyStatement secondSemicolon;
    private NodeOptional update;
    private NodeToken closeParen;
    private Statement body;
    private NodeOptional semicolon;
}
