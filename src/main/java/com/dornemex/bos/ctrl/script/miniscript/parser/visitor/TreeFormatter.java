package com.dornemex.bos.ctrl.script.miniscript.parser.visitor;

import com.dornemex.bos.ctrl.script.miniscript.parser.syntaxtree.AdditiveExpression;
import com.dornemex.bos.ctrl.script.miniscript.parser.syntaxtree.AndExpression;
import com.dornemex.bos.ctrl.script.miniscript.parser.syntaxtree.ArgumentList;
import com.dornemex.bos.ctrl.script.miniscript.parser.syntaxtree.Arguments;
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
import com.dornemex.bos.ctrl.script.miniscript.parser.syntaxtree.NodeListInterface;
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
import com.dornemex.bos.ctrl.script.miniscript.parser.syntaxtree.ShiftExpression;
import com.dornemex.bos.ctrl.script.miniscript.parser.syntaxtree.Statement;
import com.dornemex.bos.ctrl.script.miniscript.parser.syntaxtree.StatementExpression;
import com.dornemex.bos.ctrl.script.miniscript.parser.syntaxtree.StringLiteral;
import com.dornemex.bos.ctrl.script.miniscript.parser.syntaxtree.SwitchLabel;
import com.dornemex.bos.ctrl.script.miniscript.parser.syntaxtree.SwitchStatement;
import com.dornemex.bos.ctrl.script.miniscript.parser.syntaxtree.UnaryExpression;
import com.dornemex.bos.ctrl.script.miniscript.parser.syntaxtree.UnaryExpressionNotPlusMinus;
import com.dornemex.bos.ctrl.script.miniscript.parser.syntaxtree.VariableDeclarator;
import com.dornemex.bos.ctrl.script.miniscript.parser.syntaxtree.WhileStatement1;
import com.dornemex.bos.ctrl.script.miniscript.parser.syntaxtree.WhileStatement2;

import java.util.Enumeration;
import java.util.Vector;

/** 
 * Implements code formatting algorithm.  Takes the contents of the
 * passed-in syntax tree, and rebuilds the appropriate token fields
 * with correct position and special token marker values.
 */

public class TreeFormatter extends DepthFirstVisitor {

   /**
    * Queue that holds the commands between token visits in the syntax tree.
    */
   private Vector cmdQueue = new Vector();

   /**
    * Whether or not to wrap lines too long for the screen.
    */
   private boolean lineWrap;

   /**
    * The width to wrap lines according to, if the above is true.
    */
   private int wrapWidth;

   /**
    * The number of spaces to indent for each indent level.
    */
   private int indentAmt;

   /**
    * The current line position of the output file.
    */
   private int curLine = 1;

   /**
    * The current column position of the output file.
    */
   private int curColumn = 1;

   /**
    * The current indent level of the output file.
    */
   private int curIndent = 0;


   /**
    * The default constructor.  Sets the default wrap width to 0, which
    * means the lines won't be wrapped.  Sets the indent amount to 3.
    */
   public TreeFormatter()
   {
      // Indent of 3 spaces per level and no line wrapping.
      this(3,0);
   }

   /**
    * The second constructor.  Allows customization of the wrap width
    * and the indent amount.
    *
    * @param indentAmt The number of spaces to indent per level.
    * @param wrapWidth The width to use before wrapping lines.  If 0,
    *         then don't wrap lines.
    */
   public TreeFormatter(int indentAmt, int wrapWidth)
   {
      this.indentAmt = indentAmt;
      this.wrapWidth = wrapWidth;

      // A wrap width of 0 or less turns wrapping off entirely; placeToken then never moves a token
      // to a new line.
      if(wrapWidth>0)
         lineWrap = true;
      else
         lineWrap = false;
   }

   /**
    * Takes a node list and formats its contents.
    *
    * @param n The <code>NodeListInterface</code> object to format.
    */
   protected void processList(NodeListInterface n)
   {
      // No command is queued between elements, so they are positioned only by their own tokens and
      // any commands their visits add.
      processList(n, null);
   }

