/*
 * Holds a dotted type name as its first identifier token plus a list of the dot-and-identifier
 * groups that follow it. A single-part name leaves the list empty, so the whole name is rebuilt by
 * joining the token with each group in order.
 */
package com.dornemex.bos.ctrl.script.miniscript.parser.syntaxtree;

import com.dornemex.bos.ctrl.script.miniscript.parser.visitor.ObjectVisitor;
import com.dornemex.bos.ctrl.script.miniscript.parser.visitor.Visitor;

/**
 * ScriptType → Identifier ( . Identifier )*
 */
public class ScriptType implements Node {
    public ScriptType(NodeToken p1, NodeListOptional p2) {
        name = p1;
        rest = p2;
    }

    public void accept(Visitor v) {
        v.visit(this);
    }

    public Object accept(ObjectVisitor v, Object argu) {
        return v.visit(this,argu);
    }

    public void setParent(Node n) { }
    public NodeToken getNodeToken() { return name; }
    public NodeListOptional getNodeListOptional() { return rest; }

    private NodeToken name;
    private NodeListOptional rest;
}
