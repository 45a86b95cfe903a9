/*
 * Holds a sequence of child nodes in a Vector, in insertion order, and is the parent of each node
 * added through addNode. accept passes the list itself to the visitor, which can walk the children
 * with elements, elementAt and size.
 */
package com.dornemex.bos.ctrl.script.miniscript.parser.syntaxtree;

import com.dornemex.bos.ctrl.script.miniscript.parser.visitor.ObjectVisitor;
import com.dornemex.bos.ctrl.script.miniscript.parser.visitor.Visitor;

import java.util.Enumeration;
import java.util.Vector;

/**
 * 节点列表基于节点列表的非终结符就是N个Node元素的序列
 */
public class NodeList implements NodeListInterface {
	public NodeList() {
		nodes = new Vector();
	}

	public NodeList(Node firstNode) {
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

	/**
	 * n must not be null: it is appended first and then setParent is called on it.
	 */
	public void addNode(Node n) {
		nodes.addElement(n);
		n.setParent(this);
	}

	public Enumeration elements() {
		return nodes.elements();
	}

	/**
	 * Throws ArrayIndexOutOfBoundsException when i is below 0 or not less than size().
	 */
	public Node elementAt(int i) {
		return (Node) (nodes.elementAt(i));
	}

	public int size() {
		return nodes.size();
	}

	/**
	 * Returns the backing Vector itself, so nodes added through it, or through setNodes, do not
	 * get the parent linking that addNode does.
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