   /**
    * Takes a node list, adds the given command for all inter-element tokens,
    * and formats its contents.
    *
    * @param n The <code>NodeListInterface</code> object to format.
    * @param cmd The command to queue between elements, or null for none.
    */
   protected void processList(NodeListInterface n, FormatCommand cmd)
   {
      // The command is queued only between elements, never after the last: a list of 3 elements
      // gets 2 commands, and an empty list gets none.
      Enumeration e = n.elements();

      while(e.hasMoreElements())
      {
         ((Node)e.nextElement()).accept(this);
         if(cmd != null && e.hasMoreElements())
            cmdQueue.addElement(cmd);
      }
   }

   /**
    * Creates a force command object with one command.
    *
    * @return A FormatCommand object of type FORCE, with one command.
    */
   protected FormatCommand force()
   {
      return force(1);
   }

   /**
    * Creates a force command object.
    *
    * @param i The number of commands.
    * @return A FormatCommand object of type FORCE.
    */
   protected FormatCommand force(int i)
   {
      // Code 0 is read as a force in visit(NodeToken); i newlines are added to the current line.
      return new FormatCommand(0,i);
   }

   /**
    * Creates an indent command object with one command.
    *
    * @return A FormatCommand object of type INDENT, with one command.
    */
   protected FormatCommand indent()
   {
      return indent(1);
   }

   /**
    * Creates an indent command object.
    *
    * @param i The number of commands.
    * @return A FormatCommand object of type INDENT.
    */
   protected FormatCommand indent(int i)
   {
      // Code 1 is read as an indent; the level rises by indentAmt times i spaces.
      return new FormatCommand(1,i);
   }

   /**
    * Creates an outdent command object with one command.
    *
    * @return A FormatCommand object of type OUTDENT, with one command.
    */
   protected FormatCommand outdent()
   {
      return outdent(1);
   }
   /**
    * Creates an outdent command object.
    *
    * @param i The number of commands.
    * @return A FormatCommand object of type OUTDENT.
    */
   protected FormatCommand outdent(int i)
   {
      // Code 2 is read as an outdent; the level drops by indentAmt times i spaces.
      return new FormatCommand(2,i);
   }

   /**
    * Creates a space command object with one command.
    *
    * @return A FormatCommand object of type SPACE, with one command.
    */
   protected FormatCommand space()
   {
      return space(1);
   }

   /**
    * Creates a space command object.
    *
    * @param i The number of commands.
    * @return A FormatCommand object of type SPACE.
    */
   protected FormatCommand space(int i)
   {
      // Code 3 is read as a space; the column advances by i.
      return new FormatCommand(3,i);
   }

   /**
    * Adds a command to the command queue.
    *
    * @param cmd The FormatCommand to add.
    */
   protected void add(FormatCommand cmd)
   {
      // The command takes effect only when the next token is visited, and only once.
      cmdQueue.addElement(cmd);
   }

