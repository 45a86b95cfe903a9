/*
 * Wraps a NodeChoice that records which kind of literal was parsed and makes this node its parent;
 * accept passes the Literal itself to the visitor, which can look through getNodeChoice.
 */
package com.dornemex.bos.ctrl.script.miniscript.parser.syntaxtree;

import com.dornemex.bos.ctrl.script.miniscript.parser.visitor.ObjectVisitor;
import com.dornemex.bos.ctrl.script.miniscript.parser.visitor.Visitor;

/**
 * Literal是若干Literal的统称，具体是哪一种由NodeChoice给出
 */
public class Literal implements Node {
    public Literal(NodeChoice p1) {
        choice = p1;
        if ( choice != null ) choice.setParent(this);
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
     * The concrete literal is getNodeChoice().getChoice(); getWhich gives its alternative index,
     * or -1 if it was built without one.
     */
    public NodeChoice getNodeChoice() {
		return choice;
	}

	public void setNodeChoice(NodeChoice choice) {
		this.choice = choice;
	}

	private NodeChoice choice;

}
