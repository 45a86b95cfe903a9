/*
 * Ordered holder for a fixed group of child nodes; nodes are appended with addNode and read back
 * in the same order, by enumeration or by index.
 */
package com.dornemex.bos.ctrl.script.miniscript.parser.syntaxtree;

import com.dornemex.bos.ctrl.script.miniscript.parser.visitor.ObjectVisitor;
import com.dornemex.bos.ctrl.script.miniscript.parser.visitor.Visitor;

import java.util.Enumeration;
import java.util.Vector;

/**
 * A fixed run of nodes inside a production, for example the "[" Expression "]" of an index.
 */
public class NodeSequence implements NodeListInterface {
	public NodeSequence(int n) {
		// n is only the Vector's initial capacity; the sequence starts empty and grows past n as
		// needed.
		nodes = new Vector(n);
	}

	public void accept(Visitor v) {
		v.visit(this);
	}

	public Object accept(ObjectVisitor v, Object argu) {
		return v.visit(this, argu);
	}

	public void setParent(Node n) {
	}

	public void addNode(Node n) {
		nodes.addElement(n);
	}

	public Enumeration elements() {
		return nodes.elements();
	}

	public Node elementAt(int i) {
		// Throws ArrayIndexOutOfBoundsException when i is outside 0 to size minus one.
		return (Node) (nodes.elementAt(i));
	}

	private Vector nodes;
}