   /**
    * Formats a token object according to the current commands in the queue.
    *
    * @param n The <code>NodeToken</code> object to format.
    */
   public void visit(NodeToken n)
   {
      // Queued commands are applied strictly in queue order before this token is placed. A force
      // resets the column using the indent level at that moment, so an indent must be queued
      // before the force to affect the token that follows it.
      Enumeration e = cmdQueue.elements();

      while(e.hasMoreElements())
      {
         FormatCommand cmd = (FormatCommand)e.nextElement();

         switch(cmd.getCommand())
         {
            // Command codes are 0 force, 1 indent, 2 outdent and 3 space, matching the factory
            // methods below; any other code stops formatting with a TreeFormatterException.
            case 0:
               // 'force' commands force out a given number of newlines
               curLine += cmd.getNumCommands();
               // The new column comes from the current indent: with curIndent 6 the token starts
               // at column 7.
               curColumn = curIndent+1;
               break;
            case 1:
               // 'indent' commands increase the indent level a given
               //  number of times
               curIndent += indentAmt * cmd.getNumCommands();
               break;
            // The outdent is applied only while curIndent is at least one step, so a single
            // outdent at level 0 leaves the indent at 0.
            case 2:
               // 'outdent' commands decrease the indent level a given
               //  number of times, if the indent isn't 'squelched'
               if(curIndent>=indentAmt)
                  curIndent -= indentAmt * cmd.getNumCommands();
               break;
            case 3:
               // 'space' commands add the given number of spaces on the
               //  current line
               curColumn+=cmd.getNumCommands();
               break;
            default:
               throw new TreeFormatterException("Invalid value in command queue.");
         }
      }

      // The queue is emptied after every token, so commands only ever affect the next token
      // visited. Commands queued after the last token of the tree are never applied.
      cmdQueue.removeAllElements();

      // Check to see if this token has any special tokens
      if(n.numSpecials()>0)
      {
         // If so, add the correct number of lines and indenting to
         // curColumn and curLine
         Enumeration e1 = n.getSpecialTokens().elements();

         // Each special token is placed at the current column, and the next one starts on the line
         // after it ends. The column is not reset between them, so all of them start at the column
         // left by the previous real token or command.
         while(e1.hasMoreElements())
         {
            NodeToken special = (NodeToken)e1.nextElement();

            placeToken(special, curLine, curColumn);
            curLine = special.getEndLine()+1;
         }
      }

      // Now place the token itself
      placeToken(n, curLine, curColumn);
      // The next token continues from where this one ends, on the same line unless a force command
      // is queued.
      curLine = n.getEndLine();
      curColumn = n.getEndColumn();
   }

   /**
    * Calculates the starting and ending values of <code>n</code>
    * based on line <code>line</code> and column <code>column</code>.
    * <code>n</code> is modified when the method exits.
    *
    * @param n The NodeToken object to calculate starting and ending values for.
    * @param line The starting line of the object.
    * @param column The starting column of the object.
    */
   private void placeToken(NodeToken n, int line, int column)
   {
      // Get the length of the token image
      int length = n.getTokenImage().length();

      // If we are wrapping lines and the token won't fit
      // on the current line, wrap it
      if(   lineWrap
         && (n.getTokenImage().indexOf('\n')==-1)
         && ((column + length) > wrapWidth))
      {
         // Only the local line and column move here; curLine is updated by the caller from the
         // token's end line, so the wrap carries forward through setEndLine.
         line++;
         column = curIndent + indentAmt + 1;
         n.setBeginColumn(column);
      }
      else
         n.setBeginColumn(column);

      // Set the begin line
      n.setBeginLine(line);

      // Now go through the token image looking for newlines.
      // increment our line and set column for them and
      // increase our line and column values for everything else
      for(int i=0;i<length;i++)
      {
         // A newline as the last character does not start a new line, so a single-line comment
         // image like "x\n" ends on its begin line with the column advanced past the newline. Only
         // an interior newline resets the column to 1.
         if(n.getTokenImage().charAt(i)=='\n' && i<(length-1))
         {
            line++;
            column=1;
         }
         else column++;
      }

      // The end column is one past the last character: "abc" placed at column 5 ends at column 8.
      // The next token starts exactly there unless a space command moves it.
      n.setEndLine(line);
      n.setEndColumn(column);
   }

   /**
    * {@inheritDoc}
    */
   public void visit(MiniScript n)
   {
      // Positions are assigned in the order tokens are visited, so every visit method below must
      // walk its children in source order. Optional parts that are absent are skipped so they
      // consume no queued commands.
      if(n.getNodeListOptional().present())
         processList(n.getNodeListOptional());
   }

   /**
    * {@inheritDoc}
    */
   public void visit(Statement n)
   {
      n.getNodeChoice().accept(this);
   }

