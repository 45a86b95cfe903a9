/*
 * Walks a MiniScript syntax tree depth-first. Each ObjectVisitor method calls accept on every
 * child of its node in a fixed order, passing the same argument object down unchanged. The
 * container nodes (NodeList, NodeListOptional, NodeOptional and NodeSequence) step through or
 * unwrap their elements. Each grammar node forwards to its getters, so descent stops only at
 * NodeToken leaves, which do nothing. Every method except the NodeOptional one discards its
 * children's results and returns null. A subclass overrides only the node types it cares about and
 * inherits the plain descent for the rest.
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

/**
 * The class has no fields, so any state a walk needs must travel in argu. An override that does
 * not visit its node's children itself cuts off the descent below that node.
 */
public class ObjectDepthFirst implements ObjectVisitor
{

   @Override
   public Object visit(NodeList n, Object argu) {
      // Elements are cast to Node and accepted in enumeration order. An empty list never enters
      // the loop body and still yields null.
      Object _ret=null;
      int _count=0;
      for ( Enumeration e = n.elements(); e.hasMoreElements();
        _count++) 
      {
         ((Node)e.nextElement()).accept(this,argu);
      }
      return _ret;
   }

   @Override
   public Object visit(NodeListOptional n, Object argu) {
      // present() guards the enumeration. Both branches return null, so a caller cannot tell an
      // absent list from one that was walked.
      if ( n.present() ) {
         int _count=0;
         for ( Enumeration e = n.elements(); e.hasMoreElements();
           _count++) 
         {
            ((Node)e.nextElement()).accept(this,argu);
         }
         return null;
      } else
         return null;
   }

   @Override
   public Object visit(NodeOptional n, Object argu) {
      // Unlike the other container visits, this one hands back the wrapped node's result, so a
      // value returned by an overriding visit survives one optional wrapper. An absent child
      // yields null without any visit taking place.
      if ( n.present() )
         return n.getNode().accept(this,argu);
      else
         return null;
   }

   @Override
   public Object visit(NodeSequence n, Object argu) {
      // A sequence holds children of mixed types, so each is treated only as Node and visited in
      // stored order.
      Object _ret=null;
      int _count=0;
      for ( Enumeration e = n.elements(); e.hasMoreElements();
        _count++) 
      {
         ((Node)e.nextElement()).accept(this,argu);
      }
      return _ret;
   }

   /**
    * Tokens are the leaves of the walk and have no children to reach. An override that collects or
    * prints source text needs to replace only this method.
    */
   @Override
   public Object visit(NodeToken n, Object argu) { return null; }

   @Override
   public Object visit(MiniScript n, Object argu) {
      Object _ret=null;
      // The root's only child is an optional list, so an empty script visits nothing below it.
      n.getNodeListOptional().accept(this,argu);
      return _ret;
   }

   @Override
   public Object visit(Statement n, Object argu) {
      Object _ret=null;
      // The choice child dispatches to whichever alternative the node holds, so this method needs
      // no test on the kind of statement.
      n.getNodeChoice().accept(this,argu);
      return _ret;
   }

   @Override
   public Object visit(Function n, Object argu) {
      Object _ret=null;
      // Eight children are visited in getter order: three tokens, an optional part, two tokens,
      // the optional list and a final token. Reordering these calls changes the order in which an
      // override meets the tokens.
      n.getNodeToken().accept(this,argu);
      n.getNodeToken1().accept(this,argu);
      n.getNodeToken2().accept(this,argu);
      n.getNodeOptional().accept(this,argu);
      n.getNodeToken3().accept(this,argu);
      n.getNodeToken4().accept(this,argu);
      n.getNodeListOptional().accept(this,argu);
      n.getNodeToken5().accept(this,argu);
      return _ret;
   }

   @Override
   public Object visit(Block n, Object argu) {
      Object _ret=null;
      // An empty inner list still leaves both surrounding tokens visited.
      n.getNodeToken().accept(this,argu);
      n.getNodeListOptional().accept(this,argu);
      n.getNodeToken1().accept(this,argu);
      return _ret;
   }

