/*
 * Draws a value's text inside a clip rectangle. When the style both wraps and shrinks, it picks a
 * font size so the wrapped text fits; otherwise it hands the work to NoteTextRender. thickAdjust
 * first estimates a size from average character width and line height. thinAdjust then repeats a
 * full layout pass with CalculateExtend, which changes the size held in the shared DrawingInfo and
 * asks for another pass until the size settles, and it derives the vertical offset from the height
 * used. drawing runs the same layout once more with DrawingExtend, which paints each character.
 * throughStringAtRect is the single layout walk, and its visitor decides what each pass does.
 */
package com.dornemex.bos.ctrl.kdf.util.render.r1print;

import com.dornemex.bos.ctrl.common.util.StringUtil;
import com.dornemex.bos.ctrl.kdf.util.render.NoteTextRender;
import com.dornemex.bos.ctrl.kdf.util.render.layout.StandardUnderline;
import com.dornemex.bos.ctrl.kdf.util.style.Style;
import com.dornemex.bos.ctrl.kdf.util.style.Styles;
import com.dornemex.bos.ctrl.swing.KDFont;

import java.awt.Font;
import java.awt.FontMetrics;
import java.awt.Graphics;
import java.awt.Graphics2D;
import java.awt.Rectangle;
import java.awt.Shape;
import java.awt.Toolkit;
import java.awt.font.LineMetrics;
import java.util.HashMap;
import java.util.Map;

import kd.bos.logging.Log;
import kd.bos.logging.LogFactory;

public class ComplexTextRenderer {
	private static final Log log = LogFactory.getLog(ComplexTextRenderer.class);

	private NoteTextRender _noteTextRender;
	public ComplexTextRenderer() {
	}

	public ComplexTextRenderer(NoteTextRender noteTextRender) {
		_noteTextRender = noteTextRender;
	}
	private NoteTextRender getNoteTextRender(){
		if (_noteTextRender == null){
			_noteTextRender = NoteTextRender.shareInstance();
		}
		NoteTextRender noteTextRender=new NoteTextRender();
		return noteTextRender;
	}
	
	private static boolean isShrinkWrap(Style style) {
		if (style.isWrapText() && style.isShrinkText()) {
			return true;
		}
		return false;
	}
	
	public void draw(Graphics g ,Shape clip,Object object,Style style) {
		String text = object2String(object);
		// Null values and empty text draw nothing.
		if (StringUtil.isEmptyString(text)) {
			return;
		}
		if (isShrinkWrap(style)) {
			Rectangle rect = clip.getBounds();
			// Shrinking into an empty or negative rectangle is skipped, because the size search
			// divides by these dimensions.
			if (rect.width <= 0 || rect.height <= 0) {
				return;
			}
			DrawingInfo info = thickAdjust((Graphics2D) g, text, rect.width, rect.height, style);
			int yOffset = thinAdjust((Graphics2D) g, rect, info, style);
			drawing((Graphics2D) g, rect, info, style, yOffset);			
		} else {
			getNoteTextRender().draw(g, clip, object, style);
		}
	}
	private String object2String(Object object){
		if (object == null) {
			return null;
		}
		return object.toString();
	}
	/**
	 * Average advance per character, taken as the total string width over its length, plus the
	 * style's extra spacing between characters.
	 */
	private static float estimateAvgCharWidth(String text, Font font, float wordSpacing) {
		FontMetrics fm = Toolkit.getDefaultToolkit().getFontMetrics(font);
		float width = fm.stringWidth(text);// 其实有点不准确
		return width / text.length() + wordSpacing;
	}
		
	/**
	 * Uses the metrics of the first character only; draw has already made sure the text is not
	 * empty.
	 */
	private static float calculateLineHeight(String text, Font font, float lineSpacing, Graphics2D g2d) {
		LineMetrics lm  = font.getLineMetrics(text,0,1, g2d.getFontRenderContext());
		return lm.getHeight() + lineSpacing;
	}
		
