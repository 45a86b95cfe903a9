package com.dornemex.bos.ctrl.script.miniscript.parser.visitor;

import com.dornemex.bos.ctrl.script.miniscript.parser.syntaxtree.NodeToken;

import java.io.OutputStream;
import java.io.PrintWriter;
import java.io.Writer;
import java.util.Enumeration;

/**
 * Prints the tokens of a syntax tree at their original line and column
 * positions, optionally including special tokens.
 */
public class TreeDumper extends DepthFirstVisitor
{
   protected PrintWriter out;
   /**
    * Positions are 1-based, matching token begin line and column.
    */
   private int curLine = 1;    // track the position
   private int curColumn = 1;  //   we're moving to
   private boolean startAtNextToken = false;
   private boolean printSpecials = true;
   

   /**
    * Create a TreeDumper that dumps the tree to
    * System.out
    */
   public TreeDumper() { out=new PrintWriter(System.out, true); }

   /**
    * Create a TreeDumper that dumps the tree to
    * the given writer or stream
    */
   public TreeDumper(Writer o) { out=new PrintWriter(o, true); }
   public TreeDumper(OutputStream o) { out=new PrintWriter(o, true); }

   public void flushWriter()
   {
      out.flush();
   }
   
   /**
    * controls whether the printer prints the special tokens
    * attached to each NodeToken
    */
   public void printSpecials(boolean b) 
   {
      printSpecials = b;
   }

   /**
    * tells the printer to reset the line and column track
    * variables when the next token is visited.
    */
   public void startAtNextToken()
   {
      startAtNextToken = true;
   }

   /**
    * flags the printer to reset the line and column tracking
    * variables.
    */
   public void resetPosition()
   {
      curColumn = curLine = 1;
   }

   /**
    * Override to dump tokens as they are, preserving whatever
    * details of non-essential whitespace and comments may be
    * present in an original source file.
    */
   @Override
   public void visit(NodeToken n) 
   {
      // A position of -1 marks a token with no location. It is printed where the output currently
      // is, but printToken still advances the tracking.
      if ((n.getBeginLine() == -1) || (n.getBeginColumn() == -1))
      {         
         // A token without position information is printed as is
         printToken(n.getTokenImage()); 
      }
      else
      {
         // Special tokens go through this same method before the token, so they are positioned
         // too.
         if (printSpecials && n.numSpecials() > 0) 
         {
            for (Enumeration e = n.getSpecialTokens().elements();
              e.hasMoreElements();) 
            {
               visit((NodeToken)e.nextElement());
            }
         }
         if (startAtNextToken)
         {
            // Rebases tracking onto this token's line, so no blank lines are emitted to reach it.
            curLine = n.getBeginLine();
            curColumn = 1;
            startAtNextToken = false;
            if (n.getBeginColumn() < curColumn)
            {
               out.println();              
            }
         }

         // Tokens must arrive in nondecreasing line and column order, and moving backwards throws.
         // Between trees with unrelated positions, call resetPosition or startAtNextToken.
         if (n.getBeginLine() < curLine)
         {
            throw new IllegalStateException(
              "at token \""+n.getTokenImage ()+"\", "+
              "n.getBeginLine() = "+
              Integer.toString(n.getBeginLine())+", "+
              "curLine = "+Integer.toString(curLine));    
         }

         if ((n.getBeginLine() == curLine) &&
           (n.getBeginColumn() < curColumn))
         {
            throw new IllegalStateException(
              "at token \""+n.getTokenImage ()+"\", "+
              "n.getBeginColumn() = "+
              Integer.toString(n.getBeginColumn())+", "+
              "curColumn = "+Integer.toString(curColumn));    
         }

         if (curLine < n.getBeginLine()) 
         {
            // Moving to a later line restarts the column count at 1.
            curColumn = 1;
            while (curLine < n.getBeginLine()) 
            {
               out.println();
               curLine++;
            }
         }
         
         while (curColumn < n.getBeginColumn())
         {
            out.print(" ");
            curColumn++;
         }
         
         printToken(n.getTokenImage()); 
      }
   }

   /**
    * Keeps curLine and curColumn matching what was written. Example: "ab\nc" printed from line 3,
    * column 5 leaves line 4, column 2.
    */
   private void printToken(String s) 
   {
      for (int i=0; i<s.length(); i++) 
      {
         if (s.charAt(i) == '\n')
         {
            curLine++;
            curColumn = 1;
         }
         else
         {
            curColumn++;
         }
         
         out.print(s.charAt(i));
      }
      out.flush();
   }
}
