/*
 * Walks a MiniScript parse tree depth first and does nothing at each node, so a subclass can
 * override just the visit methods for the node kinds it cares about and keep the traversal for the
 * rest. Each visit method hands this same visitor to the node's children through their accept
 * method, in the order the getters are called. The generic container nodes (NodeList,
 * NodeListOptional, NodeOptional, NodeSequence) iterate or unwrap their contents, while NodeToken
 * is the leaf where descent stops. No state is kept between calls, so one instance can be reused
 * across trees.
 */
package com.dornemex.bos.ctrl.script.miniscript.parser.visitor;

import com.dornemex.bos.ctrl.script.miniscript.parser.syntaxtree.AdditiveExpression;
import com.dornemex.bos.ctrl.script.miniscript.parser.syntaxtree.AllocationExpression;
import com.dornemex.bos.ctrl.script.miniscript.parser.syntaxtree.AndExpression;
import com.dornemex.bos.ctrl.script.miniscript.parser.syntaxtree.ArgumentList;
import com.dornemex.bos.ctrl.script.miniscript.parser.syntaxtree.Arguments;
import com.dornemex.bos.ctrl.script.miniscript.parser.syntaxtree.ArrayDimensions;
import com.dornemex.bos.ctrl.script.miniscript.parser.syntaxtree.ArrayInitializer;
import com.dornemex.bos.ctrl.script.miniscript.parser.syntaxtree.Assignment;
import com.dornemex.bos.ctrl.script.miniscript.parser.syntaxtree.AssignmentOperator;
import com.dornemex.bos.ctrl.script.miniscript.parser.syntaxtree.Block;
import com.dornemex.bos.ctrl.script.miniscript.parser.syntaxtree.BooleanLiteral;
import com.dornemex.bos.ctrl.script.miniscript.parser.syntaxtree.BreakStatement;
import com.dornemex.bos.ctrl.script.miniscript.parser.syntaxtree.CharacterLiteral;
import com.dornemex.bos.ctrl.script.miniscript.parser.syntaxtree.ConditionalAndExpression;
import com.dornemex.bos.ctrl.script.miniscript.parser.syntaxtree.ConditionalExpression;
import com.dornemex.bos.ctrl.script.miniscript.parser.syntaxtree.ConditionalOrExpression;
import com.dornemex.bos.ctrl.script.miniscript.parser.syntaxtree.ContinueStatement;
import com.dornemex.bos.ctrl.script.miniscript.parser.syntaxtree.EmptyStatement;
import com.dornemex.bos.ctrl.script.miniscript.parser.syntaxtree.EqualityExpression;
import com.dornemex.bos.ctrl.script.miniscript.parser.syntaxtree.ExclusiveOrExpression;
import com.dornemex.bos.ctrl.script.miniscript.parser.syntaxtree.ExitStatement;
import com.dornemex.bos.ctrl.script.miniscript.parser.syntaxtree.Expression;
import com.dornemex.bos.ctrl.script.miniscript.parser.syntaxtree.FloatLiteral;
import com.dornemex.bos.ctrl.script.miniscript.parser.syntaxtree.ForEachStatement;
import com.dornemex.bos.ctrl.script.miniscript.parser.syntaxtree.ForInit;
import com.dornemex.bos.ctrl.script.miniscript.parser.syntaxtree.ForStatement;
import com.dornemex.bos.ctrl.script.miniscript.parser.syntaxtree.Function;
import com.dornemex.bos.ctrl.script.miniscript.parser.syntaxtree.IfStatement;
import com.dornemex.bos.ctrl.script.miniscript.parser.syntaxtree.InclusiveOrExpression;
import com.dornemex.bos.ctrl.script.miniscript.parser.syntaxtree.IntegerLiteral;
import com.dornemex.bos.ctrl.script.miniscript.parser.syntaxtree.Literal;
import com.dornemex.bos.ctrl.script.miniscript.parser.syntaxtree.MiniScript;
import com.dornemex.bos.ctrl.script.miniscript.parser.syntaxtree.MultiplicativeExpression;
import com.dornemex.bos.ctrl.script.miniscript.parser.syntaxtree.Node;
import com.dornemex.bos.ctrl.script.miniscript.parser.syntaxtree.NodeList;
import com.dornemex.bos.ctrl.script.miniscript.parser.syntaxtree.NodeListOptional;
import com.dornemex.bos.ctrl.script.miniscript.parser.syntaxtree.NodeOptional;
import com.dornemex.bos.ctrl.script.miniscript.parser.syntaxtree.NodeSequence;
import com.dornemex.bos.ctrl.script.miniscript.parser.syntaxtree.NodeToken;
import com.dornemex.bos.ctrl.script.miniscript.parser.syntaxtree.NullLiteral;
import com.dornemex.bos.ctrl.script.miniscript.parser.syntaxtree.PostfixExpression;
import com.dornemex.bos.ctrl.script.miniscript.parser.syntaxtree.PreDecrementExpression;
import com.dornemex.bos.ctrl.script.miniscript.parser.syntaxtree.PreIncrementExpression;
import com.dornemex.bos.ctrl.script.miniscript.parser.syntaxtree.PrimaryExpression;
import com.dornemex.bos.ctrl.script.miniscript.parser.syntaxtree.PrimaryPrefix;
import com.dornemex.bos.ctrl.script.miniscript.parser.syntaxtree.PrimarySuffix;
import com.dornemex.bos.ctrl.script.miniscript.parser.syntaxtree.PrimaryVariable;
import com.dornemex.bos.ctrl.script.miniscript.parser.syntaxtree.RelationalExpression;
import com.dornemex.bos.ctrl.script.miniscript.parser.syntaxtree.ReturnStatement;
import com.dornemex.bos.ctrl.script.miniscript.parser.syntaxtree.ScriptType;
import com.dornemex.bos.ctrl.script.miniscript.parser.syntaxtree.ShiftExpression;
import com.dornemex.bos.ctrl.script.miniscript.parser.syntaxtree.Statement;
import com.dornemex.bos.ctrl.script.miniscript.parser.syntaxtree.StatementExpression;
import com.dornemex.bos.ctrl.script.miniscript.parser.syntaxtree.StringLiteral;
import com.dornemex.bos.ctrl.script.miniscript.parser.syntaxtree.SwitchLabel;
import com.dornemex.bos.ctrl.script.miniscript.parser.syntaxtree.SwitchStatement;
import com.dornemex.bos.ctrl.script.miniscript.parser.syntaxtree.UnaryExpression;
import com.dornemex.bos.ctrl.script.miniscript.parser.syntaxtree.UnaryExpressionNotPlusMinus;
import com.dornemex.bos.ctrl.script.miniscript.parser.syntaxtree.VariableDeclarator;
import com.dornemex.bos.ctrl.script.miniscript.parser.syntaxtree.VariableInitializer;
import com.dornemex.bos.ctrl.script.miniscript.parser.syntaxtree.WhileStatement1;
import com.dornemex.bos.ctrl.script.miniscript.parser.syntaxtree.WhileStatement2;

