package com.dornemex.bos.ctrl.script.miniscript.parser.syntaxtree;

import com.dornemex.bos.ctrl.script.miniscript.parser.visitor.ObjectVisitor;
import com.dornemex.bos.ctrl.script.miniscript.parser.visitor.Visitor;

/**
 * Block → { Statement* }
 */
public class Block implements Node {
    public Block(NodeToken p1, NodeListOptional p2, NodeToken p3) {
        openBrace = p1;
        if ( openBrace != null ) openBrace.setParent(this);
        statements = p2;
        if ( statements != null ) statements.setParent(this);
        closeBrace = p3;
        if ( closeBrace != null ) closeBrace.setParent(this);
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
    public NodeToken getNodeToken() { return openBrace; }
    public NodeListOptional getNodeListOptional() { return statements; }
    public NodeToken getNodeToken1() { return closeBrace; }

    private NodeToken openBrace;
    private NodeListOptional statements;
    private NodeToken closeBrace;
}
