package com.dornemex.bos.ctrl.script.miniscript.parser.syntaxtree;

import com.dornemex.bos.ctrl.script.miniscript.parser.visitor.ObjectVisitor;
import com.dornemex.bos.ctrl.script.miniscript.parser.visitor.Visitor;

/**
 * ConditionalExpression → ConditionalOrExpression [ ? Expression : ConditionalExpression ]
 */
public class ConditionalExpression implements Node {
    public ConditionalExpression(ConditionalOrExpression p1, NodeOptional p2) {
        condition = p1;
        if ( condition != null ) condition.setParent(this);
        branches = p2;
        if ( branches != null ) branches.setParent(this);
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
    public ConditionalOrExpression getConditionalOrExpression() { return condition; }
    public NodeOptional getNodeOptional() { return branches; }

    private ConditionalOrExpression condition;
    private NodeOptional branches;
}