import java.util.Enumeration;

/** Provides default methods which visit each node in the tree in depth-first
  * order.  Your visitors may extend this class.
  */
public class DepthFirstVisitor implements Visitor
{

   /**
    * Visits every element in enumeration order. Elements are cast to Node, so the list must hold
    * only Node instances or the cast throws.
    */
   public void visit(NodeList n) {
      for ( Enumeration e = n.elements(); e.hasMoreElements(); ) {
         ((Node)e.nextElement()).accept(this);
      }
   }

   /**
    * Iterates only when present() reports content, so an absent optional list adds no calls to the
    * traversal.
    */
   public void visit(NodeListOptional n) {
      if ( n.present() )
         for ( Enumeration e = n.elements(); e.hasMoreElements(); ) {
            ((Node)e.nextElement()).accept(this);
         }
   }

   /**
    * Unwraps the single optional child only when present(). Calling getNode() on an absent
    * optional is never reached from here.
    */
   public void visit(NodeOptional n) {
      if ( n.present() )
         n.getNode().accept(this);
   }

   /**
    * Same traversal as the NodeList visit: children are visited in the order the sequence
    * enumerates them.
    */
   public void visit(NodeSequence n) {
      for ( Enumeration e = n.elements(); e.hasMoreElements(); ) {
         ((Node)e.nextElement()).accept(this);
      }
   }