	private static Font createFont(Style style, int fontSize) {
		// 1 for bold and 2 for italic match the java.awt.Font BOLD and ITALIC constants, so both
		// together give 3.
		int boldAndItalic=0;
		boldAndItalic += style.isBold() ? 1 : 0;
		boldAndItalic += style.isItalic() ? 2 : 0;
		return KDFont.loadFontFromJAR(style.getFontName(), boldAndItalic, fontSize);
	}
	private static int getOriSize(Style style) {
		return style.getKDFont().getSize();
	}
	/**
	 * Coarse search starting from the style's own size. If one character or one line cannot fit,
	 * the size is scaled by the ratio of space to need. Otherwise the area capacity is estimated:
	 * width 100, average 8, height 60 and line height 15 give 12.5 × 4 = 50 characters. For 200
	 * characters, the size is scaled by sqrt(50/200) = 0.5, because area grows with the square of
	 * the size. Size 0 ends the loop with an all-zero DrawingInfo.
	 */
	private DrawingInfo thickAdjust(Graphics2D g2d, String text, int width, int height, Style style) {
		float wordSpacing = style.getWordspacing();
		float lineSpacing = style.getLinespacing();

		int fontSize = getOriSize(style); 
		while (fontSize > 0) {
			Font font = createFont(style, fontSize);
			
			float avgCharWidth = estimateAvgCharWidth(text, font, wordSpacing);
			if (width < avgCharWidth) {
				float rate = width / avgCharWidth;
				fontSize = (int) (fontSize * rate);
				log.debug("宽度太小，快速调整字号为：" + fontSize);
				continue;
			}			

			float lineHeight = calculateLineHeight(text, font, lineSpacing, g2d);
			if (height < lineHeight) {
				float rate = height / lineHeight;
				fontSize = (int) (fontSize * rate);
				log.debug("高度太小，快速调整字号为：" + fontSize);
				continue;
			}

			float lineCount = height / lineHeight;
			int acceptedCharCount = (int) ((width / avgCharWidth) * lineCount);
			
			if (acceptedCharCount >= text.length()) {
				return DrawingInfo.create(text, fontSize, lineHeight, wordSpacing, lineSpacing);
			} else {
				fontSize = (int) (fontSize * Math.sqrt((float) acceptedCharCount / text.length()));
				log.debug("快速调整字号为：" + fontSize);
			}
		}
		return DrawingInfo.create(text, 0, 0, 0, 0);
	}
	private int thinAdjust(Graphics2D g2d,Rectangle rect, DrawingInfo info, Style style) {
		String text = info.getText();
		int testTimes = 0;
		CalculateExtend ce = new CalculateExtend(g2d);
		boolean toTry = true;
		// Each pass lays the text out with no drawing; CalculateExtend sets onceMore when it has
		// changed the size in info and wants another trial.
		while (toTry) {
			log.debug("试探第" + (++testTimes) + "次，字号：" + info.getFontSize());
			Font font = createFont(style, info.getFontSize());
			FontMetrics fm = Toolkit.getDefaultToolkit().getFontMetrics(font);
			LineMetrics lm = font.getLineMetrics(text, g2d.getFontRenderContext());
			ce.setOnceMore(false);
			throughStringAtRect(text, info, style, rect.width, rect.height, fm, lm, ce);
			toTry = ce.isOnceMore();
		}
		// Places the used block vertically in the rectangle: with height 60 and 40 used, MIDDLE
		// gives 9 and the default bottom alignment gives 18.
		int offsetY ;
    	if (style.getVerticalAlign() == Styles.VerticalAlignment.TOP){ 		
    		offsetY = 0;
    	} else if (style.getVerticalAlign() == Styles.VerticalAlignment.MIDDLE){
    		offsetY = (rect.height - ce.getUsedHeight()) / 2 - 1;
    	} else{
    		offsetY = rect.height - ce.getUsedHeight() - 2;
    	}
    	return offsetY;
	}
	
