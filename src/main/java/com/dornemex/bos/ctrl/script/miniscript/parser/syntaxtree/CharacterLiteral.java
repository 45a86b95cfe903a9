/*
 * Syntax-tree node wrapping the one token of a character literal, so visitors reach its text and
 * position through that token.
 */
package com.dornemex.bos.ctrl.script.miniscript.parser.syntaxtree;

import com.dornemex.bos.ctrl.script.miniscript.parser.visitor.ObjectVisitor;
import com.dornemex.bos.ctrl.script.miniscript.parser.visitor.Visitor;

/**
 * CharacterLiteral → CHARACTER_LITERAL
 */
public class CharacterLiteral implements Node {
    public CharacterLiteral(NodeToken p1) {
        token = p1;
    }

    public void accept(Visitor v) {
        v.visit(this);
    }

    public Object accept(ObjectVisitor v, Object argu) {
        return v.visit(this,argu);
    }

    public void setParent(Node n) { }
    /**
     * Only accessor; the token is set once in the constructor.
     */
    public NodeToken getNodeToken() { return token; }

    private NodeToken token;
}