   @Override
   public Object visit(VariableDeclarator n, Object argu) {
      Object _ret=null;
      // When the optional third child is absent, only the two tokens are visited.
      n.getNodeToken().accept(this,argu);
      n.getNodeToken1().accept(this,argu);
      n.getNodeOptional().accept(this,argu);
      return _ret;
   }

   @Override
   public Object visit(EmptyStatement n, Object argu) {
      Object _ret=null;
      n.getNodeToken().accept(this,argu);
      return _ret;
   }

   @Override
   public Object visit(IfStatement n, Object argu) {
      Object _ret=null;
      // The Expression is visited before the Statement, and each of the two trailing optionals is
      // visited only when present.
      n.getNodeToken().accept(this,argu);
      n.getNodeToken1().accept(this,argu);
      n.getExpression().accept(this,argu);
      n.getNodeToken2().accept(this,argu);
      n.getStatement().accept(this,argu);
      n.getNodeOptional().accept(this,argu);
      n.getNodeOptional1().accept(this,argu);
      return _ret;
   }

   @Override
   public Object visit(ForStatement n, Object argu) {
      Object _ret=null;
      // The Expression child sits between the two EmptyStatement children, after the first
      // optional and before the second. EmptyStatement is visited like any other node, so it
      // reaches its own token. The body Statement comes last, followed by a third optional.
      n.getNodeToken().accept(this,argu);
      n.getNodeToken1().accept(this,argu);
      n.getNodeOptional().accept(this,argu);
      n.getEmptyStatement().accept(this,argu);
      n.getExpression().accept(this,argu);
      n.getEmptyStatement1().accept(this,argu);
      n.getNodeOptional1().accept(this,argu);
      n.getNodeToken2().accept(this,argu);
      n.getStatement().accept(this,argu);
      n.getNodeOptional2().accept(this,argu);
      return _ret;
   }

   @Override
   public Object visit(ForInit n, Object argu) {
      // With an empty list, only the choice child is visited.
      Object _ret=null;
      n.getNodeChoice().accept(this,argu);
      n.getNodeListOptional().accept(this,argu);
      return _ret;
   }

   @Override
   public Object visit(ForEachStatement n, Object argu) {
      Object _ret=null;
      // The Expression child comes after four tokens and one optional, and is visited before the
      // Statement. Each optional is skipped when absent.
      n.getNodeToken().accept(this,argu);
      n.getNodeToken1().accept(this,argu);
      n.getNodeOptional().accept(this,argu);
      n.getNodeToken2().accept(this,argu);
      n.getNodeToken3().accept(this,argu);
      n.getExpression().accept(this,argu);
      n.getNodeToken4().accept(this,argu);
      n.getStatement().accept(this,argu);
      n.getNodeOptional1().accept(this,argu);
      return _ret;
   }

   @Override
   public Object visit(WhileStatement1 n, Object argu) {
      Object _ret=null;
      // The Expression is visited before the Statement, with a trailing optional last.
      n.getNodeToken().accept(this,argu);
      n.getNodeToken1().accept(this,argu);
      n.getExpression().accept(this,argu);
      n.getNodeToken2().accept(this,argu);
      n.getStatement().accept(this,argu);
      n.getNodeOptional().accept(this,argu);
      return _ret;
   }

   @Override
   public Object visit(WhileStatement2 n, Object argu) {
      Object _ret=null;
      // Unlike WhileStatement1, the Statement child and its optional are visited before the
      // Expression, and the node ends with an EmptyStatement. An override that needs the
      // expression first must make these calls in its own order.
      n.getNodeToken().accept(this,argu);
      n.getStatement().accept(this,argu);
      n.getNodeOptional().accept(this,argu);
      n.getNodeToken1().accept(this,argu);
      n.getNodeToken2().accept(this,argu);
      n.getExpression().accept(this,argu);
      n.getNodeToken3().accept(this,argu);
      n.getEmptyStatement().accept(this,argu);
      return _ret;
   }

