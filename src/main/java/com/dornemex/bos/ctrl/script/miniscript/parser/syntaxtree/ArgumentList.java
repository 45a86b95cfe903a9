/*
 * Syntax-tree node for a comma-separated argument list, kept as one sequence node rather than as
 * separate fields.
 */
package com.dornemex.bos.ctrl.script.miniscript.parser.syntaxtree;

import com.dornemex.bos.ctrl.script.miniscript.parser.visitor.ObjectVisitor;
import com.dornemex.bos.ctrl.script.miniscript.parser.visitor.Visitor;

/**
 * ArgumentList → Expression ( , Expression )*
 */
public class ArgumentList implements Node {
    public ArgumentList(NodeSequence p1) {
        sequence = p1;
    }

    public void accept(Visitor v) {
        v.visit(this);
    }

    public Object accept(ObjectVisitor v, Object argu) {
        return v.visit(this,argu);
    }

    public void setParent(Node n) { }
    /**
     * Only child; its elements follow the grammar rule above in source order.
     */
    public NodeSequence getNodeSequence() { return sequence; }

    private NodeSequence sequence;
}
