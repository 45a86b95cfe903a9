/*
 * Represents one function definition, function Identifier ( FormalParameterList ) { Statement* },
 * as a tree node holding its eight children in source order. Each constructor stores the children
 * and makes this node the parent of every non-null child, so code can walk up from any token to
 * the function. Visitors reach it through accept, which calls the visitor's overload for Function,
 * and they read the children back through the numbered getters.
 */
package com.dornemex.bos.ctrl.script.miniscript.parser.syntaxtree;

import com.dornemex.bos.ctrl.script.miniscript.parser.visitor.ObjectVisitor;
import com.dornemex.bos.ctrl.script.miniscript.parser.visitor.Visitor;

/**
 * 自定义方法格式：
 *Function→function 	Identifier 	( 	FormalParameterList 	) 	{ 	Statement* 	}
 */
public class Function implements Node {
    /**
     * Takes all eight children as given, including the keyword and punctuation tokens; a null
     * child is stored as null and gets no parent link.
     */
    public Function(NodeToken p1, NodeToken p2, NodeToken p3, NodeOptional p4, NodeToken p5, NodeToken p6, NodeListOptional p7, NodeToken p8) {
        functionKeyword = p1;
        if ( functionKeyword != null ) functionKeyword.setParent(this);
        name = p2;
        if ( name != null ) name.setParent(this);
        openParen = p3;
        if ( openParen != null ) openParen.setParent(this);
        parameters = p4;
        if ( parameters != null ) parameters.setParent(this);
        closeParen = p5;
        if ( closeParen != null ) closeParen.setParent(this);
        openBrace = p6;
        if ( openBrace != null ) openBrace.setParent(this);
        body = p7;
        if ( body != null ) body.setParent(this);
        closeBrace = p8;
        if ( closeBrace != null ) closeBrace.setParent(this);
    }

    /**
     * Needs only the name, the optional parameter list and the body, and creates the keyword and
     * the four bracket tokens from their fixed text.
     */
    public Function(NodeToken p1, NodeOptional p2, NodeListOptional p3) {
        functionKeyword = new NodeToken("function");
        if ( functionKeyword != null ) functionKeyword.setParent(this);
        name = p1;
        if ( name != null ) name.setParent(this);
        openParen = new NodeToken("(");
        if ( openParen != null ) openParen.setParent(this);
        parameters = p2;
        if ( parameters != null ) parameters.setParent(this);
        closeParen = new NodeToken(")");
        if ( closeParen != null ) closeParen.setParent(this);
        openBrace = new NodeToken("{");
        if ( openBrace != null ) openBrace.setParent(this);
        body = p3;
        if ( body != null ) body.setParent(this);
        closeBrace = new NodeToken("}");
        if ( closeBrace != null ) closeBrace.setParent(this);
    }

    public void accept(Visitor v) {
        v.visit(this);
    }

    /**
     * Returns whatever visit(Function, Object) returns, passing argu through unchanged, so a
     * visitor can carry context in and get a value back.
     */
    public Object accept(ObjectVisitor v, Object argu) {
        return v.visit(this,argu);
    }

    public void setParent(Node n) { parent = n; }
    public Node getParent() { return parent; }

    private Node parent;
    /**
     * The NodeToken getters are numbered by position among the token children: getNodeToken is the
     * keyword, 1 the name, 2 the open parenthesis, 3 the close parenthesis, 4 the open brace and 5
     * the close brace.
     */
    public NodeToken getNodeToken() {
		return functionKeyword;
	}

	/**
	 * Setters only assign the field; unlike the constructors they do not call setParent on the new
	 * child.
	 */
	public void setNodeToken(NodeToken functionKeyword) {
		this.functionKeyword = functionKeyword;
	}

	public NodeToken getNodeToken1() {
		return name;
	}

	public void setNodeToken1(NodeToken name) {
		this.name = name;
	}

	public NodeToken getNodeToken2() {
		return openParen;
	}

	public void setNodeToken2(NodeToken openParen) {
		this.openParen = openParen;
	}

	public NodeOptional getNodeOptional() {
		return parameters;
	}

	public void setNodeOptional(NodeOptional parameters) {
		this.parameters = parameters;
	}

	public NodeToken getNodeToken3() {
		return closeParen;
	}

	public void setNodeToken3(NodeToken closeParen) {
		this.closeParen = closeParen;
	}

	public NodeToken getNodeToken4() {
		return openBrace;
	}

	public void setNodeToken4(NodeToken openBrace) {
		this.openBrace = openBrace;
	}

	/**
	 * Body statements in order; an empty body is a list with no elements, for which present() is
	 * false.
	 */
	public NodeListOptional getNodeListOptional() {
		return body;
	}

	public void setNodeListOptional(NodeListOptional body) {
		this.body = body;
	}

	public NodeToken getNodeToken5() {
		return closeBrace;
	}

	public void setNodeToken5(NodeToken closeBrace) {
		this.closeBrace = closeBrace;
	}

	private NodeToken functionKeyword;
    private NodeToken name;
    private NodeToken openParen;
    private NodeOptional parameters;
    private NodeToken closeParen;
    private NodeToken openBrace;
    private NodeListOptional body;
    private NodeToken closeBrace;


}