   @Override
   public Object visit(SwitchStatement n, Object argu) {
      Object _ret=null;
      // The Expression lies between the second and third tokens, and the optional list lies
      // between two more tokens. If the list is empty, only the tokens and the expression are
      // visited.
      n.getNodeToken().accept(this,argu);
      n.getNodeToken1().accept(this,argu);
      n.getExpression().accept(this,argu);
      n.getNodeToken2().accept(this,argu);
      n.getNodeToken3().accept(this,argu);
      n.getNodeListOptional().accept(this,argu);
      n.getNodeToken4().accept(this,argu);
      return _ret;
   }

   @Override
   public Object visit(SwitchLabel n, Object argu) {
      Object _ret=null;
      // The choice resolves to one concrete alternative, and only that alternative is visited.
      n.getNodeChoice().accept(this,argu);
      return _ret;
   }

   @Override
   public Object visit(BreakStatement n, Object argu) {
      Object _ret=null;
      // Keyword token first, then an EmptyStatement child. The continue and exit visits below have
      // this same two-step shape.
      n.getNodeToken().accept(this,argu);
      n.getEmptyStatement().accept(this,argu);
      return _ret;
   }

   @Override
   public Object visit(ReturnStatement n, Object argu) {
      Object _ret=null;
      // The Expression is accepted directly rather than through an optional, and is visited before
      // the optional list of further children.
      n.getNodeToken().accept(this,argu);
      n.getExpression().accept(this,argu);
      n.getNodeListOptional().accept(this,argu);
      return _ret;
   }

   @Override
   public Object visit(ContinueStatement n, Object argu) {
      Object _ret=null;
      n.getNodeToken().accept(this,argu);
      n.getEmptyStatement().accept(this,argu);
      return _ret;
   }

   @Override
   public Object visit(ExitStatement n, Object argu) {
      Object _ret=null;
      n.getNodeToken().accept(this,argu);
      n.getEmptyStatement().accept(this,argu);
      return _ret;
   }

   @Override
   public Object visit(StatementExpression n, Object argu) {
      Object _ret=null;
      n.getNodeChoice().accept(this,argu);
      return _ret;
   }

   @Override
   public Object visit(Assignment n, Object argu) {
      Object _ret=null;
      // The left-hand PrimaryExpression is visited first, then the operator node, then the
      // right-hand Expression.
      n.getPrimaryExpression().accept(this,argu);
      n.getAssignmentOperator().accept(this,argu);
      n.getExpression().accept(this,argu);
      return _ret;
   }

   @Override
   public Object visit(PreIncrementExpression n, Object argu) {
      Object _ret=null;
      // The operator token is visited before the operand PrimaryExpression.
      n.getNodeToken().accept(this,argu);
      n.getPrimaryExpression().accept(this,argu);
      return _ret;
   }

   @Override
   public Object visit(PreDecrementExpression n, Object argu) {
      Object _ret=null;
      // Same shape as the pre-increment visit: operator token first, then operand.
      n.getNodeToken().accept(this,argu);
      n.getPrimaryExpression().accept(this,argu);
      return _ret;
   }

   @Override
   public Object visit(PrimaryExpression n, Object argu) {
      Object _ret=null;
      // The prefix is visited first, then each entry of the optional list in order, so a chain of
      // suffixes is walked left to right.
      n.getPrimaryPrefix().accept(this,argu);
      n.getNodeListOptional().accept(this,argu);
      return _ret;
   }

   @Override
   public Object visit(PrimaryPrefix n, Object argu) {
      Object _ret=null;
      n.getNodeChoice().accept(this,argu);
      return _ret;
   }

    @Override
    public Object visit(PrimaryVariable n, Object argu) {
        Object _ret = null;
        // The token sits between two optionals. When both are absent, only the token is visited.
        n.getNodeOptional().accept(this, argu);
        n.getNodeToken().accept(this, argu);
        n.getNodeOptional1().accept(this, argu);
        return _ret;
    }
    
   @Override
   public Object visit(AllocationExpression n, Object argu) {
      Object _ret=null;
      n.getNodeToken().accept(this,argu);
      // ScriptType is read from the scriptType field rather than through a getter. It is still
      // visited between the leading token and the two optionals.
      n.scriptType.accept(this,argu);
      n.getNodeOptional().accept(this,argu);
      n.getNodeOptional1().accept(this,argu);
      return _ret;
   }