   /**
    * Tokens are leaves, so recursion ends here. Override this method to see every token of the
    * tree in the order the enclosing visit methods reach them.
    */
   public void visit(NodeToken n) { }

   /**
    * Entry point for a whole script: the root's only child is an optional list, so an empty script
    * produces no further visits.
    */
   public void visit(MiniScript n) {
      n.getNodeListOptional().accept(this);
   }

   /**
    * Delegates to whichever alternative the choice node holds. An override that does not call
    * super or accept the choice itself skips the entire statement subtree.
    */
   public void visit(Statement n) {
      n.getNodeChoice().accept(this);
   }

   /**
    * Visits six tokens in fixed order, with the optional part between the third and fourth token
    * and the optional list between the fifth and sixth. An override that needs the contained list
    * should call super.visit or accept getNodeListOptional() itself.
    */
   public void visit(Function n) {
      n.getNodeToken().accept(this);
      n.getNodeToken1().accept(this);
      n.getNodeToken2().accept(this);
      n.getNodeOptional().accept(this);
      n.getNodeToken3().accept(this);
      n.getNodeToken4().accept(this);
      n.getNodeListOptional().accept(this);
      n.getNodeToken5().accept(this);
   }

   /**
    * The optional list sits between the two tokens, so a block with no contents still visits both
    * tokens.
    */
   public void visit(Block n) {
      n.getNodeToken().accept(this);
      n.getNodeListOptional().accept(this);
      n.getNodeToken1().accept(this);
   }

   /**
    * The trailing optional is skipped when absent, leaving only the two tokens visited.
    */
   public void visit(VariableDeclarator n) {
      n.getNodeToken().accept(this);
      n.getNodeToken1().accept(this);
      n.getNodeOptional().accept(this);
   }

   public void visit(EmptyStatement n) {
      n.getNodeToken().accept(this);
   }

   /**
    * The Expression is visited before the Statement, and the two optional parts are visited last,
    * so anything an override does for them happens after the main Statement.
    */
   public void visit(IfStatement n) {
      n.getNodeToken().accept(this);
      n.getNodeToken1().accept(this);
      n.getExpression().accept(this);
      n.getNodeToken2().accept(this);
      n.getStatement().accept(this);
      n.getNodeOptional().accept(this);
      n.getNodeOptional1().accept(this);
   }

   /**
    * Visits, in order: two tokens, an optional part, an EmptyStatement, the Expression, a second
    * EmptyStatement, a second optional, a token, the Statement, and a third optional. Each
    * EmptyStatement is itself visited, so its token reaches visit(NodeToken).
    */
   public void visit(ForStatement n) {
      n.getNodeToken().accept(this);
      n.getNodeToken1().accept(this);
      n.getNodeOptional().accept(this);
      n.getEmptyStatement().accept(this);
      n.getExpression().accept(this);
      n.getEmptyStatement1().accept(this);
      n.getNodeOptional1().accept(this);
      n.getNodeToken2().accept(this);
      n.getStatement().accept(this);
      n.getNodeOptional2().accept(this);
   }

   /**
    * The choice is visited first and then any further entries in the optional list.
    */
   public void visit(ForInit n) {
      n.getNodeChoice().accept(this);
      n.getNodeListOptional().accept(this);
   }

   /**
    * The Expression is visited after four tokens and the first optional, then the Statement and
    * the last optional follow.
    */
   public void visit(ForEachStatement n) {
      n.getNodeToken().accept(this);
      n.getNodeToken1().accept(this);
      n.getNodeOptional().accept(this);
      n.getNodeToken2().accept(this);
      n.getNodeToken3().accept(this);
      n.getExpression().accept(this);
      n.getNodeToken4().accept(this);
      n.getStatement().accept(this);
      n.getNodeOptional1().accept(this);
   }

   /**
    * Expression before Statement, then the trailing optional, matching the order of the getters.
    */
   public void visit(WhileStatement1 n) {
      n.getNodeToken().accept(this);
      n.getNodeToken1().accept(this);
      n.getExpression().accept(this);
      n.getNodeToken2().accept(this);
      n.getStatement().accept(this);
      n.getNodeOptional().accept(this);
   }

