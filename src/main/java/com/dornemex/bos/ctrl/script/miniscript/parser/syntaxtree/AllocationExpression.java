/*
 * Syntax-tree node for a new expression: the keyword token, the type, and two optional parts that
 * are present only when arguments or array dimensions were written.
 */
package com.dornemex.bos.ctrl.script.miniscript.parser.syntaxtree;

import com.dornemex.bos.ctrl.script.miniscript.parser.visitor.ObjectVisitor;
import com.dornemex.bos.ctrl.script.miniscript.parser.visitor.Visitor;

/**
 * AllocationExpression → new ScriptType [ Arguments ] [ ArrayDimensions ]
 */
public class AllocationExpression implements Node {
    public AllocationExpression(NodeToken p1, ScriptType p2, NodeOptional p3, NodeOptional p4) {
        newKeyword = p1;
        scriptType = p2;
        arguments = p3;
        dimensions = p4;
    }

    public void accept(Visitor v) {
        v.visit(this);
    }

    public Object accept(ObjectVisitor v, Object argu) {
        return v.visit(this,argu);
    }

    public void setParent(Node n) { }
    public NodeToken getNodeToken() { return newKeyword; }
    /**
     * Gives the arguments part; getNodeOptional1 below gives the dimensions part.
     */
    public NodeOptional getNodeOptional() { return arguments; }
    public NodeOptional getNodeOptional1() { return dimensions; }

    private NodeToken newKeyword;
    /**
     * Public and without a getter, so visitors read the type through this field directly.
     */
    public ScriptType scriptType;
    private NodeOptional arguments;
    private NodeOptional dimensions;
}