   @Override
   public Object visit(ScriptType n, Object argu) {
      Object _ret=null;
      // A type is one token followed by an optional list. With no list entries, only the token is
      // visited.
      n.getNodeToken().accept(this,argu);
      n.getNodeListOptional().accept(this,argu);
      return _ret;
   }

   @Override
   public Object visit(ArrayDimensions n, Object argu) {
      Object _ret=null;
      // Descends into whichever alternative the choice holds.
      n.getNodeChoice().accept(this,argu);
      return _ret;
   }
   
   @Override
   public Object visit(ArrayInitializer n, Object argu) {
      Object _ret=null;
      // The optional list lies between an opening and a closing token. An empty initializer visits
      // only those two tokens.
      n.getNodeToken().accept(this,argu);
      n.getNodeListOptional().accept(this,argu);
      n.getNodeToken1().accept(this,argu);
      return _ret;
   }
   
   @Override
   public Object visit(VariableInitializer n, Object argu) {
      Object _ret=null;
      // The choice picks the alternative to visit.
      n.getNodeChoice().accept(this,argu);
      return _ret;
   }
   
   @Override
   public Object visit(PrimarySuffix n, Object argu) {
      Object _ret=null;
      // Each suffix is a choice, and only the chosen alternative is walked.
      n.getNodeChoice().accept(this,argu);
      return _ret;
   }

   @Override
   public Object visit(Literal n, Object argu) {
      Object _ret=null;
      // A literal is a choice among the literal node types below, and only the chosen one is
      // visited.
      n.getNodeChoice().accept(this,argu);
      return _ret;
   }
    
   @Override
   public Object visit(IntegerLiteral n, Object argu) {
      Object _ret=null;
      // Integer, float, character and null literals each hold one token and stop there.
      n.getNodeToken().accept(this,argu);
      return _ret;
   }

   @Override
   public Object visit(FloatLiteral n, Object argu) {
      Object _ret=null;
      // Visits the single token and returns.
      n.getNodeToken().accept(this,argu);
      return _ret;
   }

   @Override
   public Object visit(CharacterLiteral n, Object argu) {
      Object _ret=null;
      // Visits the single token and returns.
      n.getNodeToken().accept(this,argu);
      return _ret;
   }

    @Override
    public Object visit(StringLiteral n, Object argu) {
        Object _ret = null;
        // Unlike the other literals, a string literal holds a choice rather than a token, so it
        // takes one more dispatch to reach a token.
        n.getNodeChoice().accept(this, argu);
        return _ret;
    }
    
   @Override
   public Object visit(BooleanLiteral n, Object argu) {
      Object _ret=null;
      // The choice holds the boolean alternative, which ends at a token.
      n.getNodeChoice().accept(this,argu);
      return _ret;
   }

   @Override
   public Object visit(NullLiteral n, Object argu) {
      Object _ret=null;
      // Visits the single token and returns.
      n.getNodeToken().accept(this,argu);
      return _ret;
   }

   @Override
   public Object visit(Arguments n, Object argu) {
      Object _ret=null;
      // The choice selects which form of argument part is visited.
      n.getNodeChoice().accept(this,argu);
      return _ret;
   }

   @Override
   public Object visit(ArgumentList n, Object argu) {
      Object _ret=null;
      // Delegates to the NodeSequence visit, which walks the sequence's elements in stored order.
      n.getNodeSequence().accept(this,argu);
      return _ret;
   }

   @Override
   public Object visit(AssignmentOperator n, Object argu) {
      Object _ret=null;
      // The operator is a choice, so only the chosen operator alternative is visited.
      n.getNodeChoice().accept(this,argu);
      return _ret;
   }

   @Override
   public Object visit(PostfixExpression n, Object argu) {
      Object _ret=null;
      // The operand is visited first, then the optional part after it, if present.
      n.getPrimaryExpression().accept(this,argu);
      n.getNodeOptional().accept(this,argu);
      return _ret;
   }