   /**
    * Unlike WhileStatement1, the Statement and its optional are visited before the Expression, and
    * an EmptyStatement closes the node. An override that relies on seeing the Expression first
    * must reorder these calls itself.
    */
   public void visit(WhileStatement2 n) {
      n.getNodeToken().accept(this);
      n.getStatement().accept(this);
      n.getNodeOptional().accept(this);
      n.getNodeToken1().accept(this);
      n.getNodeToken2().accept(this);
      n.getExpression().accept(this);
      n.getNodeToken3().accept(this);
      n.getEmptyStatement().accept(this);
   }

   /**
    * The Expression is visited after two tokens, and the optional list between the third and fifth
    * token holds the body. An empty list still visits all five tokens.
    */
   public void visit(SwitchStatement n) {
      n.getNodeToken().accept(this);
      n.getNodeToken1().accept(this);
      n.getExpression().accept(this);
      n.getNodeToken2().accept(this);
      n.getNodeToken3().accept(this);
      n.getNodeListOptional().accept(this);
      n.getNodeToken4().accept(this);
   }

   public void visit(SwitchLabel n) {
      n.getNodeChoice().accept(this);
   }

   /**
    * A token followed by an EmptyStatement; ContinueStatement and ExitStatement below follow the
    * same two-step pattern.
    */
   public void visit(BreakStatement n) {
      n.getNodeToken().accept(this);
      n.getEmptyStatement().accept(this);
   }

   /**
    * The Expression is always visited here, followed by the optional list, which adds nothing when
    * absent.
    */
   public void visit(ReturnStatement n) {
      n.getNodeToken().accept(this);
      n.getExpression().accept(this);
      n.getNodeListOptional().accept(this);
   }

   public void visit(ContinueStatement n) {
      n.getNodeToken().accept(this);
      n.getEmptyStatement().accept(this);
   }

   public void visit(ExitStatement n) {
      n.getNodeToken().accept(this);
      n.getEmptyStatement().accept(this);
   }

   public void visit(StatementExpression n) {
      n.getNodeChoice().accept(this);
   }

   /**
    * Left side, operator, then right side, so an override sees the target PrimaryExpression before
    * the assigned Expression.
    */
   public void visit(Assignment n) {
      n.getPrimaryExpression().accept(this);
      n.getAssignmentOperator().accept(this);
      n.getExpression().accept(this);
   }

   /**
    * The operator token is visited before its operand; PreDecrementExpression below has the same
    * order.
    */
   public void visit(PreIncrementExpression n) {
      n.getNodeToken().accept(this);
      n.getPrimaryExpression().accept(this);
   }

   public void visit(PreDecrementExpression n) {
      n.getNodeToken().accept(this);
      n.getPrimaryExpression().accept(this);
   }

   /**
    * The prefix is visited first, then any suffixes in the optional list in order.
    */
   public void visit(PrimaryExpression n) {
      n.getPrimaryPrefix().accept(this);
      n.getNodeListOptional().accept(this);
   }

   public void visit(PrimaryPrefix n) {
      n.getNodeChoice().accept(this);
   }

   /**
    * Optional parts surround the token: first optional, token, second optional.
    */
   public void visit(PrimaryVariable n) {
      n.getNodeOptional().accept(this);
      n.getNodeToken().accept(this);
      n.getNodeOptional1().accept(this);
   }

   /**
    * Reads the public scriptType field directly instead of a getter; the two optionals after it
    * are each skipped when absent.
    */
   public void visit(AllocationExpression n) {
      n.getNodeToken().accept(this);
      n.scriptType.accept(this);
      n.getNodeOptional().accept(this);
      n.getNodeOptional1().accept(this);
   }

   /**
    * The token is followed by an optional list, which adds no visits when empty.
    */
   public void visit(ScriptType n) {
      n.getNodeToken().accept(this);
      n.getNodeListOptional().accept(this);
   }

   public void visit(ArrayDimensions n) {
      n.getNodeChoice().accept(this);
   }

   /**
    * The optional list is framed by two tokens, so an empty initializer visits only those tokens.
    */
   public void visit(ArrayInitializer n) {
      n.getNodeToken().accept(this);
      n.getNodeListOptional().accept(this);
      n.getNodeToken1().accept(this);
   }

