/*
 * Represents a prefix -- applied to a primary expression, held as the operator token and its
 * operand. Either constructor stores both children and makes this node their parent, and accept
 * dispatches to the visitor's PreDecrementExpression overload.
 */
package com.dornemex.bos.ctrl.script.miniscript.parser.syntaxtree;

import com.dornemex.bos.ctrl.script.miniscript.parser.visitor.ObjectVisitor;
import com.dornemex.bos.ctrl.script.miniscript.parser.visitor.Visitor;

/**
 * 前自减表达式
 * PreDecrementExpression→ --PrimaryExpression	
 */
public class PreDecrementExpression implements Node {
    /**
     * Takes the operator token as given; a null token or operand is stored as null without a
     * parent link.
     */
    public PreDecrementExpression(NodeToken p1, PrimaryExpression p2) {
        decrementOperator = p1;
        if ( decrementOperator != null ) decrementOperator.setParent(this);
        primaryExpression = p2;
        if ( primaryExpression != null ) primaryExpression.setParent(this);
    }

    /**
     * Creates the -- token from fixed text, so only the operand is needed; for example, new
     * PreDecrementExpression(p) stands for --p.
     */
    public PreDecrementExpression(PrimaryExpression p1) {
        decrementOperator = new NodeToken("--");
        if ( decrementOperator != null ) decrementOperator.setParent(this);
        primaryExpression = p1;
        if ( primaryExpression != null ) primaryExpression.setParent(this);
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
    
    /**
     * getNodeToken is the -- operator, and getPrimaryExpression is the operand being decremented.
     */
    public NodeToken getNodeToken() {
		return decrementOperator;
	}

	/**
	 * Setters only assign the field; the new child's parent stays as it was.
	 */
	public void setNodeToken(NodeToken decrementOperator) {
		this.decrementOperator = decrementOperator;
	}

	public PrimaryExpression getPrimaryExpression() {
		return primaryExpression;
	}

	public void setPrimaryExpression(PrimaryExpression primaryExpression) {
		this.primaryExpression = primaryExpression;
	}

    private NodeToken decrementOperator;
    private PrimaryExpression primaryExpression;


}
