package com.dornemex.bos.ctrl.script.miniscript.parser.syntaxtree;

import com.dornemex.bos.ctrl.script.miniscript.parser.visitor.ObjectVisitor;
import com.dornemex.bos.ctrl.script.miniscript.parser.visitor.Visitor;

/**
 * AllocationExpression → new ScriptType [ Arguments ] [ ArrayDimensions ]
 */
public class AllocationExpression implements Node {
    public AllocationExpression(NodeToken p1, ScriptType p2, NodeOptional p3, NodeOptional p4) {
        newKeyword = p1;
        if ( newKeyword != null ) newKeyword.setParent(this);
        scriptType = p2;
        if ( scriptType != null ) scriptType.setParent(this);
        arguments = p3;
        if ( arguments != null ) arguments.setParent(this);
        dimensions = p4;
        if ( dimensions != null ) dimensions.setParent(this);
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
    public NodeToken getNodeToken() { return newKeyword; }
    public NodeOptional getNodeOptional() { return arguments; }
    public NodeOptional getNodeOptional1() { return dimensions; }

    private NodeToken newKeyword;
    public ScriptType scriptType;
    private NodeOptional arguments;
    private NodeOptional dimensions;
}
