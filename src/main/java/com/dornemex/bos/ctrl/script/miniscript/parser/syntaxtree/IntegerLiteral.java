/*
 * Wraps the single token of an integer literal as a tree node, makes this node the token's parent,
 * and dispatches to the visitor's IntegerLiteral overload.
 */
package com.dornemex.bos.ctrl.script.miniscript.parser.syntaxtree;

import com.dornemex.bos.ctrl.script.miniscript.parser.visitor.ObjectVisitor;
import com.dornemex.bos.ctrl.script.miniscript.parser.visitor.Visitor;

/**
 * 整数类字面值
 */
public class IntegerLiteral implements Node {
    public IntegerLiteral(NodeToken p1) {
        token = p1;
        if ( token != null ) token.setParent(this);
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
    public NodeToken getNodeToken() {
		return token;
	}

	/**
	 * Replaces the token without setting its parent.
	 */
	public void setNodeToken(NodeToken token) {
		this.token = token;
	}

	private NodeToken token;

}
