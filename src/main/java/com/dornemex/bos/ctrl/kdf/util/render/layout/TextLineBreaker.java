/*
 * Splits a string into successive rows that fit a given width, turning the width into a character
 * count by proportion to the width of the whole text in the font. A cursor, pos, moves forward
 * with each nextRow or nextRowString call, so rows must be taken in order, and hasNext reports
 * when the text is used up. Each cut is pulled back to the last word boundary, and it ends just
 * after the first newline found in range.
 */
package com.dornemex.bos.ctrl.kdf.util.render.layout;

import java.awt.Font;
import java.awt.font.FontRenderContext;

public final class TextLineBreaker implements IRowBreaker
{
    /**
     * Index of the first character not yet returned; each row call moves it to the end of the row
     * it returns.
     */
    private long pos;

    private float lineLength;

    private String source;

    private Font font;

    private FontRenderContext frc;
    
    /**
     * Width of the whole source in this font, measured once; together with charCount it gives the
     * number of characters per unit of width.
     */
    private float wholeLength;
    
    private long charCount;
    
    private char[] chars;

    public TextLineBreaker(String source ,Font font ,FontRenderContext frc)
    {
    	this(source,font,frc,100);
    }

    public TextLineBreaker(String source ,Font font ,FontRenderContext frc, int defaultLength)
    {
    	this.frc=frc;
    	this.source = source;
        this.pos = 0;
        // Width used by the no-argument nextRow.
        this.lineLength = defaultLength;
        this.font=font;

        this.charCount=this.source.length();
        
        this.chars=source.toCharArray();
        
        wholeLength=(float)font.getStringBounds(this.source,this.frc).getWidth();
       
    }

    public long getPos()
    {
        return this.pos;
    }

    // 设置默认取词长度
    public void setLineLength(float length)
    {
        // Zero or negative widths are refused here, though nextRow and nextRowString accept zero.
        if (length > 0)
        {
            this.lineLength = length;
        }
        else
        {
            throw new IllegalArgumentException("default lenth must >0,but input " + length);
        }
    }


    /* 按照length从source中取出一行，尽量不截断单词，遇到换行符则在其后截止
     */
    public SureRow nextRow(float length) {
        if (length < 0){
            throw new IllegalArgumentException("len must >=0,but input " + length);
        }
        
        // Converts width to characters by proportion: 50 characters over a width of 200, asked for
        // 40, give 10. At least one character is taken, so each call on remaining text moves the
        // cursor.
        int rowCharNum = (int) ( this.charCount * length / this.wholeLength);
        if (rowCharNum<1) rowCharNum=1;
        int end = (int) (this.pos+rowCharNum);
        if (end > this.source.length())
        {
        	end = this.source.length();
        }

        
        if (isInWord(end))
            end = getPreWordBreak(end);
        
        // A newline before or at the cut ends the row just after it, so the newline stays with the row
        // it closes.
        end = checkForWrap(end);
        
        String strResult = this.source.substring((int) this.pos, end);
        this.pos = end;
        return new SureTextLine(strResult,this.font, this.frc);
    }
    
    
    public String nextRowString(){
    	
        // Asking for every character puts the cut at the text end, which isInWord never counts as
        // inside a word, so the row runs to the next newline inclusive or to the end.
        int rowCharNum = (int) this.charCount;
        int end = (int) (this.pos+rowCharNum);
        if (end > this.source.length())
        {
        	end = this.source.length();
        }
                
        if (isInWord(end))
            end = getPreWordBreak(end);

        end = checkForWrap(end);
        
        String strResult = this.source.substring((int) this.pos, end);
        this.pos = end;
        return strResult;
    }
    

    public String nextRowString(double length) {
        if (length < 0){
            throw new IllegalArgumentException("len must >=0,but input " + length);
        }
        
        int rowCharNum = (int) ( this.charCount * length / this.wholeLength);
        
        if (rowCharNum<1) rowCharNum=1;
        int end = (int) (this.pos+rowCharNum);
        if (end > this.source.length())
        {
        	end = this.source.length();
        }

        
        if (isInWord(end))
            end = getPreWordBreak(end);
        end = checkForWrap(end);
        
        String strResult = this.source.substring((int) this.pos, end);
        this.pos = end;
        return strResult;
    }


    /**
     * Scans back from pos-1, staying above the cursor, for the first index that is not inside a
     * word, and cuts there. When the whole span is one word, it returns pos unchanged, so a word
     * longer than a row is split.
     */
    private int getPreWordBreak(int pos){
		for (int i = pos-1; i >getPos();i--)
	    {
            if (!isInWord(i)){
                return i;
            }
	    }
		return pos;
	}

	/** 检查当前位置到pos之间是否有换行符，有则在换行符之后截止
     * @param pos 截止位置
     * @return 实际截止位置
     */
    private int checkForWrap(int pos)
    {
        // The scan includes index pos itself and stops at the array end.
        for (int i = (int)this.pos;i<=pos && i<this.chars.length;i++)
        {
            if(this.chars[i]=='\n'){
                return i+1;
            }
        }
        return pos;
    }


    /**
     * 指定的位置是否位于单词中
     * @param index 指定位置
     * @return 位于单词中返回true否则返回false
     */
    private boolean isInWord(int index)
    {
        // An index is in a word only when it and the character before it both lie in '0'–'9' or
        // '@'–'z'. Spaces, most punctuation and every character above 'z' count as breaks, and
        // both ends of the text are never inside a word.
        if (index <= 0 || index >= this.source.length()) return false;

        char c = this.chars[index];
        if (c < 0x30 || (c > 0x39 && c < 0x40) || (c > 0x7a)) return false;

        c = this.chars[index-1];
        if (c < 0x30 || (c > 0x39 && c < 0x40) || (c > 0x7a)) return false;

        return true;
    }

    public SureRow nextRow(){
    	return nextRow(this.lineLength);
    }
    

    public boolean hasNext(){
    	return this.pos<this.source.length();
    }
}
