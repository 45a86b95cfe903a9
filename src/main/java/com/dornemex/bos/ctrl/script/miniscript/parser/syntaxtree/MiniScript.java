/*
 * Root of a parsed script, holding the top-level statement list, acting as that list's parent, and
 * dispatching to the visitor's MiniScript overload from accept.
 */
package com.dornemex.bos.ctrl.script.miniscript.parser.syntaxtree;

import com.dornemex.bos.ctrl.script.miniscript.parser.visitor.ObjectVisitor;
import com.dornemex.bos.ctrl.script.miniscript.parser.visitor.Visitor;

public class MiniScript implements Node {
    public MiniScript(NodeListOptional p1) {
        statements = p1;
        if ( statements != null ) statements.setParent(this);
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
     * An empty script is an empty list, for which present() is false.
     */
    public NodeListOptional getNodeListOptional() {
		return statements;
	}

	public void setNodeListOptional(NodeListOptional statements) {
		this.statements = statements;
	}

	private NodeListOptional statements;

}
