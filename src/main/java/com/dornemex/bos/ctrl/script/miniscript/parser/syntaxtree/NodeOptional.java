package com.dornemex.bos.ctrl.script.miniscript.parser.syntaxtree;

import com.dornemex.bos.ctrl.script.miniscript.parser.visitor.ObjectVisitor;
import com.dornemex.bos.ctrl.script.miniscript.parser.visitor.Visitor;

/**
 * An optional part of a production ([ ... ] in the grammar). It is always there as an object;
 * present() tells whether the part was written in the script.
 */
public class NodeOptional implements Node {
    /**
     * Replaces any node held before, so only the last call counts. Passing null makes present()
     * false.
     */
    public void addNode(Node n) {
        node = n;
    }

    public void accept(Visitor v) {
        v.visit(this);
    }

    public Object accept(ObjectVisitor v, Object argu) {
        return v.visit(this,argu);
    }

    public boolean present() { return node != null; }

    /**
     * Null when the part was not written, so check present() first.
     */
    public Node getNode() { return node; }

    public void setParent(Node n) { }

    private Node node;
}
