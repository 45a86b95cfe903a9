/*
 * Represents a bitwise-or chain as its first ExclusiveOrExpression operand followed by a list of
 * the ( | ExclusiveOrExpression ) repetitions. The constructor makes this node the parent of both
 * children, and accept dispatches to the visitor's overload for this type.
 */
package com.dornemex.bos.ctrl.script.miniscript.parser.syntaxtree;

import com.dornemex.bos.ctrl.script.miniscript.parser.visitor.ObjectVisitor;
import com.dornemex.bos.ctrl.script.miniscript.parser.visitor.Visitor;

/**
 * inclusive or expression，即按位或
 * InclusiveOrExpression→ExclusiveOrExpression	( | ExclusiveOrExpression	)*	
 */
public class InclusiveOrExpression implements Node {
    public InclusiveOrExpression(ExclusiveOrExpression p1, NodeListOptional p2) {
        exclusiveOrExpression = p1;
        if ( exclusiveOrExpression != null ) exclusiveOrExpression.setParent(this);
        rest = p2;
        if ( rest != null ) rest.setParent(this);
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
    public ExclusiveOrExpression getExclusiveOrExpression() {
		return exclusiveOrExpression;
	}

	public void setExclusiveOrExpression(ExclusiveOrExpression exclusiveOrExpression) {
		this.exclusiveOrExpression = exclusiveOrExpression;
	}

	/**
	 * Holds the | operator and operand repetitions after the first operand; a lone operand with no
	 * | gives an empty list.
	 */
	public NodeListOptional getNodeListOptional() {
		return rest;
	}

	public void setNodeListOptional(NodeListOptional rest) {
		this.rest = rest;
	}

	private ExclusiveOrExpression exclusiveOrExpression;
    private NodeListOptional rest;

}
