package com.dornemex.bos.ctrl.script.miniscript.parser.syntaxtree;

import com.dornemex.bos.ctrl.script.miniscript.parser.visitor.ObjectVisitor;
import com.dornemex.bos.ctrl.script.miniscript.parser.visitor.Visitor;

/**
 * ForStatement → for ( [ ForInit ] ; Expression ; [ StatementExpression ( , StatementExpression )* ] ) Statement [ ; ]
 */
public class ForStatement implements Node {
    public ForStatement(NodeToken p1, NodeToken p2, NodeOptional p3, EmptyStatement p4, Expression p5, EmptyStatement p6, NodeOptional p7, NodeToken p8, Statement p9, NodeOptional p10) {
        forKeyword = p1;
        if ( forKeyword != null ) forKeyword.setParent(this);
        openParen = p2;
        if ( openParen != null ) openParen.setParent(this);
        init = p3;
        if ( init != null ) init.setParent(this);
        firstSemicolon = p4;
        if ( firstSemicolon != null ) firstSemicolon.setParent(this);
        condition = p5;
        if ( condition != null ) condition.setParent(this);
        secondSemicolon = p6;
        if ( secondSemicolon != null ) secondSemicolon.setParent(this);
        update = p7;
        if ( update != null ) update.setParent(this);
        closeParen = p8;
        if ( closeParen != null ) closeParen.setParent(this);
        body = p9;
        if ( body != null ) body.setParent(this);
        semicolon = p10;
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