	private void drawing(Graphics2D g2d, Rectangle rect, DrawingInfo info, Style style, int yOffset) {
		String text = info.getText();
		// The child graphics starts at the shifted top-left, so layout coordinates begin at 0; it
		// is clipped to the remaining height.
		Graphics2D newGraphics = (Graphics2D) g2d.create(rect.x, rect.y + yOffset, rect.width, rect.height - yOffset);
		newGraphics.setFont(createFont(style, info.getFontSize()));
		newGraphics.setColor(style.getFontColor());
		DrawingExtend ext = new DrawingExtend(newGraphics);
		
		Font font = createFont(style, info.getFontSize());
		FontMetrics fm = Toolkit.getDefaultToolkit().getFontMetrics(font);
		LineMetrics lm  = font.getLineMetrics(text,0,1, g2d.getFontRenderContext());

		// A failure while painting is logged as a warning instead of being passed to the caller.
		try {
			throughStringAtRect(text, info, style, rect.width, rect.height, fm, lm, ext);
		} catch (Exception e) {
			log.warn("在ComplexTextRender中绘制字符" + text + "   " + e);
		}
	}
	/**
	 * Shared layout walk that reports each placed character, an overflow or the end of the text to
	 * ext. The first loop records, in map, the whitespace positions where an English word would
	 * run past the right edge, keyed by index. The second loop then forces a row break at those
	 * positions as well as at newlines and at the width limit.
	 */
	private static void throughStringAtRect(String text, DrawingInfo info, Style style, int width, int height , FontMetrics fontMetrics,LineMetrics lineMetrics, IThroughStringAtRect ext ) {
		int offsetX = calculateOffsetX(text, 0, info, fontMetrics, width, style.getHorizontalAlign());
		float x  = 0, y = lineMetrics.getAscent();
		StringBuilder sb = new StringBuilder();
		int sumChar = 0;
		// 预先找出英文单词需要在空格处换行的位置
		Map<Integer,Integer> map = new HashMap<Integer,Integer>();
		// The last character is left out so that i+1 is always a valid index.
		for(int i=0;i< text.length()-1;i++){
			char aChar =  text.charAt(i);
			sb.append(aChar);
			sumChar += fontMetrics.charWidth(aChar);
			int p = 0;
			if(sumChar > width){
				// Only a letter followed by a letter is treated as a word that crosses the edge;
				// any other pair just resets the running width.
				if(!String.valueOf(text.charAt(i)).matches("[a-zA-Z]") || !String.valueOf(text.charAt(i+1)).matches("[a-zA-Z]")){
    				sumChar = 12;
    				continue;
    			}
				p =  sb.toString().lastIndexOf(" ");
				if(p != -1){
					for(int jjj=0;jjj<sb.toString().substring(p).length();jjj++){
						// If the tail after the last space holds a Chinese character, the break
						// point moves to the current index instead of the space.
						if(String.valueOf(sb.toString().substring(p).charAt(jjj)).matches("[\\u4e00-\\u9fa5]")){
							p = i;
							break;
						}
					}
					int sss = 0;
					for(int iii=0;iii<sb.toString().substring(p).length();iii++){
						int valueW = 0;
						valueW = fontMetrics.charWidth(sb.toString().substring(p).charAt(iii));
						sss += valueW;
					}
					// Only a real whitespace position is recorded as a forced break.
					if(Character.isWhitespace(text.charAt(p))){
						map.put(p, sumChar);
		   				sumChar = 12;
					}
					continue;
				}
   				sumChar = 12;
			}
		}
		int c = text.length();
		
		for (int i=0;i<c;i++) {
			char aChar =  text.charAt(i);
			float tempX = 0;
			int nextRowStart = i;
			int charWidth = fontMetrics.charWidth(aChar);
			// A zero-width newline pushes tempX past the width to force a break; other zero-width
			// characters keep the current x.
			if (charWidth == 0) {
				if (aChar == '\n') {
					tempX = width + 1;
				} else {
					tempX = x;
				}
				nextRowStart++;
			} else if(map.get(i) != null) {
				tempX = width + 1;
				nextRowStart++;
				charWidth = 0;
			} else {
				tempX = x + charWidth;
			}
			// On a break, the next row's alignment offset is measured from its first character, x
			// returns to 0 and the baseline drops one line.
			if (tempX > width ) {
				offsetX = calculateOffsetX(text, nextRowStart, info, fontMetrics, width, style.getHorizontalAlign());
				x = 0;
				tempX = charWidth;
				y += info.getLineHeight();
				// The walk stops with dealOutSideRect when the new line's descent passes the
				// bottom or a single character is wider than the row; i tells how much text had
				// been placed.
				if (y + lineMetrics.getDescent() > height || tempX > width) {
					//剩余的文字放不下了
					ext.dealOutSideRect(text, info, style, height,  i);
					return;
				}
			}
			ext.dealAChar(x + offsetX, y, aChar, charWidth);
			
			// Underlines are drawn only in the painting pass, one segment per character under its
			// own advance.
			if(ext instanceof ComplexTextRenderer.DrawingExtend && style.isUnderline()){
				float ulOffset=lineMetrics.getUnderlineOffset();
				float ulThickness=lineMetrics.getUnderlineThickness();
				StandardUnderline.DefaultUnderline.drawUnderline(ext.getGraphics2D(), ulThickness, x + offsetX, x + offsetX + charWidth, y + ulOffset);
			}
			
			// Only visible characters advance x, adding the style spacing after each one.
			if (charWidth>0) {
				x = tempX + info.getWordSpacing();
			}
		}
		ext.dealThroughEnd(text, info, style, height, y, lineMetrics);
	}
	