   /**
    * {@inheritDoc}
    */
   public void visit(Function n) {
      // Tokens are visited in source order, with the optional part between the third and fourth
      // tokens, so the positions follow the text.
      n.getNodeToken().accept(this);
      n.getNodeToken1().accept(this);
      n.getNodeToken2().accept(this);
      if(n.getNodeOptional().present())
         n.getNodeOptional().accept(this);
      n.getNodeToken3().accept(this);
      n.getNodeToken4().accept(this);

      if(n.getNodeListOptional().present())
         processList(n.getNodeListOptional());

      // The closing token is placed after every listed statement, so it always follows the last
      // statement's position.
      n.getNodeToken5().accept(this);

   }

   /**
    * {@inheritDoc}
    */
   public void visit(Block n)
   {
      // The closing token is visited last, after any listed statements, so it takes whatever
      // commands those statements left queued.
      n.getNodeToken().accept(this);
      if(n.getNodeListOptional().present())
         processList(n.getNodeListOptional());
      n.getNodeToken1().accept(this);
   }

   /**
    * {@inheritDoc}
    */
   public void visit(VariableDeclarator n)
   {
      n.getNodeToken().accept(this);
      n.getNodeToken1().accept(this);
      if(n.getNodeOptional().present())
         n.getNodeOptional().accept(this);
   }

   /**
    * {@inheritDoc}
    */
   public void visit(EmptyStatement n)
   {
      n.getNodeToken().accept(this);
   }

   /**
    * {@inheritDoc}
    */
   public void visit(IfStatement n)
   {
      n.getNodeToken().accept(this);
      n.getNodeToken1().accept(this);
      n.getExpression().accept(this);
      n.getNodeToken2().accept(this);
      n.getStatement().accept(this);
      if(n.getNodeOptional().present())
         n.getNodeOptional().accept(this);
      if(n.getNodeOptional1().present())
         n.getNodeOptional1().accept(this);
   }

   /**
    * {@inheritDoc}
    */
   public void visit(ForStatement n)
   {
      n.getNodeToken().accept(this);
      n.getNodeToken1().accept(this);
      if(n.getNodeOptional().present())
         n.getNodeOptional().accept(this);
      // The two EmptyStatement nodes are visited in their source positions around the expression,
      // so their tokens sit between the init part, the condition and the update part.
      n.getEmptyStatement().accept(this);
      n.getExpression().accept(this);
      n.getEmptyStatement1().accept(this);
      if(n.getNodeOptional1().present())
         n.getNodeOptional1().accept(this);
      n.getNodeToken2().accept(this);
      n.getStatement().accept(this);
      if(n.getNodeOptional2().present())
         n.getNodeOptional2().accept(this);
   }

   /**
    * {@inheritDoc}
    */
   public void visit(ForInit n)
   {
      n.getNodeChoice().accept(this);
      if(n.getNodeListOptional().present())
         processList(n.getNodeListOptional());
   }

   /**
    * {@inheritDoc}
    */
   public void visit(ForEachStatement n)
   {
      n.getNodeToken().accept(this);
      n.getNodeToken1().accept(this);
      if(n.getNodeOptional().present())
         n.getNodeOptional().accept(this);
      n.getNodeToken2().accept(this);
      n.getNodeToken3().accept(this);
      n.getExpression().accept(this);
      n.getNodeToken4().accept(this);
      n.getStatement().accept(this);
      if(n.getNodeOptional1().present())
         n.getNodeOptional1().accept(this);
   }

   /**
    * {@inheritDoc}
    */
   public void visit(WhileStatement1 n)
   {
      n.getNodeToken().accept(this);
      n.getNodeToken1().accept(this);
      n.getExpression().accept(this);
      n.getNodeToken2().accept(this);
      n.getStatement().accept(this);
      if(n.getNodeOptional().present())
         n.getNodeOptional().accept(this);
   }

   /**
    * {@inheritDoc}
    */
   public void visit(WhileStatement2 n)
   {
      // The body is visited before the condition, matching the source order of this loop form, so
      // the condition tokens are placed after the body.
      n.getNodeToken().accept(this);
      n.getStatement().accept(this);
      if(n.getNodeOptional().present())
         n.getNodeOptional().accept(this);
      n.getNodeToken1().accept(this);
      n.getNodeToken2().accept(this);
      n.getExpression().accept(this);
      n.getNodeToken3().accept(this);
      n.getEmptyStatement().accept(this);
   }

