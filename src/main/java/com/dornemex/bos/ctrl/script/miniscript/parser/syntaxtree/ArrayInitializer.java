/*
 * Syntax-tree node for a braced list of initial array values, keeping both brace tokens along with
 * the items between them.
 */
package com.dornemex.bos.ctrl.script.miniscript.parser.syntaxtree;

import com.dornemex.bos.ctrl.script.miniscript.parser.visitor.ObjectVisitor;
import com.dornemex.bos.ctrl.script.miniscript.parser.visitor.Visitor;

/**
 * ArrayInitializer → { ( VariableInitializer [ , ] )* }
 */
public class ArrayInitializer implements Node {
    public ArrayInitializer(NodeToken p1, NodeListOptional p2, NodeToken p3) {
        openBrace = p1;
        items = p2;
        closeBrace = p3;
    }

    public void accept(Visitor v) {
        v.visit(this);
    }

    public Object accept(ObjectVisitor v, Object argu) {
        return v.visit(this,argu);
    }

    public void setParent(Node n) { }
    public NodeToken getNodeToken() { return openBrace; }
    /**
     * The items in source order, empty for {}; each item's comma is optional in the rule, so a
     * final comma before the closing brace is accepted.
     */
    public NodeListOptional getNodeListOptional() { return items; }
    public NodeToken getNodeToken1() { return closeBrace; }

    private NodeToken openBrace;
    private NodeListOptional items;
    private NodeToken closeBrace;
}
