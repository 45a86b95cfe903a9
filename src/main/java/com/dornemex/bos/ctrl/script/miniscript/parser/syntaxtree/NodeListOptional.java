/*
 * Has the same sequence-of-children structure as NodeList, for grammar repetitions that may match
 * nothing, and present() reports whether any element was added. Nodes added through addNode get
 * this list as their parent, and accept passes the list itself to the visitor's NodeListOptional
 * overload.
 */
package com.dornemex.bos.ctrl.script.miniscript.parser.syntaxtree;

import com.dornemex.bos.ctrl.script.miniscript.parser.visitor.ObjectVisitor;
import com.dornemex.bos.ctrl.script.miniscript.parser.visitor.Visitor;

import java.util.Enumeration;
import java.util.Vector;

/**
 * NodeListOptional基于节点列表的非终结符它们Node元素的数目可以是零个
 */
public class NodeListOptional implements NodeListInterface {
	public NodeListOptional() {
		nodes = new Vector();
	}

	/**
	 * Starts with one element; the no-argument constructor gives the empty state, where present()
	 * is false.
	 */
	public NodeListOptional(Node firstNode) {
		nodes = new Vector();
		addNode(firstNode);
	}

	public void accept(Visitor v) {
		v.visit(this);
	}

	public Object accept(ObjectVisitor v, Object argu) {
		return v.visit(this, argu);
	}

	public void setParent(Node n) {
		parent = n;
	}

	public Node getParent() {
		return parent;
	}

	public void addNode(Node n) {
		nodes.addElement(n);
		n.setParent(this);
	}

	public Enumeration elements() {
		return nodes.elements();
	}

	public Node elementAt(int i) {
		return (Node) (nodes.elementAt(i));
	}

	public int size() {
		return nodes.size();
	}

	/**
	 * True once at least one node is stored; for example, after one addNode, size() is 1 and
	 * present() is true.
	 */
	public boolean present() {
		return nodes.size() != 0;
	}

	/**
	 * This is the live backing Vector; elements put in directly or through setNodes get no parent
	 * link.
	 */
	public Vector getNodes() {
		return nodes;
	}

	public void setNodes(Vector nodes) {
		this.nodes = nodes;
	}

	private Node parent;
	private Vector nodes;
}
