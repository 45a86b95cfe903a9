package com.dornemex.bos.ctrl.kdf.util.render.layout;

import com.dornemex.bos.ctrl.kdf.util.render.exception.LayoutException;

import java.awt.font.FontRenderContext;
import java.awt.font.TextLayout;
import java.awt.font.TextMeasurer;
import java.text.AttributedCharacterIterator;
import java.text.AttributedString;

/**
 * 把一个{@link AttributedString}段落分割成行的行分割器
 * 允许配置行分割的线条长度
 */
public class TextLayoutBreaker implements IRowBreaker
{

	private String source;
	
	private char[] chars;
	
	/**
	 * 一个文本测量器来管理线条分割
	 * 像一个缓存的角色，段等等
	 */
	private TextMeasurer measurer;
	/**
	 * 需要处理TextLayout测量包含的段落在AttributedString实例
	 */
	private AttributedString  text;
	/**
	 * 当前重点在这段{@link #text}中提供
	 */
	private int pos;
	
	/**
	 * 行长度的行分割为线的限制，默认为100
	 */
	private float lineLength;
	
	/**
	 * 处理渲染内容的上下文基本的区域上下文
	 */
	private FontRenderContext frc;

	/**
	 * 构建一个TextLayoutBreaker，行长度限制默认为100
	 * @param text 需要文本提供段落要的{@link AttributedString  }
	 * @param frc 请求行分隔符的前后基线
	 * @see IRowBreaker
	 * @see AttributedString
	 */
	public TextLayoutBreaker(AttributedString text,FontRenderContext frc)
	{
		this(text,frc,100);
	}
	
	
	/**
	 * 建立一个TextLayoutBreaker构造函数指定行长度限制
	 * @param text 段落提供文本
	 * @param frc 基本的地区
	 * @param lineLength 行长度的限制
	 * @see IRowBreaker
	 */
	public TextLayoutBreaker(AttributedString text, FontRenderContext frc,int lineLength)
	{
		this.frc=frc;
		this.text=text;
		// The measurer is built once over the whole paragraph; nextRow then only moves pos through
		// it.
		measurer=new TextMeasurer(this.text.getIterator(), this.frc);
		setPos(0);
		setLineLength(lineLength);
		
		StringBuilder sb=new StringBuilder();
		AttributedCharacterIterator aci = this.text.getIterator();
		for (int i = 0; i < aci.getEndIndex(); i++) {
			sb.append(aci.current());  
			aci.next();
		}
		
		source=sb.toString();
		chars=source.toCharArray();
	}

	/**
	 * 返回属性,{@link AttributedString  }目前正在运行的文本分割
	 * @return AttributedString文本格式的文字语句
	 */
	public AttributedString getText() {
		return text;
	}

	/**
	 * 获取当前的位置在段中，原始的文档
	 * @return long the current position in the text AttributedString 
	 */
	@Override
	public long getPos() {
		return pos;
	}

	/**
	 * 设置当前的位置在原始的段文本中AttributedString 
	 * @param pos 从0开始的这个文本字符串的位置
	 */
	public void setPos(int pos) {

		if (pos < 0 || pos > this.text.getIterator().getEndIndex()) {
			throw new IllegalArgumentException("Position is out of range.");
		}
		this.pos = pos;
	}


	/**
	 * 返回本线的限制
	 * @return float 作为后提供了限制
	 */
	public float getLineLength() {
		return lineLength;
	}


	/**
	 * 把当前的线条长度限制
	 * @param lineLength 当前分割为多大的宽度
	 */
	@Override
	public void setLineLength(float lineLength) {
		this.lineLength = lineLength;
	}


	/**
	 * {@inheritDoc}
	 */
	@Override
	public SureRow nextRow(float length)
	{
		TextLayout result = null;
		int endIndex=0;
		AttributedString attributed;
		
		try {
			endIndex=measurer.getLineBreakIndex(pos, length);
			
			// Forces progress of at least one character, so a width narrower than one glyph cannot
			// loop forever.
			if(endIndex<=pos)
			{
				endIndex=pos+1;
			}
			
			// Moves the break back so a run of ASCII letters, digits and symbols between '0' and
			// 'z' is not split. If no break is found after pos, the split inside the word is kept.
			if(isInWord(endIndex))
			{
				endIndex=getPreWordBreak(endIndex);
			}
			
            // A newline inside or just at the end of the measured span ends the row just after it, so the newline stays
            // on the current row.
            endIndex = checkForWrap(endIndex);
            result = measurer.getLayout(pos, endIndex);
            //自己维护pos所以携带attribute的attributstring肯定也要自己维护！
            attributed = new AttributedString(text.getIterator(),pos,endIndex);
        } catch (Exception err) {
            throw new LayoutException("Line wrap error:baseline is too short", err);
        }
        // pos is advanced only after layout succeeds; on failure it stays put and a
        // LayoutException is thrown.
        pos = endIndex;
        return new SureTextLayout(attributed,result);
	}


	/**
	 * 检查当前位置到结束索引之间的换行符，返回第一个换行的位置
	 * @param endIndex 测量得到的结束索引
	 * @return int 返回实际换行时
	 */
    private int checkForWrap(int endIndex) {
		for (int i = pos; i <= endIndex && i < chars.length; ++i) {
		    if (chars[i] == '\n') {
			return i + 1;
		    }
		}
		return endIndex;
	}
    
    
    
    /**
     * 返回结束字的符号的第一个字{@link #source}开始
     * @param fromIndex 查找字的起始位置
     * @return int 字的开始的位置
     */
    private int getPreWordBreak(int fromIndex)
    {
		for (int i = fromIndex-1; i > getPos(); --i) {
		    if (!isInWord(i)) {
			return i;
		    }
		}
		return fromIndex;
    }
	
    private boolean isInWord(int index){
		//检查字符是不是成一个字
    	
    	if(!(index>0) || !(index<source.length()))
    	{
    		return false;
    	}
		
		char c=chars[index];
		
		if(!(c>= '0')||!( (c<= '9' )||(c >= '@' ))){
			return false;
		}else if (!(c<= 'z')){
			return false;
		}
		
		c=chars[index-1];
		
		if(!(c>= '0')||!( (c<= '9' )||(c >= '@' ))){
			return false;
		}else if (!(c<= 'z')){
			return false;
		}
		
		return true;
	}

	@Override
    public SureRow nextRow() {
        return nextRow(lineLength);
    }


    @Override
    public boolean hasNext() {
        return pos < text.getIterator().getEndIndex();
    }
}
