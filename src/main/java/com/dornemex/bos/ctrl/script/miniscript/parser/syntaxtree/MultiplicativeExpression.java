/*
 * Represents a product chain as the first UnaryExpression plus a list of the following *, / or %
 * operators with their operands. The constructor links both children to this node, and accept
 * dispatches to the visitor's MultiplicativeExpression overload.
 */
package com.dornemex.bos.ctrl.script.miniscript.parser.syntaxtree;

import com.dornemex.bos.ctrl.script.miniscript.parser.visitor.ObjectVisitor;
import com.dornemex.bos.ctrl.script.miniscript.parser.visitor.Visitor;

/**
 * 乘除表达式
 * MultiplicativeExpression→	*,/,%操作
 * MultiplicativeExpression→UnaryExpression 	( 	(* 	| 	/ 	| 	% 	) 	UnaryExpression 	)*	
 */
public class MultiplicativeExpression implements Node {
    public MultiplicativeExpression(UnaryExpression p1, NodeListOptional p2) {
        first = p1;
        if ( first != null ) first.setParent(this);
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
    public UnaryExpression getUnaryExpression() {
		return first;
	}

	public void setUnaryExpression(UnaryExpression first) {
		this.first = first;
	}

	/**
	 * Empty when there is no operator, as in a lone x; for a * b % c the list holds the two
	 * repetitions after a, in source order, so left-to-right evaluation can follow it.
	 */
	public NodeListOptional getNodeListOptional() {
		return rest;
	}

	public void setNodeListOptional(NodeListOptional rest) {
		this.rest = rest;
	}

	private UnaryExpression first;
    private NodeListOptional rest;

}