   @Override
   public Object visit(Expression n, Object argu) {
      Object _ret=null;
      // The choice selects the alternative that was parsed.
      n.getNodeChoice().accept(this,argu);
      return _ret;
   }

   @Override
   public Object visit(ConditionalExpression n, Object argu) {
      Object _ret=null;
      // When the optional part is absent, this reduces to visiting the ConditionalOrExpression
      // alone.
      n.getConditionalOrExpression().accept(this,argu);
      n.getNodeOptional().accept(this,argu);
      return _ret;
   }

   @Override
   public Object visit(ConditionalOrExpression n, Object argu) {
      Object _ret=null;
      // This visit and the eight below share one shape: visit the next level's node, then the
      // optional list of remaining parts. An operand with no operators still passes once through
      // every level, from ConditionalOrExpression down to UnaryExpression, because each level
      // visits its first child even when its list is empty.
      n.getConditionalAndExpression().accept(this,argu);
      n.getNodeListOptional().accept(this,argu);
      return _ret;
   }

   @Override
   public Object visit(ConditionalAndExpression n, Object argu) {
      Object _ret=null;
      // Same shape: InclusiveOrExpression first, then the optional list.
      n.getInclusiveOrExpression().accept(this,argu);
      n.getNodeListOptional().accept(this,argu);
      return _ret;
   }

   @Override
   public Object visit(InclusiveOrExpression n, Object argu) {
      Object _ret=null;
      // Same shape: ExclusiveOrExpression first, then the optional list.
      n.getExclusiveOrExpression().accept(this,argu);
      n.getNodeListOptional().accept(this,argu);
      return _ret;
   }

   @Override
   public Object visit(ExclusiveOrExpression n, Object argu) {
      Object _ret=null;
      // Same shape: AndExpression first, then the optional list.
      n.getAndExpression().accept(this,argu);
      n.getNodeListOptional().accept(this,argu);
      return _ret;
   }

   @Override
   public Object visit(AndExpression n, Object argu) {
      Object _ret=null;
      // Same shape: EqualityExpression first, then the optional list.
      n.getEqualityExpression().accept(this,argu);
      n.getNodeListOptional().accept(this,argu);
      return _ret;
   }

   @Override
   public Object visit(EqualityExpression n, Object argu) {
      Object _ret=null;
      // Same shape: RelationalExpression first, then the optional list.
      n.getRelationalExpression().accept(this,argu);
      n.getNodeListOptional().accept(this,argu);
      return _ret;
   }

   @Override
   public Object visit(RelationalExpression n, Object argu) {
      Object _ret=null;
      // Same shape: ShiftExpression first, then the optional list.
      n.getShiftExpression().accept(this,argu);
      n.getNodeListOptional().accept(this,argu);
      return _ret;
   }

   @Override
   public Object visit(ShiftExpression n, Object argu) {
      Object _ret=null;
      // Same shape: AdditiveExpression first, then the optional list.
      n.getAdditiveExpression().accept(this,argu);
      n.getNodeListOptional().accept(this,argu);
      return _ret;
   }

   @Override
   public Object visit(AdditiveExpression n, Object argu) {
      Object _ret=null;
      // Same shape: MultiplicativeExpression first, then the optional list.
      n.getMultiplicativeExpression().accept(this,argu);
      n.getNodeListOptional().accept(this,argu);
      return _ret;
   }

   @Override
   public Object visit(MultiplicativeExpression n, Object argu) {
      Object _ret=null;
      // The last level of the chain: UnaryExpression first, then the optional list of remaining
      // parts.
      n.getUnaryExpression().accept(this,argu);
      n.getNodeListOptional().accept(this,argu);
      return _ret;
   }

   @Override
   public Object visit(UnaryExpression n, Object argu) {
      Object _ret=null;
      // The choice selects which unary alternative is walked.
      n.getNodeChoice().accept(this,argu);
      return _ret;
   }

   @Override
   public Object visit(UnaryExpressionNotPlusMinus n, Object argu) {
      Object _ret=null;
      // The choice selects which alternative is walked, and each path below ends at tokens.
      n.getNodeChoice().accept(this,argu);
      return _ret;
   }

}
