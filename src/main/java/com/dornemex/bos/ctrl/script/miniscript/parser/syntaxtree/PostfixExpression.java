/*
 * Represents a primary expression with an optional suffix after it. The constructor links both
 * children to this node, and accept hands the node to the visitor's PostfixExpression overload,
 * which reads the operand and the suffix through the getters.
 */
package com.dornemex.bos.ctrl.script.miniscript.parser.syntaxtree;

import com.dornemex.bos.ctrl.script.miniscript.parser.visitor.ObjectVisitor;
import com.dornemex.bos.ctrl.script.miniscript.parser.visitor.Visitor;

/**
 * 后缀表达式
 * PostfixExpression→PrimaryExpression	加一个可选的后缀
 */
public class PostfixExpression implements Node {
    public PostfixExpression(PrimaryExpression p1, NodeOptional p2) {
        primaryExpression = p1;
        if ( primaryExpression != null ) primaryExpression.setParent(this);
        suffix = p2;
        if ( suffix != null ) suffix.setParent(this);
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
    public PrimaryExpression getPrimaryExpression() {
		return primaryExpression;
	}

	public void setPrimaryExpression(PrimaryExpression primaryExpression) {
		this.primaryExpression = primaryExpression;
	}

	/**
	 * The suffix is wrapped in a NodeOptional, kept apart from the primary operand it follows.
	 */
	public NodeOptional getNodeOptional() {
		return suffix;
	}

	/**
	 * Only assigns the field; the new child's parent link is not set.
	 */
	public void setNodeOptional(NodeOptional suffix) {
		this.suffix = suffix;
	}

	private PrimaryExpression primaryExpression;
    private NodeOptional suffix;

}
