/*
 * Represents an if statement as a tree node holding the condition, the then-statement and two
 * NodeOptional children for the else keyword and the else statement. Constructors store each child
 * and make this node its parent, and accept hands the node to the visitor's IfStatement overload.
 */
package com.dornemex.bos.ctrl.script.miniscript.parser.syntaxtree;

import com.dornemex.bos.ctrl.script.miniscript.parser.visitor.ObjectVisitor;
import com.dornemex.bos.ctrl.script.miniscript.parser.visitor.Visitor;

/**
 * if语句的格式
 * IfStatement→if ( Expression ) Statement	else Statement	
 */
public class IfStatement implements Node {
    /**
     * Takes all seven children as given, including the if keyword and both parentheses; a null
     * child is stored without a parent link.
     */
    public IfStatement(NodeToken p1, NodeToken p2, Expression p3, NodeToken p4, Statement p5, NodeOptional p6, NodeOptional p7) {
        ifKeyword = p1;
        if ( ifKeyword != null ) ifKeyword.setParent(this);
        openParen = p2;
        if ( openParen != null ) openParen.setParent(this);
        expression = p3;
        if ( expression != null ) expression.setParent(this);
        closeParen = p4;
        if ( closeParen != null ) closeParen.setParent(this);
        statement = p5;
        if ( statement != null ) statement.setParent(this);
        elseToken = p6;
        if ( elseToken != null ) elseToken.setParent(this);
        elseStatement = p7;
        if ( elseStatement != null ) elseStatement.setParent(this);
    }

    /**
     * Creates the if keyword and both parentheses from fixed text, so only the condition, the
     * then-statement and the two else parts need supplying.
     */
    public IfStatement(Expression p1, Statement p2, NodeOptional p3, NodeOptional p4) {
        ifKeyword = new NodeToken("if");
        if ( ifKeyword != null ) ifKeyword.setParent(this);
        openParen = new NodeToken("(");
        if ( openParen != null ) openParen.setParent(this);
        expression = p1;
        if ( expression != null ) expression.setParent(this);
        closeParen = new NodeToken(")");
        if ( closeParen != null ) closeParen.setParent(this);
        statement = p2;
        if ( statement != null ) statement.setParent(this);
        elseToken = p3;
        if ( elseToken != null ) elseToken.setParent(this);
        elseStatement = p4;
        if ( elseStatement != null ) elseStatement.setParent(this);
    }

    public void accept(Visitor v) {
        v.visit(this);
    }

    /**
     * Returns the result of visit(IfStatement, Object), with argu passed through unchanged.
     */
    public Object accept(ObjectVisitor v, Object argu) {
        return v.visit(this,argu);
    }

    public void setParent(Node n) { parent = n; }
    public Node getParent() { return parent; }

    private Node parent;
    
    /**
     * getNodeToken is the if keyword, getNodeToken1 the open parenthesis and getNodeToken2 the
     * close parenthesis.
     */
    public NodeToken getNodeToken() {
		return ifKeyword;
	}


	/**
	 * Setters replace the field only and leave the new child's parent unchanged.
	 */
	public void setNodeToken(NodeToken ifKeyword) {
		this.ifKeyword = ifKeyword;
	}


	public NodeToken getNodeToken1() {
		return openParen;
	}


	public void setNodeToken1(NodeToken openParen) {
		this.openParen = openParen;
	}


	public Expression getExpression() {
		return expression;
	}


	public void setExpression(Expression expression) {
		this.expression = expression;
	}


	public NodeToken getNodeToken2() {
		return closeParen;
	}


	public void setNodeToken2(NodeToken closeParen) {
		this.closeParen = closeParen;
	}


	public Statement getStatement() {
		return statement;
	}


	public void setStatement(Statement statement) {
		this.statement = statement;
	}


	/**
	 * The else keyword and the else statement are kept as two separate NodeOptional children:
	 * getNodeOptional returns the keyword and getNodeOptional1 returns the statement.
	 */
	public NodeOptional getNodeOptional() {
		return elseToken;
	}


	public void setNodeOptional(NodeOptional elseToken) {
		this.elseToken = elseToken;
	}


	public NodeOptional getNodeOptional1() {
		return elseStatement;
	}


	public void setNodeOptional1(NodeOptional elseStatement) {
		this.elseStatement = elseStatement;
	}


	private NodeToken ifKeyword;
    private NodeToken openParen;
    private Expression expression;
    private NodeToken closeParen;
    private Statement statement;
    private NodeOptional elseToken;
    private NodeOptional elseStatement;

}
