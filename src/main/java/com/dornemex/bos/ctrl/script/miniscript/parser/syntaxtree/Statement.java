/*
 * Wraps, in a NodeChoice, the single alternative the parser matched for one statement, from a
 * block or declaration to loops, switch, jumps and exit. A visitor must inspect the choice to
 * reach the concrete statement node.
 */
package com.dornemex.bos.ctrl.script.miniscript.parser.syntaxtree;

import com.dornemex.bos.ctrl.script.miniscript.parser.visitor.ObjectVisitor;
import com.dornemex.bos.ctrl.script.miniscript.parser.visitor.Visitor;

/**
 * Statement → Block | EmptyStatement | VariableDeclarator | StatementExpression | SwitchStatement | IfStatement | WhileStatement1 | WhileStatement2 | ForEachStatement | ForStatement | BreakStatement | ContinueStatement | ReturnStatement | ExitStatement
 */
public class Statement implements Node {
    public Statement(NodeChoice p1) {
        choice = p1;
    }

    public void accept(Visitor v) {
        v.visit(this);
    }

    public Object accept(ObjectVisitor v, Object argu) {
        return v.visit(this,argu);
    }

    public void setParent(Node n) { }
    public NodeChoice getNodeChoice() { return choice; }

    private NodeChoice choice;
}
