/*
 * Node for the null literal, holding its single token with this node as the token's parent.
 */
package com.dornemex.bos.ctrl.script.miniscript.parser.syntaxtree;

import com.dornemex.bos.ctrl.script.miniscript.parser.visitor.ObjectVisitor;
import com.dornemex.bos.ctrl.script.miniscript.parser.visitor.Visitor;

/**
 * NullLiteral是字面值类的一种，即null
 */
public class NullLiteral implements Node {
    public NullLiteral(NodeToken p1) {
        token = p1;
        if ( token != null ) token.setParent(this);
    }

    /**
     * Creates the token from the fixed text null, for callers that have no token to supply.
     */
    public NullLiteral() {
        token = new NodeToken("null");
        if ( token != null ) token.setParent(this);
    }

    /**
     * Dispatches to the visitor's NullLiteral overload.
     */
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

	public void setNodeToken(NodeToken token) {
		this.token = token;
	}

	private NodeToken token;

}