   public void visit(VariableInitializer n) {
      n.getNodeChoice().accept(this);
   }

   public void visit(PrimarySuffix n) {
      n.getNodeChoice().accept(this);
   }

   /**
    * Dispatches to the held alternative. IntegerLiteral, FloatLiteral, CharacterLiteral and
    * NullLiteral each end at a single token, while StringLiteral and BooleanLiteral go through
    * another choice.
    */
   public void visit(Literal n) {
      n.getNodeChoice().accept(this);
   }

   public void visit(IntegerLiteral n) {
      n.getNodeToken().accept(this);
   }

   public void visit(FloatLiteral n) {
      n.getNodeToken().accept(this);
   }

   public void visit(CharacterLiteral n) {
      n.getNodeToken().accept(this);
   }

   public void visit(StringLiteral n) {
      n.getNodeChoice().accept(this);
   }

   public void visit(BooleanLiteral n) {
      n.getNodeChoice().accept(this);
   }

   public void visit(NullLiteral n) {
      n.getNodeToken().accept(this);
   }

   public void visit(Arguments n) {
      n.getNodeChoice().accept(this);
   }

   /**
    * The argument list is one sequence, handled by visit(NodeSequence).
    */
   public void visit(ArgumentList n) {
      n.getNodeSequence().accept(this);
   }

   public void visit(AssignmentOperator n) {
      n.getNodeChoice().accept(this);
   }

   /**
    * The PrimaryExpression is visited before the optional part that follows it.
    */
   public void visit(PostfixExpression n) {
      n.getPrimaryExpression().accept(this);
      n.getNodeOptional().accept(this);
   }

   public void visit(Expression n) {
      n.getNodeChoice().accept(this);
   }

   /**
    * Starts the precedence chain: each binary level below visits the next level's node and then
    * its own optional list. A ConditionalExpression with every optional absent passes through ten
    * levels, from ConditionalOrExpression to MultiplicativeExpression, before reaching
    * UnaryExpression.
    */
   public void visit(ConditionalExpression n) {
      n.getConditionalOrExpression().accept(this);
      n.getNodeOptional().accept(this);
   }

   /**
    * The first operand is visited before the optional list, so any further entries are seen left
    * to right after it. The levels down to MultiplicativeExpression follow the same shape.
    */
   public void visit(ConditionalOrExpression n) {
      n.getConditionalAndExpression().accept(this);
      n.getNodeListOptional().accept(this);
   }

   public void visit(ConditionalAndExpression n) {
      n.getInclusiveOrExpression().accept(this);
      n.getNodeListOptional().accept(this);
   }

   public void visit(InclusiveOrExpression n) {
      n.getExclusiveOrExpression().accept(this);
      n.getNodeListOptional().accept(this);
   }

   public void visit(ExclusiveOrExpression n) {
      n.getAndExpression().accept(this);
      n.getNodeListOptional().accept(this);
   }

   public void visit(AndExpression n) {
      n.getEqualityExpression().accept(this);
      n.getNodeListOptional().accept(this);
   }

   public void visit(EqualityExpression n) {
      n.getRelationalExpression().accept(this);
      n.getNodeListOptional().accept(this);
   }

   public void visit(RelationalExpression n) {
      n.getShiftExpression().accept(this);
      n.getNodeListOptional().accept(this);
   }

   public void visit(ShiftExpression n) {
      n.getAdditiveExpression().accept(this);
      n.getNodeListOptional().accept(this);
   }

   public void visit(AdditiveExpression n) {
      n.getMultiplicativeExpression().accept(this);
      n.getNodeListOptional().accept(this);
   }

   /**
    * Last binary level: its first operand is a UnaryExpression, which ends the chain of fixed-type
    * children.
    */
   public void visit(MultiplicativeExpression n) {
      n.getUnaryExpression().accept(this);
      n.getNodeListOptional().accept(this);
   }

   /**
    * Dispatches to whichever alternative the choice holds, like UnaryExpressionNotPlusMinus below.
    */
   public void visit(UnaryExpression n) {
      n.getNodeChoice().accept(this);
   }

   public void visit(UnaryExpressionNotPlusMinus n) {
      n.getNodeChoice().accept(this);
   }

}
