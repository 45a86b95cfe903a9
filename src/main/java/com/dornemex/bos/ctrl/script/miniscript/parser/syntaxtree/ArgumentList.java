package com.dornemex.bos.ctrl.script.miniscript.parser.syntaxtree;

import com.dornemex.bos.ctrl.script.miniscript.parser.visitor.ObjectVisitor;
import com.dornemex.bos.ctrl.script.miniscript.parser.visitor.Visitor;

/**
 * ArgumentList → Expression ( , Expression )*
 */
public class ArgumentList implements Node {
    public ArgumentList(NodeSequence p1) {
        sequence = p1;
        if ( sequence != null ) sequence.setParent(this);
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
    public NodeSequence getNodeSequence() { return sequence; }

    private NodeSequence sequence;
}
