/*
 * Syntax-tree node for the first clause of a for header: one chosen declarator or statement
 * expression, then further comma-separated statement expressions.
 */
package com.dornemex.bos.ctrl.script.miniscript.parser.syntaxtree;

import com.dornemex.bos.ctrl.script.miniscript.parser.visitor.ObjectVisitor;
import com.dornemex.bos.ctrl.script.miniscript.parser.visitor.Visitor;

/**
 * ForInit → ( VariableDeclarator | StatementExpression ) ( , StatementExpression )*
 */
public class ForInit implements Node {
    public ForInit(NodeChoice p1, NodeListOptional p2) {
        choice = p1;
        rest = p2;
    }

    public void accept(Visitor v) {
        v.visit(this);
    }

    public Object accept(ObjectVisitor v, Object argu) {
        return v.visit(this,argu);
    }

    public void setParent(Node n) { }
    public NodeChoice getNodeChoice() { return choice; }
    /**
     * Empty when only one item was written; only statement expressions may follow the first, never
     * a second declarator.
     */
    public NodeListOptional getNodeListOptional() { return rest; }

    private NodeChoice choice;
    private NodeListOptional rest;
}
