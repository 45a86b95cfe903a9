/*
 * Syntax-tree node for the ternary operator: the condition plus an optional part holding the ? and
 * : branches.
 */
package com.dornemex.bos.ctrl.script.miniscript.parser.syntaxtree;

import com.dornemex.bos.ctrl.script.miniscript.parser.visitor.ObjectVisitor;
import com.dornemex.bos.ctrl.script.miniscript.parser.visitor.Visitor;

/**
 * ConditionalExpression → ConditionalOrExpression [ ? Expression : ConditionalExpression ]
 */
public class ConditionalExpression implements Node {
    public ConditionalExpression(ConditionalOrExpression p1, NodeOptional p2) {
        condition = p1;
        branches = p2;
    }

    public void accept(Visitor v) {
        v.visit(this);
    }

    public Object accept(ObjectVisitor v, Object argu) {
        return v.visit(this,argu);
    }

    public void setParent(Node n) { }
    public ConditionalOrExpression getConditionalOrExpression() { return condition; }
    /**
     * Not present when no ? was written, in which case the node stands for its
     * ConditionalOrExpression alone; present() on the result tells which.
     */
    public NodeOptional getNodeOptional() { return branches; }

    private ConditionalOrExpression condition;
    private NodeOptional branches;
}
