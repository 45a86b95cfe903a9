/*
 * Draws a string into a row of equal-width cells, one character per cell, optionally separated by
 * vertical lines whose stroke and color mark the decimal point and thousands groups. Callers take
 * the shared renderer through shareInstance, set the cell count and border flag, then call draw. A
 * cell count of zero or less makes draw hand the whole string to NoteTextRender unchanged. For
 * currency columns draw first rewrites the text as digits with exactly two implied decimal places.
 * It then places the text by the style's horizontal alignment, marks overflow with "...", and
 * passes each cell to NoteTextRender with a centered style.
 */
package com.dornemex.bos.ctrl.kdf.util.render.r1print;

import com.dornemex.bos.ctrl.kdf.util.render.NoteTextRender;
import com.dornemex.bos.ctrl.kdf.util.style.Style;
import com.dornemex.bos.ctrl.kdf.util.style.StyleAttributes;
import com.dornemex.bos.ctrl.kdf.util.style.Styles;

import java.awt.Color;
import java.awt.Graphics;
import java.awt.Graphics2D;
import java.awt.Rectangle;
import java.awt.Stroke;
import java.awt.geom.Line2D;

/**
 * <p>标 题：DivideCharacterRenderer</p>
 * <p>描  述： 分割符的renderer
 * 在设置了分割符号的情况下，使用此 Renderer </p>
 */

public class DivideCharacterRenderer
{
    /**
     * 得到共用的 DivideCharacterRenderer 实例
     * @return DivideCharacterRenderer
     */
    public static DivideCharacterRenderer shareInstance()
    {
        // One instance is created on first use and held in a static field, so every caller shares
        // the same cell count and border flag.
        if( null == instance )
            instance = new DivideCharacterRenderer();

        return instance;
    }

    /**
     * 得到共用的 DivideCharacterRenderer 实例
     * @param dividedCharNums int
     * @param drawBorder boolean
     * @return DivideCharacterRenderer
     * @see com.dornemex.bos.ctrl.kdf.util.render.NoteTextRender#shareInstance()
     */
    public static DivideCharacterRenderer shareInstance( int dividedCharNums, boolean drawBorder )
    {
        // These setters change the shared instance, so the settings stay in effect for later
        // callers of either shareInstance overload.
        DivideCharacterRenderer renderer = shareInstance();

        renderer.setDividedCharNums( dividedCharNums );
        renderer.setDrawCharBorder( drawBorder );

        return renderer;
    }

    public boolean isDivided()
    {
        return 0 < charNums;
    }

    /**
     * 设置分割的格子数，从左至右计算
     * @param nums num
     */
    public void setDividedCharNums( int nums )
    {
        this.charNums = nums;
    }

    public int getDividedCharNums()
    {
        return charNums;
    }

    public void setDrawCharBorder( boolean isDrawBorder )
    {
        this.isDrawCharBorderField = isDrawBorder;
    }

    public boolean isDrawCharBorder()
    {
        return isDrawCharBorderField;
    }

    private static DivideCharacterRenderer instance;

    private int charNums = 0;

    private boolean isDrawCharBorderField = true;

