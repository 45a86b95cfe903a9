/*
 * Holds the one alternative picked where the grammar offers several, plus an index for which one.
 * Both accept methods forward to the chosen node, so a visitor sees that alternative directly and
 * never this wrapper.
 */
package com.dornemex.bos.ctrl.script.miniscript.parser.syntaxtree;

import com.dornemex.bos.ctrl.script.miniscript.parser.visitor.ObjectVisitor;
import com.dornemex.bos.ctrl.script.miniscript.parser.visitor.Visitor;

public class NodeChoice implements Node {
    private Node parent;
    private Node choice;
    private int which;


    /**
     * Built without an index, so which is -1.
     */
    public NodeChoice(Node n) {
        this(n, -1);
    }
    
    /**
     * n must not be null, because setParent is called on it unconditionally.
     */
    public NodeChoice(Node n, int w) {
        choice = n;
        choice.setParent(this);
        which = w;
    }

    public void accept(Visitor v) {
        choice.accept(v);
    }

    public Object accept(ObjectVisitor v, Object argu) {
        return choice.accept(v,argu);
    }

    public void setParent(Node n) { parent = n; }
    public Node getParent() { return parent; }

    public Node getChoice() {
        return choice;
    }

    /**
     * Does not update the new node's parent link or the which index.
     */
    public void setChoice(Node n) {
        choice = n;
    }

    public int getWhich() {
        return which;
    }

    public void setWhich(int w) {
        which = w;
    }
}