   /**
    * {@inheritDoc}
    */
   public void visit(SwitchStatement n)
   {
      n.getNodeToken().accept(this);
      n.getNodeToken1().accept(this);
      n.getExpression().accept(this);
      n.getNodeToken2().accept(this);
      n.getNodeToken3().accept(this);
      if(n.getNodeListOptional().present())
         processList(n.getNodeListOptional());
      n.getNodeToken4().accept(this);
   }

   /**
    * {@inheritDoc}
    */
   public void visit(SwitchLabel n)
   {
      n.getNodeChoice().accept(this);
   }

   /**
    * {@inheritDoc}
    */
   public void visit(BreakStatement n)
   {
      n.getNodeToken().accept(this);
      n.getEmptyStatement().accept(this);
   }

   /**
    * {@inheritDoc}
    */
   public void visit(ReturnStatement n)
   {
      n.getNodeToken().accept(this);
      n.getExpression().accept(this);
      if(n.getNodeListOptional().present())
         processList(n.getNodeListOptional());
   }

   /**
    * {@inheritDoc}
    */
   public void visit(ContinueStatement n)
   {
      n.getNodeToken().accept(this);
      n.getEmptyStatement().accept(this);
   }

   /**
    * {@inheritDoc}
    */
   public void visit(ExitStatement n)
   {
      n.getNodeToken().accept(this);
      n.getEmptyStatement().accept(this);
   }

   /**
    * {@inheritDoc}
    */
   public void visit(StatementExpression n)
   {
      n.getNodeChoice().accept(this);
   }

   /**
    * {@inheritDoc}
    */
   public void visit(Assignment n)
   {
      n.getPrimaryExpression().accept(this);
      n.getAssignmentOperator().accept(this);
      n.getExpression().accept(this);
   }

   /**
    * {@inheritDoc}
    */
   public void visit(PreIncrementExpression n)
   {
      n.getNodeToken().accept(this);
      n.getPrimaryExpression().accept(this);
   }

   /**
    * {@inheritDoc}
    */
   public void visit(PreDecrementExpression n)
   {
      n.getNodeToken().accept(this);
      n.getPrimaryExpression().accept(this);
   }

   /**
    * {@inheritDoc}
    */
   public void visit(PrimaryExpression n)
   {
      n.getPrimaryPrefix().accept(this);
      if(n.getNodeListOptional().present())
         processList(n.getNodeListOptional());
   }

   /**
    * {@inheritDoc}
    */
   public void visit(PrimaryPrefix n)
   {
      n.getNodeChoice().accept(this);
   }

   /**
    * {@inheritDoc}
    */
   public void visit(PrimaryVariable n)
   {
      // The optional parts come before and after the token in the source, and are visited only
      // when present so their absence leaves the queue untouched.
      if(n.getNodeOptional().present())
         n.getNodeOptional().accept(this);
      n.getNodeToken().accept(this);
      if(n.getNodeOptional1().present())
         n.getNodeOptional1().accept(this);
   }


   /**
    * {@inheritDoc}
    */
   public void visit(PrimarySuffix n)
   {
      n.getNodeChoice().accept(this);
   }


   /**
    * {@inheritDoc}
    */
   public void visit(Literal n)
   {
      n.getNodeChoice().accept(this);
   }


   /**
    * {@inheritDoc}
    */
   public void visit(IntegerLiteral n)
   {
      n.getNodeToken().accept(this);
   }


   /**
    * {@inheritDoc}
    */
   public void visit(FloatLiteral n)
   {
      n.getNodeToken().accept(this);
   }


   /**
    * {@inheritDoc}
    */
    public void visit(CharacterLiteral n)
   {
      n.getNodeToken().accept(this);
   }

   /**
    * {@inheritDoc}
    */
   public void visit(StringLiteral n)
   {
      n.getNodeChoice().accept(this);
   }