    public void draw( Graphics g, Rectangle rect, String textStr, Style style, Object targetObj )
    {
        NoteTextRender ctr = NoteTextRender.shareInstance();
        if( ! isDivided() )
        {
            ctr.draw( g, rect, textStr, style );
            return;   // just using NoteTextRender render
        }

        // 如果数字有两个00 小数点以后，开始切割...
        if( targetObj instanceof ICurrencySupport )
        {
        	//在数值不為空的情況下，切割00
        	if(textStr.length()>0 && !textStr.endsWith(" ") && isNumber(textStr.charAt(textStr.length()-1)))
        	{
	            // Only text ending in a digit is rewritten: "12.5" becomes "1250", "7" becomes
	            // "700", "12.345" is truncated to "1234", and "0.05" becomes "05" because
	            // cutOnlyZero drops a lone zero integer part.
	            ICurrencySupport currencyObj = (ICurrencySupport)targetObj;
	            if( currencyObj.isCurrencyColumnSupport() )
	            {
	                // 如果是数字型 一定要切开 00
	                int docIdx = textStr.indexOf( '.' );
	                if( docIdx == -1 )	// 没有小数点
	                {
	                    textStr += "00";	// must be 00
	                }
	                else
	                {
	                    String integer = textStr.substring( 0, docIdx );
	                    String decimal = textStr.substring( docIdx + 1 );
	                    int decLen = decimal.length();

	                    if( decLen < 2 )
	                        decimal += "0";
	                    else if( decLen > 2 )
	                        decimal = decimal.substring( 0, 2 );

	                    textStr = cutOnlyZero( integer ) + decimal;   // reset value
	                }
	            }
        	}
        }
        int textLength = textStr.length();
        int decimalLineIndex;
        int len = getDividedCharNums();
        int index = 0;
        int start = 0;
        decimalLineIndex = -1;

        // decimalLineIndex is the cell whose left boundary is the decimal line, which puts that
        // line before the text's last two characters. A value of -1 means no boundary gets the
        // decimal stroke.
        if( style.getHorizontalAlign() == Styles.HorizontalAlignment.LEFT )   // 如果是左对齐
        {
            start = 0;

            if( len >= textLength ) // 只有当输入符的长度不小于文本长度的时候才画
            {
                // 永远只有一个元素停在小数点后面
                decimalLineIndex = textLength - 2;
            }
        }
        else if( style.getHorizontalAlign() == Styles.HorizontalAlignment.RIGHT )   // 如果是右对齐
        {
            // When the text is longer than the cell count, start is negative here, and the
            // overflow branch below handles it.
            start = len - textLength;
            decimalLineIndex = len - 2;
        }
        else   // 其他情况按居中对齐
        {
            // Integer division truncates toward zero, so a cell count of 4 and a text length of 7
            // give start -1, not -2.
            start = (len - textLength) / 2;

            if( len > textLength )
            {
                // For len 10 and text 6, start is 2 and the decimal line falls at index 6, just
                // before the last two text cells.
                decimalLineIndex = start + textLength - 2;
            }
            else if( len == textLength )
            {
                decimalLineIndex = len - 2;
            }
        }

        boolean isLeftOutSide = false;
        if( start < 0 ) // 有溢出
        {
            // The characters that do not fit are skipped on the left. For example, 5 cells and
            // right-aligned "123456" give start -1, so drawing begins at character 1.
            index = -start;
            start = 0;

            // For currency objects only skipped digits count as lost, so leading non-digit
            // characters are dropped without a "..." marker.
            if( targetObj instanceof ICurrencySupport )
            {
                isLeftOutSide = false;
                for( int i = 0; i < index; i++ )
                {
                    if( isNumber( textStr.charAt( i ) ) ) // 如果左边溢出值有数字 就 加..., 只适用于务实的
                    {
                        isLeftOutSide = true;
                        break;
                    }
                }
            }
            else
                isLeftOutSide = true;
        }

        StyleAttributes sa = Styles.getSA( style );
        // Each character is centered within its own cell regardless of the column's alignment.
        sa.setHorizontalAlign( Styles.HorizontalAlignment.CENTER );
        Style styleCenter = Styles.getStyle( sa );

        Graphics2D gg = ( Graphics2D )g;
        int nowIndex = index; // 从左到右 或从右到左

        // Cells are spaced by the fractional width but drawn one pixel wider than its integer
        // part. With rect.width 99 and 10 cells, cells start 10 pixels apart and are 11 wide, so
        // neighbours overlap instead of leaving gaps.
        float width = ( float )( rect.width + 1 ) / len;

        // Once division is on, targetObj must implement IDivideCharacterSupport, or this cast
        // throws ClassCastException.
        DivideModel model = ( ( IDivideCharacterSupport )targetObj ).getDivideModel();
        for( int i = 0; i < len; i++ )
        {
            Rectangle theRect = new Rectangle( rect );
            double x = rect.getX() + width * i;
            theRect.x = ( int )x;
            theRect.width = ( int )width + 1;

            double x2 = x;
            if( model.isShowLine() )
            {
                // Only interior boundaries get a line, and each line extends one pixel beyond the
                // rectangle at the top and bottom.
                if( i > 0 )
                {
                    Line2D.Double line = new Line2D.Double( x2, rect.y - 1, x2, rect.y + rect.height + 1 );
                    drawLine( gg, i, decimalLineIndex, model, line );
                }
            }

            // Draw split
            if( i >= start && nowIndex < textLength )
            {
                String aChar = String.valueOf( textStr.charAt( nowIndex++ ) );

                //在最后一个格子的时候还有不少字符，就用...表示略
                //如果开始就溢出了的，把第一个字改成 ...
                if( ( i == start && isLeftOutSide ) || ( i == len - 1 && nowIndex < textLength ) )
                    aChar = "...";

                ctr.draw( g, theRect, String.valueOf( aChar ), styleCenter );
            }
        }
    }

