package com.dornemex.bos.ctrl.reportone.r1.print.common;

import java.awt.FontMetrics;

import kd.bos.dataentity.utils.ArrayUtils;

/**
 * Picks line breaks so closing punctuation never starts a line and opening punctuation never ends
 * one.
 */
public class PunctuationMuster {
	/**
	 * Characters that must stay on the line before them.
	 */
	static char [] _lineInLast = {',','.',';',':','?','!','>',')','}','-',']','…','，','。','；','：','？','！','》','）','｝','—','】','”','’','×'};
	/**
	 * Characters that must not be separated from the character after them.
	 */
	static char [] _lineInBefore = {'<','(','[','{','《','（','【','｛','‘','“','\n'};
	private static int beforePunctua = 1;
	private static int afterPunctua = 16;
	private static int other = 17;
	
	private static int getType(char c){
		for(int index=0;index<_lineInBefore.length;index++){
			if(_lineInBefore[index]==c) return beforePunctua;
		}
		for(int index=0;index<_lineInLast.length;index++){
			if(_lineInLast[index]==c) return afterPunctua;
		}
		return other;
	}
	
	/**
	 * 
	 * @param nextLineFirst 当前 行不能再 放置的第一个字符
	 * @param lineFirst         行第一个 字符
	 * @param text      文本内容
	 * @param fontMetrics   字体度量
	 * @param wordSpace     单词间距
	 * @param width         最大宽度
	 * @return  返回 nextLineFirst 与 要 跳转的字符相差的 单词数
	 */
    public static int cutIndex (int nextLineFirst ,int lineFirst,String text,FontMetrics fontMetrics, int wordSpace,int width){
    	//如果当前 的字符 允许 截断
    	if (isCanCut(nextLineFirst, text, fontMetrics)) {
    		//当前字符所在单词的最前面一个不是标志符
    		int realIndex=nextLineFirst;
    		// A break inside a run of word characters moves back to the last non-word character
    		// after the line start.
    		if (isInWord(text, nextLineFirst)) {
    			realIndex = getPreWordBreak(nextLineFirst, lineFirst,text);
    		}
			return realIndex;
		}else {
			// With positive word spacing, it first tries moving the break forward to the next
			// allowed position.
			if (wordSpace>0) {
				int up =0;
				//有调整的 空间
				for (int i = nextLineFirst+1; i < text.length(); i++) {
					//如果找到 一个 可以截断的位置
					if (isCanCut(i, text, fontMetrics)) {
						int realIndex = i;
						if (isInWord(text, nextLineFirst)) {
							realIndex = getPreWordBreak(nextLineFirst, lineFirst,text);
						}
						up = realIndex-nextLineFirst;
						break;
					}
				}
				if (up>0) {
	    			String drawText = text.substring(lineFirst, nextLineFirst+up-1);
					int lineWidht =0;
					int charCount =0;
					for(int i=0;i<drawText.length();i++){
						int cutwidth = fontMetrics.charWidth(drawText.charAt(i));
						if (cutwidth!=0) {
							charCount++;
							lineWidht +=cutwidth;
						}
					}
					int[] wordsSpace = getWordsSpace(width, lineWidht, charCount);
					// Integer division makes this true only when the computed spacing is at least
					// wordSpace (3/4 is 0).
					if (wordsSpace[0]/wordSpace>=0.8) {
						return up+nextLineFirst;
					}
				}
			}
		}
    	//向前找到可以 截断 的点
    	int down=0;
    	// Otherwise it searches backward, stopping before lineFirst. If nothing is allowed there,
    	// the break stays at nextLineFirst.
    	for (int i = nextLineFirst-1; lineFirst < i; i--) {
    		//如果当前字符 可以截断
    		if (isCanCut(i, text, fontMetrics)) {
    			int realIndex =i;
				down = nextLineFirst-realIndex;
				break;
			}
		}
		return nextLineFirst-down;
	}
	
	/**
	 * A cut is allowed before a visible character that is not closing punctuation and whose
	 * previous visible character is not opening punctuation.
	 */
	private static boolean isCanCut(int index,String text,FontMetrics fontMetrics) {
		int charWidth = fontMetrics.charWidth(text.charAt(index));
		if (charWidth==0) {
			return false;
		}
		char beforeChar = ' ';
		//如果不是换行符的话
		for (int i = index - 1; 0<=i; i--) {
			beforeChar = text.charAt(i);
			int beforeCharWidth = fontMetrics.charWidth(beforeChar);
			if (beforeCharWidth!=0) {
				break;
			}
			if (beforeCharWidth==10) {//回车 就应该截断
				return true;
			}
		}
		int type = getType(text.charAt(index));
		int beforeType = getType(beforeChar);
		if (type==afterPunctua) {
			return false;
		}
		if (beforeType==beforePunctua) {
			return false;
		}
		return true;
	}
	
	/**
	 * 
	 * @param width 最大宽度
	 * @param lineWidht 文本宽度
	 * @param charCount 字符个数
	 * @return  返回 wordSpace 与 不均匀的 就要加后面 几个 一个
	 */
	public static int[] getWordsSpace(int width,int lineWidht,int charCount){
		// Example: width 100, text width 70 and 5 characters give 30 / 4, so {7, 2}. With 4
		// characters it is {10, 0}. One character or none gives {0, 0}.
		if(charCount<=1){
			return new int[]{0, 0};
		}
		int wordSpace = (width - lineWidht) / (charCount - 1);
		int addOneNumber = (width - lineWidht) % (charCount - 1);
		int[] wordsSpace = { wordSpace, addOneNumber };
		return wordsSpace;
	}

	/**
	 * 获取 行 是否 包含 换行符
	 * @param endIndex
	 * @param lineFirst
	 * @return
	 */
    private static int checkForWrap(int endIndex ,int lineFirst,String text){
        for(int i=lineFirst;i<endIndex;i++){
            if(  text.toCharArray()[i] == '\n' ){
                return i+1;//返回换行符后的位置
            }
        }
        return endIndex;
    }
    
    /**
     * 获取英文 单词 前面的 一个  不包含 英文 字母
     * @param fromIndex
     * @param lineFirst
     * @return
     */
    private static int getPreWordBreak(int fromIndex, int lineFirst,String text)
    {
        // Falls back to fromIndex - 1 when every character after lineFirst is inside the word.
        for (int i = fromIndex - 1; i > lineFirst; i--)
            if (!isInWord(text, i))
                return i;  //返回英文 单词 的前一个
        return fromIndex - 1;
    }
    
    /**
     * 是否是一个 英文单词
     * @param index
     * @return
     */
	private static boolean isInWord(String  text, int index){
		// Index 0 and out-of-range indexes count as outside a word. Listed punctuation counts as
		// inside. Otherwise the character and the one before it must both be in codes 48-57 or
		// 64-122, which covers digits, '@', letters and the symbols between 'Z' and 'a'.
		if (index>0&&index<text.length()) {
			char c = text.toCharArray()[index];
	        if (ArrayUtils.contains(_lineInBefore,c) || ArrayUtils.contains(_lineInLast,c))
	            return true;
	        if (!(c >= 48 && (c <= 57 || c >= 64) && c <= 122))
	        {
	            return false;
	        }
	        c = text.toCharArray()[index - 1];
	        if (ArrayUtils.contains(_lineInBefore,c) || ArrayUtils.contains(_lineInLast,c))
	            return true;
	        if (!(c >= 48 && (c <= 57 || c >= 64) && c <= 122))
	        {
	            return false;
	        }
			return true;
		}
		return false;
	}
}