   /**
    * {@inheritDoc}
    */
   public void visit(BooleanLiteral n)
   {
      n.getNodeChoice().accept(this);
   }

   /**
    * {@inheritDoc}
    */
   public void visit(NullLiteral n)
   {
      n.getNodeToken().accept(this);
   }

   /**
    * {@inheritDoc}
    */
   public void visit(Arguments n)
   {
      n.getNodeChoice().accept(this);
   }

   /**
    * {@inheritDoc}
    */
   public void visit(ArgumentList n)
   {
      n.getNodeSequence().accept(this);
   }

   /**
    * {@inheritDoc}
    */
   public void visit(AssignmentOperator n)
   {
      n.getNodeChoice().accept(this);
   }

   /**
    * {@inheritDoc}
    */
   public void visit(PostfixExpression n) {
      n.getPrimaryExpression().accept(this);
      if(n.getNodeOptional().present())
         n.getNodeOptional().accept(this);
   }


   /**
    * {@inheritDoc}
    */
   public void visit(Expression n)
   {
      n.getNodeChoice().accept(this);
   }


   /**
    * {@inheritDoc}
    */
   public void visit(ConditionalExpression n)
   {
      n.getConditionalOrExpression().accept(this);
      if(n.getNodeOptional().present())
         n.getNodeOptional().accept(this);
   }

   /**
    * {@inheritDoc}
    */
   public void visit(ConditionalOrExpression n)
   {
      n.getConditionalAndExpression().accept(this);
      if(n.getNodeListOptional().present())
         processList(n.getNodeListOptional());
   }

   /**
    * {@inheritDoc}
    */
   public void visit(ConditionalAndExpression n)
   {
      n.getInclusiveOrExpression().accept(this);
      if(n.getNodeListOptional().present())
         processList(n.getNodeListOptional());
   }

   /**
    * {@inheritDoc}
    */
   public void visit(InclusiveOrExpression n)
   {
      n.getExclusiveOrExpression().accept(this);
      if(n.getNodeListOptional().present())
         processList(n.getNodeListOptional());
   }

   /**
    * {@inheritDoc}
    */
   public void visit(ExclusiveOrExpression n)
   {
      n.getAndExpression().accept(this);
      if(n.getNodeListOptional().present())
         processList(n.getNodeListOptional());
   }

   /**
    * {@inheritDoc}
    */
   public void visit(AndExpression n)
   {
      n.getEqualityExpression().accept(this);
      if(n.getNodeListOptional().present())
         processList(n.getNodeListOptional());
   }

   /**
    * {@inheritDoc}
    */
   public void visit(EqualityExpression n)
   {
      n.getRelationalExpression().accept(this);
      if(n.getNodeListOptional().present())
         processList(n.getNodeListOptional());
   }

   /**
    * {@inheritDoc}
    */
   public void visit(RelationalExpression n)
   {
      n.getShiftExpression().accept(this);
      if(n.getNodeListOptional().present())
         processList(n.getNodeListOptional());
   }

   /**
    * {@inheritDoc}
    */
   public void visit(ShiftExpression n)
   {
      n.getAdditiveExpression().accept(this);
      if(n.getNodeListOptional().present())
         processList(n.getNodeListOptional());
   }

   /**
    * {@inheritDoc}
    */
   public void visit(AdditiveExpression n)
   {
      n.getMultiplicativeExpression().accept(this);
      if(n.getNodeListOptional().present())
         processList(n.getNodeListOptional());
   }

   /**
    * {@inheritDoc}
    */
   public void visit(MultiplicativeExpression n)
   {
      n.getUnaryExpression().accept(this);
      if(n.getNodeListOptional().present())
         processList(n.getNodeListOptional());
   }

   /**
    * {@inheritDoc}
    */
   public void visit(UnaryExpression n)
   {
      n.getNodeChoice().accept(this);
   }

   /**
    * {@inheritDoc}
    */
   public void visit(UnaryExpressionNotPlusMinus n)
   {
      n.getNodeChoice().accept(this);
   }

}
