/*
 * Holds a return statement: the keyword token, the returned expression and any trailing
 * semicolons. accept hands the node to the visitor; nothing here evaluates the expression or ends
 * execution.
 */
package com.dornemex.bos.ctrl.script.miniscript.parser.syntaxtree;

import com.dornemex.bos.ctrl.script.miniscript.parser.visitor.ObjectVisitor;
import com.dornemex.bos.ctrl.script.miniscript.parser.visitor.Visitor;

/**
 * ReturnStatement → return Expression ( ; )*
 */
public class ReturnStatement implements Node {
    public ReturnStatement(NodeToken p1, Expression p2, NodeListOptional p3) {
        returnKeyword = p1;
        expression = p2;
        semicolons = p3;
    }

    public void accept(Visitor v) {
        v.visit(this);
    }

    public Object accept(ObjectVisitor v, Object argu) {
        return v.visit(this,argu);
    }

    public void setParent(Node n) { }
    public NodeToken getNodeToken() { return returnKeyword; }
    public Expression getExpression() { return expression; }
    /**
     * Collects every trailing semicolon, so the list can be empty or hold several.
     */
    public NodeListOptional getNodeListOptional() { return semicolons; }

    private NodeToken returnKeyword;
    private Expression expression;
    private NodeListOptional semicolons;
}
