/*
 * Leaf node of the syntax tree: it stores a token's text and source span and collects the special
 * tokens attached before it; toString gives the text, so a token prints as written.
 */
package com.dornemex.bos.ctrl.script.miniscript.parser.syntaxtree;

import com.dornemex.bos.ctrl.script.miniscript.parser.visitor.ObjectVisitor;
import com.dornemex.bos.ctrl.script.miniscript.parser.visitor.Visitor;

import java.util.Vector;

/**
 * A token of the script: its text, where it stands (lines and columns are 1-based, -1 when the
 * token was made by hand) and the comments written before it (special tokens).
 */
public class NodeToken implements Node {
    public NodeToken(String s) {
        // Delegates so that every position field is -1; for example new NodeToken(";") reports
        // begin line -1.
        this(s, -1, -1, -1, -1);
    }

    public NodeToken(String s, int beginLine, int beginColumn, int endLine, int endColumn) {
        tokenImage = s;
        this.beginLine = beginLine;
        this.beginColumn = beginColumn;
        this.endLine = endLine;
        this.endColumn = endColumn;
    }

    public void accept(Visitor v) {
        v.visit(this);
    }

    public Object accept(ObjectVisitor v, Object argu) {
        return v.visit(this,argu);
    }

    public void setParent(Node n) { }

    public String getTokenImage() { return tokenImage; }

    /**
     * Zero when no special token was ever added, because the vector is created only on the first
     * addSpecial.
     */
    public int numSpecials() { return specialTokens == null ? 0 : specialTokens.size(); }

    /**
     * Returns null, not an empty vector, until addSpecial has been called; check numSpecials
     * first.
     */
    public Vector getSpecialTokens() { return specialTokens; }

    public void addSpecial(NodeToken s) {
        if ( specialTokens == null ) specialTokens = new Vector();
        // Specials keep the order in which they were added.
        specialTokens.addElement(s);
    }

    public String toString() { return tokenImage; }

    public int getBeginLine() { return beginLine; }
    /**
     * The position setters let a span be filled in after construction, such as on a token built
     * with the one-argument constructor.
     */
    public void setBeginLine(int beginLine) { this.beginLine = beginLine; }
    public int getBeginColumn() { return beginColumn; }
    public void setBeginColumn(int beginColumn) { this.beginColumn = beginColumn; }
    public int getEndLine() { return endLine; }
    public void setEndLine(int endLine) { this.endLine = endLine; }
    public int getEndColumn() { return endColumn; }
    public void setEndColumn(int endColumn) { this.endColumn = endColumn; }

    private String tokenImage;
    private Vector specialTokens;
    private int beginLine, beginColumn, endLine, endColumn;
}