	/**
	 * Measures the row that starts at start, up to the width or a newline, adding word spacing
	 * between visible characters. The slack is split in two for CENTER and given in full
	 * otherwise: width 100 with a 60-wide row gives 20 or 40. LEFT skips the measuring.
	 */
	private static int calculateOffsetX(String text, int start, DrawingInfo info, FontMetrics fontMetrics, int width, Styles.HorizontalAlignment horizontalAlignment) {
		if (horizontalAlignment == Styles.HorizontalAlignment.LEFT) {
			return 0;
		}
		float lineWidth = 0;
		int c = text.length();
		for (int i= start;i<c;i++) {
			char aChar = text.charAt(i);
			int charWidth = fontMetrics.charWidth(aChar);
			float addWidth = 0;
			if (lineWidth > 0 && charWidth > 0) {
				addWidth = info.getWordSpacing();
			}
			addWidth += charWidth;
			if (lineWidth + addWidth > width || aChar == '\n') {
				break;
			} else {
				lineWidth += addWidth;
			}
		}
    	int offsetX ;
    	if (horizontalAlignment == Styles.HorizontalAlignment.CENTER){
    		offsetX = (width - (int)lineWidth) / 2;
    	} else{
    		offsetX = width - (int)lineWidth;
    	}
    	return offsetX;
	}
	
	/**
	 * Mutable result of the size search, shared across every layout pass; it keeps the text and
	 * its spacing fixed while the size and line height change.
	 */
	private static class DrawingInfo {
		private String text;
		private int fontSize;
		private float lineHeight;
		private float wordSpacing;
		private float lineSpacing;
		private DrawingInfo(String text) {
			this.text = text;
		}
		public static DrawingInfo create(String text, int fontSize, float lineHeight, float wordSpacing, float lineSpacing) {
			DrawingInfo info = new DrawingInfo(text);
			info.fontSize = fontSize;
			info.lineHeight = lineHeight;
			info.wordSpacing = wordSpacing;
			info.lineSpacing = lineSpacing;
			return info;
		}
		public final String getText() {
			return text;
		}
		public final float getLineHeight() {
			return lineHeight;
		}
		public final int getFontSize() {
			return fontSize;
		}
		public final float getWordSpacing() {
			return wordSpacing;
		}
		public final float getLineSpacing() {
			return lineSpacing;
		}
		/**
		 * Keeps lineHeight consistent with the new size, so the next pass steps rows by the right
		 * amount.
		 */
		public final void updateFontSize(int fontSize, Style style, int rectHeight, Graphics2D g2d) {
			this.fontSize = fontSize;
			this.lineHeight = calculateLineHeight(text, createFont(style, fontSize), lineSpacing, g2d);
		}
	}


	/**
	 * Visitor for throughStringAtRect, letting one layout walk serve both the measuring passes and
	 * the painting pass.
	 */
	interface IThroughStringAtRect {
		Graphics2D getGraphics2D();
		void dealAChar(float x,float y,char aChar, int charWidth);
		void dealOutSideRect(String text, DrawingInfo info, Style style, int height,  int throughingTextIdx);
		void dealThroughEnd(String text, DrawingInfo info, Style style, int height, float yEnd, LineMetrics lm);
	}
	
	/**
	 * Measuring visitor that brackets the font size between known results and narrows the range on
	 * each pass.
	 */
	static class CalculateExtend implements IThroughStringAtRect {

		private boolean onceMore;
		private Graphics2D g2d;
		