    /**
     * 如果分位画线，那么画线的风格这样：<br>
     * 小数点位最粗，<br>
     * 每千分位稍次一点<br>
     * 其余又次一点<br>
     * @param g2 Graphics2D
     * @param nowIndex int
     * @param decimalIndex int
     * @param model DivideModel
     * @param line Line2D.Double
     */
    private void drawLine( Graphics2D g2, int nowIndex, int decimalIndex, DivideModel model, Line2D.Double line )
    {
        StyleAttributes ssa=model.getSSA();
        // The caller's color and stroke are restored in every branch, so later drawing on g2 is
        // unaffected.
        Color tempColor = g2.getColor();
        Stroke stroke = g2.getStroke();
        // A boundary is a thousands line when it lies a positive multiple of three cells left of
        // the decimal line. With decimalIndex 8, boundaries 5 and 2 use the thousand stroke, 8
        // uses the decimal stroke and the rest use the other stroke. With decimalIndex -1 every
        // boundary uses the other stroke.
        int which = ( decimalIndex - nowIndex ) % 3;
        if( decimalIndex > nowIndex && which == 0 )
        {
            g2.setStroke( model.getThousandStroke() );
            g2.setColor( ssa.getBorderColor( model.showThousandLine() ) );
            g2.draw( line );
            g2.setColor( tempColor );
            g2.setStroke( stroke );
        }
        else if( decimalIndex == nowIndex )
        {
            g2.setStroke( model.getDecimalStroke() );
            g2.setColor( ssa.getBorderColor( model.showDecimalLine() ) );
            g2.draw( line );
            g2.setColor( tempColor );
            g2.setStroke( stroke );
        }
        else
        {
            g2.setStroke( model.getOtherStroke() );
            g2.setColor( ssa.getBorderColor( model.showOtherLine() ) );
            g2.draw( line );
            g2.setColor( tempColor );
            g2.setStroke( stroke );
        }
    }

    private boolean isNumber( char c )
    {
        return '0' <= c && c <= '9';
    }

    private String cutOnlyZero( String integer )
    {
        int c = integer.length();
        int i = 0;

        // Leading non-digits are skipped, and the first digit is removed only when it is a '0' at
        // the end. So "0" and "-0" lose the zero, while "10" and "05" come back unchanged.
        for( ; i < c; i++ )
        {
            char chr = integer.charAt( i );

            if( ! isNumber( chr ) )  // 不是数字跳过
                continue;
            else if( i == c - 1 )    // 是数字
            {
                if( chr == '0' )
                    return integer.substring( 0, i );
                else
                    break;
            }
            else
            {
                break;
            }
        }
        return integer;
    }
}
