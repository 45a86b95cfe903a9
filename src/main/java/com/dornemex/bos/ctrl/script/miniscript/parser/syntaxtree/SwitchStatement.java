/*
 * Holds a switch statement: its keyword, parenthesized selector expression, braces and the list of
 * label groups between them. Each entry of the case list is one label followed by its statements,
 * so an empty switch body gives an empty list. The numbered getNodeToken methods follow the
 * tokens' source order.
 */
package com.dornemex.bos.ctrl.script.miniscript.parser.syntaxtree;

import com.dornemex.bos.ctrl.script.miniscript.parser.visitor.ObjectVisitor;
import com.dornemex.bos.ctrl.script.miniscript.parser.visitor.Visitor;

/**
 * SwitchStatement → switch ( Expression ) { ( SwitchLabel Statement* )* }
 */
public class SwitchStatement implements Node {
    public SwitchStatement(NodeToken p1, NodeToken p2, Expression p3, NodeToken p4, NodeToken p5, NodeListOptional p6, NodeToken p7) {
        switchKeyword = p1;
        openParen = p2;
        expression = p3;
        closeParen = p4;
        openBrace = p5;
        // Each entry is one label plus the statements under it, in source order.
        cases = p6;
        closeBrace = p7;
    }

    public void accept(Visitor v) {
        v.visit(this);
    }

    public Object accept(ObjectVisitor v, Object argu) {
        return v.visit(this,argu);
    }

    public void setParent(Node n) { }
    /**
     * getNodeToken through getNodeToken4 return the switch keyword, the opening and closing
     * parentheses, then the opening and closing braces, in that order.
     */
    public NodeToken getNodeToken() { return switchKeyword; }
    public NodeToken getNodeToken1() { return openParen; }
    public Expression getExpression() { return expression; }
    public NodeToken getNodeToken2() { return closeParen; }
    public NodeToken getNodeToken3() { return openBrace; }
    public NodeListOptional getNodeListOptional() { return cases; }
    public NodeToken getNodeToken4() { return closeBrace; }

    private NodeToken switchKeyword;
    private NodeToken openParen;
    private Expression expression;
    private NodeToken closeParen;
    private NodeToken openBrace;
    private NodeListOptional cases;
    private NodeToken closeBrace;
}