		/**
		 * cacheFitSize is the largest size that fit so far, or -1 if none has; cacheMinTooBigSize
		 * is the smallest size that overflowed; cacheFitYEnd is the height used at cacheFitSize.
		 */
		private int cacheFitSize = -1, cacheMinTooBigSize = Integer.MAX_VALUE, cacheFitYEnd=0;
		public CalculateExtend(Graphics2D g){
			g2d = g;
		}
		public Graphics2D getGraphics2D() {
			return g2d;
		}
		public void setOnceMore(boolean is){
			onceMore = is;
		}
		public boolean isOnceMore(){
			return onceMore;
		}
		public int getUsedHeight(){
			return cacheFitYEnd;
		}
		public void dealAChar(float x,float y,char aChar,int charWidth) {
		}

		public void dealOutSideRect(String text, DrawingInfo info, Style style, int height,  int throughingTextIdx){
			if (info.getFontSize() < cacheMinTooBigSize) {
				cacheMinTooBigSize = info.getFontSize();
			}
			// Shrinks by the square root of the share already placed: size 12 that overflowed at
			// index 50 of 200 tries 12 × 0.5 = 6. A retry happens only strictly between the fit
			// and the overflow bounds.
			int newSize = (int) (info.getFontSize() * Math.sqrt((float) throughingTextIdx / text.length()));
			if (newSize > cacheFitSize && newSize < cacheMinTooBigSize) {
				info.updateFontSize(newSize, style, height, g2d);
				onceMore = true;
				log.debug("空间不够，小小小到"+newSize);
			} else{
				// Otherwise the search settles on the best size that fit, or on newSize when none
				// has; onceMore stays false, so thinAdjust stops.
				info.updateFontSize(cacheFitSize >= 0 ? cacheFitSize : newSize, style, height, g2d);
				log.debug("空间不够，但没必要再小到"+newSize+"，就用"+cacheFitSize);
			}
		}
		
		public void dealThroughEnd(String text, DrawingInfo info, Style style, int height, float yEnd, LineMetrics lm) {
			// Bottom of the last line, taken as the height the text used.
			float y = yEnd + lm.getDescent();
			if (info.getFontSize() > cacheFitSize) {
				log.debug("缓存合适字号及绘制状态: " + cacheFitSize + " => " + info.getFontSize());
				cacheFitSize = info.getFontSize();
				cacheFitYEnd = (int)y + 1;
			}
			// Text that fits below its original size may grow: size 6 using 30 of 60 gives rate
			// 0.5 and a new size of (int)(6 × 1.414 + 0.5) = 8.
			if (info.getFontSize() > 0 && info.getFontSize() < getOriSize(style)) {
				float spaceUsedRate = y / height;
				log.debug("空间占用率："+spaceUsedRate);
				// Use of 90% or more of the height is accepted as close enough, so no larger size
				// is tried.
				if (spaceUsedRate < 0.9) {
					int newSize = (int) (info.getFontSize() * Math.sqrt(1 / spaceUsedRate) + 0.5);
					if (newSize <= cacheFitSize) {
						log.debug("没必要再大到"+newSize+"，就用"+cacheFitSize);
					} else if (newSize <= getOriSize(style)) {
						if (newSize >= cacheMinTooBigSize){
							log.debug("已知最小的太大字号"+cacheMinTooBigSize+"。没必要再大到"+newSize+"，就用"+cacheFitSize);
						}else {
							info.updateFontSize(newSize, style, height, g2d);
							onceMore = true;
							log.debug("大大大到"+newSize);
						}
					} else {
						log.debug("新字号" + newSize + "不能大于原始字号"+ getOriSize(style));
					}
				}
			}
		}
		
	}


	/**
	 * Painting visitor: it draws each visible character where the layout places it and ignores
	 * overflow and end events.
	 */
	static class DrawingExtend implements IThroughStringAtRect {
		private Graphics2D g2d;
		public DrawingExtend(Graphics2D g){
			g2d = g;
		}
		public Graphics2D getGraphics2D() {
			return g2d;
		}
		public void dealAChar(float x,float y,char aChar,int charWidth) {
			if (charWidth > 0) {
				// 绘制的时候，y值为底线的位置。
				g2d.drawString(String.valueOf(aChar), x, y);
			}
		}
		public void dealOutSideRect(String text, DrawingInfo info, Style style, int height,  int throughingTextIdx) {
		}
		
		public void dealThroughEnd(String text, DrawingInfo info, Style style, int height, float yEnd, LineMetrics lm) {
		}
		
	}
}
