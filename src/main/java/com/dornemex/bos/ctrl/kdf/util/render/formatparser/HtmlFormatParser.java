/*
 * Turns a string containing a small HTML subset (font with size, color and face, plus b, i, u and
 * s) into an AttributedString. parse resets the state this reused object holds, then buildText
 * runs three stages. First, readTags walks the source one section at a time through getNextSect,
 * collects plain text into bufSource, and records each closed tag's range as offsets into that
 * plain text. Next, buildStyles turns every tag into style attributes, splits overlapping ranges
 * into disjoint pieces with reGroupStyles, and combines each piece with the cell style. Last, the
 * cell style covers the whole text and each piece's style covers its own range. Malformed markup,
 * unknown tags, and bad sizes or colours throw HtmlFormatParseException.
 */
package com.dornemex.bos.ctrl.kdf.util.render.formatparser;

import com.dornemex.bos.ctrl.kdf.util.render.util.Tools;
import com.dornemex.bos.ctrl.kdf.util.style.ShareStyleAttributes;
import com.dornemex.bos.ctrl.kdf.util.style.Style;
import com.dornemex.bos.ctrl.kdf.util.style.StyleAttributes;
import com.dornemex.bos.ctrl.kdf.util.style.Styles;

import java.awt.Color;
import java.awt.font.TextAttribute;
import java.text.AttributedString;
import java.util.ArrayList;
import java.util.LinkedList;
import java.util.Locale;
import java.util.Stack;

import kd.bos.dataentity.resource.ResManager;

/**
 * 解析简单的HTML为格式化属性集
 */
public class HtmlFormatParser implements IParser {

	private String source;
	/**
	 * Holds tags whose end tag has been read, each with both indexes set; they are pushed in the
	 * order they close.
	 */
	private Stack stackTag;
	/**
	 * Holds the final IndexStyle pieces that buildText applies over the base attributes.
	 */
	private ArrayList indexStyles;
	private StringBuilder bufSource;
	/**
	 * Tells readTags whether the section getNextSect just returned was a tag body or plain text.
	 */
	private boolean isTag;
	/**
	 * Index into source where the next section starts.
	 */
	private int pos = 0;
	/**
	 * Length of plain text gathered so far, which gives tag indexes as offsets in bufSource rather
	 * than in source.
	 */
	private int count;
	private Style style;

	public HtmlFormatParser() {
		this.isTag = false;
		this.stackTag = new Stack();
		this.bufSource = new StringBuilder();
		this.indexStyles = new ArrayList();
	}

	/**
	 * Clears every field, because TextRender keeps one parser and calls parse again for each cell.
	 */
	private void prepare() {
		this.source = null;
		this.count = 0;
		this.style = null;
		this.pos = 0;
		this.isTag = false;
		this.stackTag.clear();
		this.bufSource = new StringBuilder();
		this.indexStyles.clear();
	}

	@Override
	public AttributedString parse(String source, Style style) {
		prepare();
		this.source = source;
		this.style = style;
		// A null or blank source yields null, which TextRender treats as nothing to draw.
		if (null == this.source || this.source.trim().length() == 0)
			return null;// 若源为空则输出null;
		return buildText();
	}

	/**
	 * 生成HTML标签树
	 */
	private void readTags() {

		// Opened tags wait here until an end tag arrives. The end tag closes the most recently
		// opened one, whatever its name, so "<b>ab</b>c" gives b the range [0,2) and bufSource
		// "abc".
		Stack openTags = new Stack();
		IndexTag tag = null;
		String sect;
		while (hasNext()) {
			sect = getNextSect();
			if (isTag) {
				tag = new IndexTag(sect, count);
				// tag表示当前已经解析的标签
				if (tag.isEndTag()) {
					IndexTag openTag = (IndexTag) openTags.pop();
					openTag.setEndIndex(tag.getBeginIndex());
					stackTag.push(openTag);
				} else {
					openTags.push(tag);
				}
			} else {
				bufSource.append(sect);
				count += sect.length();
			}
		}
		if (!openTags.isEmpty()) {
			throw new HtmlFormatParseException(String.format(
					ResManager.loadKDString("源文本中有HTML语法错误，未结束标签数目：%s。",
							"HtmlFormatParser_4", "bos-print-engine", new Object[0]),
					openTags.size()));
		}
	}

	/**
	 * 根据已经解析好的标签树生成style的链表
	 */
	private void buildStyles() {
		// 用于辅助排序的链表
		LinkedList styleList = new LinkedList();
		IndexAttributes attris;
		StyleAttributes styleAttris;
		// Popping reverses close order, so the tag closed last is handled first.
		while (false == stackTag.isEmpty()) {
			IndexTag tag = (IndexTag) stackTag.pop();
			styleAttris = Styles.getEmptySA();

			// Tag names arrive lower-cased from getTagName. A font tag may carry none, some or all
			// of size, color and face; any missing or blank one is left unset.
			if (tag.getTagName().equalsIgnoreCase("font")) {
				String strSize = tag.getAttribute("size");
				if (strSize != null && strSize.trim().length() > 0) {
					try {
						int iSize = Integer.parseInt(strSize);
						styleAttris.setFontSize(iSize);
					} catch (Exception err) {
						throw new HtmlFormatParseException(
								ResManager.loadKDString("HTML语法错误，Font节点的size属性必须是数字。",
										"HtmlFormatParser_5", "bos-print-engine", new Object[0]), err);
					}
				}
				String strColor = tag.getAttribute("color");
				if (strColor != null && strColor.trim().length() > 0) {
					styleAttris.setFontColor(parseColor(strColor));
				}
				String strFace = tag.getAttribute("face");
				if (strFace != null && strFace.trim().length() > 0) {
					styleAttris.setFontName(strFace.trim());
				}
			} else if (tag.getTagName().equalsIgnoreCase("b")) {
				styleAttris.setBold(true);
			} else if (tag.getTagName().equalsIgnoreCase("i")) {
				styleAttris.setItalic(true);
			} else if (tag.getTagName().equalsIgnoreCase("u")) {
				styleAttris.setUnderline(true);
			} else if (tag.getTagName().equalsIgnoreCase("s")) {
				styleAttris.setStrikeThrough(true);
			} else {
				throw new HtmlFormatParseException(String.format(
						ResManager.loadKDString("发现不支持的标签：%s。",
								"HtmlFormatParser_6", "bos-print-engine", new Object[0]),
						tag.getTagName()));
			}
			// Empty ranges such as "<b></b>" are dropped, so reGroupStyles only ever sees ranges
			// with begin < end.
			if (tag.getBeginIndex() < tag.getEndIndex())
				styleList.add(new IndexAttributes(styleAttris, tag.getBeginIndex(),
						tag.getEndIndex()));
		}
		// 对样式集进行重新分组，规则是靠前的优先级高。需两两进行分组，减少循环
		ArrayList listAttrises = new ArrayList();
		IndexAttributes tempAttris;
		int endIndex, i;
		// Each pass takes the head item and looks for the first later item that overlaps it. On a
		// match, both are replaced by up to three pieces appended at the tail and the head is
		// discarded. The loop ends because pieces only shrink toward non-overlapping ranges.
		while (false == styleList.isEmpty()) {
			attris = (IndexAttributes) styleList.removeFirst();
			endIndex = styleList.size();
			i = 0;
			for (i = 0; i < endIndex; i++) {
				tempAttris = (IndexAttributes) styleList.get(i);
				IndexAttributes[] arrayAttris = reGroupStyles(attris, tempAttris);
				if (arrayAttris == null)
					continue;
				for (int j = 0; j < arrayAttris.length; j++) {
					if (arrayAttris[j] == null)
						continue;
					styleList.addLast(arrayAttris[j]);
				}
				styleList.remove(i);
				break;
			}
			// 与其余样式均无相交时才作为最终结果
			if (i == endIndex) {
				listAttrises.add(attris);
			}
		}

		addDefaultStyle(listAttrises);

	}

	/**
	 * 通过默认样合对已存在的样式集合进行填充
	 * 
	 * @param listAttrises 需要填充的属性集合
	 */
	private void addDefaultStyle(ArrayList listAttrises) {
		// 合并完成后，依据原有的编写，再增加默认的各项设置
		ShareStyleAttributes defStyle = style;
		// Each piece's own attributes are passed ahead of the cell style when Styles.getStyle
		// builds its final Style.
		for (int i = 0; i < listAttrises.size(); i++) {
			IndexAttributes ia = (IndexAttributes) listAttrises.get(i);
			ShareStyleAttributes[] attrises = { ia.getAttris(), defStyle };
			IndexStyle isTemp = new IndexStyle(
					Styles.getStyle(attrises),ia.getBeginIndex(), ia.getEndIndex());
			indexStyles.add(isTemp);
		}
	}

	/**
	 * 由于属性的组合多次进行依赖关系查询相对浪费时间，故在此将第一存在相交的属性关系集合替换为此函数返回的结果数组</br>
	 * 
	 * @param iaMain
	 *            主属性
	 * @param iaNext
	 *            次属性
	 * @return 重新分组后的属性集，length==3.若数组中有null元素，则表示的属性无子范围，应被过滤
	 *         <ul>
	 *         <li>如果两个范围有现交的部份</br>
	 *         第一个属性的范围为起始段</br>
	 *         第二个属性的范围为重合段</br>
	 *         第三个属性的范围为结束段</li>
	 *         
	 *         <li>如果两个范围无现交的部份</br>
	 *         直接返回null</li>
	 */
	private IndexAttributes[] reGroupStyles(IndexAttributes iaMain,
			IndexAttributes iaNext) {
		// 基本规则，如果两项的始或终位置在另一项中，则认为有相交的部份
		if (iaMain.getBeginIndex() >= iaNext.getEndIndex()
				|| iaMain.getEndIndex() <= iaNext.getBeginIndex())
			return null;

		IndexAttributes[] attris = new IndexAttributes[3];
		IndexAttributes temp;
		ShareStyleAttributes sa;
		// 如果主属性的范围包含次属性，则交换两者
		if (iaMain.getEndIndex() >= iaNext.getEndIndex()
				&& iaMain.getBeginIndex() <= iaNext.getBeginIndex()) {
			temp = iaMain;
			iaMain = iaNext;
			iaNext = temp;
		}

		// 开始构建一些部份
		int newBeginIndex = iaMain.getBeginIndex() > iaNext.getBeginIndex() ? iaMain
				.getBeginIndex() : iaNext.getBeginIndex();
		int newEndIndex = iaMain.getEndIndex() < iaNext.getEndIndex() ? iaMain
				.getEndIndex() : iaNext.getEndIndex();
		sa = Styles.mergeSSA(new ShareStyleAttributes[] { iaMain.getAttris(),
				iaNext.getAttris() });

		IndexAttributes ia = new IndexAttributes(sa, newBeginIndex, newEndIndex);
		attris[1] = ia;
		// 构建前段的一些属性
		if (iaMain.getBeginIndex() < iaNext.getBeginIndex()) {
			if (iaMain.getBeginIndex() < newBeginIndex)
				attris[0] = new IndexAttributes(iaMain.getAttris(),
						iaMain.getBeginIndex(), newBeginIndex);
		} else {
			if (iaNext.getBeginIndex() < newBeginIndex)
				attris[0] = new IndexAttributes(iaNext.getAttris(), iaNext
						.getBeginIndex(), newBeginIndex);
		}

		// 构建后段的一些属性
		if (iaMain.getEndIndex() > iaNext.getEndIndex()) {
			if (iaMain.getEndIndex() > newEndIndex)
				attris[2] = new IndexAttributes(iaMain.getAttris(), newEndIndex,
						iaMain.getEndIndex());
		} else {
			if (iaNext.getEndIndex() > newEndIndex)
				attris[2] = new IndexAttributes(iaNext.getAttris(), newEndIndex,
						iaNext.getEndIndex());
		}

		return attris;
	}

	/**
	 * 根据style属性集，生成带格式的文本
	 */
	private AttributedString buildText() {
		this.readTags();
		// Input made only of tags, such as "<b></b>", leaves no text and yields null.
		if (bufSource.length() == 0)
			return null;
		buildStyles();
		AttributedString as = new AttributedString(bufSource.toString());
		// 入字体集合
		as.addAttribute(TextAttribute.FONT, style.getKDFont());
		// 入下划线
		if (style.isUnderline()) {
			as.addAttribute(TextAttribute.UNDERLINE, TextAttribute.UNDERLINE_ON);
		}
		// 入删除划线
		if (style.isStrikeThrough()) {
			as.addAttribute(TextAttribute.STRIKETHROUGH,
					TextAttribute.STRIKETHROUGH_ON);
		}
		// 设置字体颜色
		if (style.getFontColor() != null) {
			as.addAttribute(TextAttribute.FOREGROUND, style.getFontColor());
		}

		IndexStyle is;
		// Ranged attributes added later replace the whole-string ones inside their range. The font
		// is always set, while underline, strikethrough and colour are added only when the piece's
		// style asks for them.
		for (int i = 0; i < indexStyles.size(); i++) {
			is = (IndexStyle) indexStyles.get(i);
			if (is.getStyle().isUnderline()) {
				as.addAttribute(TextAttribute.UNDERLINE,
						TextAttribute.UNDERLINE_ON, is.getBeginIndex(), is
								.getEndIndex());
			}
			if (is.getStyle().isStrikeThrough()) {
				as.addAttribute(TextAttribute.STRIKETHROUGH,
						TextAttribute.STRIKETHROUGH_ON, is.getBeginIndex(), is
								.getEndIndex());
			}
			if (is.getStyle().getFontColor() != null) {
				as.addAttribute(TextAttribute.FOREGROUND, is.getStyle()
						.getFontColor(), is.getBeginIndex(), is.getEndIndex());
			}
			as.addAttribute(TextAttribute.FONT, is.getStyle().getKDFont(), is
					.getBeginIndex(), is.getEndIndex());
		}
		return as;

	}

	private String getNextSect() {
		
		String strResult = null;
		// Tools.htmlCode is applied to the whole source again on every section, before pos is used
		// against it.
		source = Tools.htmlCode(source);
		
		// The tag body is the text between "<" and the next ">", with no brackets. pos then moves
		// just past ">".
		if (source.startsWith("<", pos)) {
			isTag = true;
			int tagEndIndex = source.indexOf('>', pos), tagIndex;

			// 检查标签未结束的情况
			if (tagEndIndex < 0) {
				throw new HtmlFormatParseException(String.format(
						ResManager.loadKDString("发现未结束的HTML标签，段起始位置：%s。",
								"HtmlFormatParser_7", "bos-print-engine", new Object[0]),
						pos));
			}

			// 检查“<”不对称的情况
			tagIndex = source.indexOf('<', pos + 1);
			if (tagIndex > 0 && tagEndIndex >= tagIndex) {
				throw new HtmlFormatParseException(String.format(
						ResManager.loadKDString("输入的源字符串中有HTML语法错误，段起始位置为：%s。",
								"HtmlFormatParser_8", "bos-print-engine", new Object[0]),
						pos));
			}
			strResult = source.substring(pos + 1, tagEndIndex);
			pos = tagEndIndex + 1;
		} else {
			isTag = false;
			int endIndex = source.indexOf('<', pos);
			if (endIndex < 0)
				endIndex = source.length();

			// 检查“>”不对称的情况
			int endTagIndex = source.indexOf('>', pos);
			// A ">" in plain text before the next "<", as in "a>b", is rejected.
			if (endTagIndex >= 0 && endTagIndex <= endIndex) {
				throw new HtmlFormatParseException(String.format(
						ResManager.loadKDString("输入的源字符串中有HTML语法错误，段起始位置为：%s。",
								"HtmlFormatParser_8", "bos-print-engine", new Object[0]),
						pos));
			}

			strResult = source.substring(pos, endIndex);
			// Only text sections are passed through Tools.htmlDecode. Tag bodies are returned
			// without it.
			strResult = Tools.htmlDecode(strResult);
			pos = endIndex;// 下一个起始位置为endIndex
		}
		return strResult;
	}

	private boolean hasNext() {
		return pos < source.length();
	}

	/**
	 * 解析颜色值，目前假定仅仅有#00ffff的表示形式
	 * 
	 * @param strColor
	 *            AwtColor
	 */
	private Color parseColor(String strColor) {
		Color color = null;
		try {
			String strR, strG, strB;
			// Reads characters 1-6 as three two-digit hex pairs and ignores the first character.
			// For example, "#00ff99" gives (0,255,153). A string that is too short or not hex
			// throws.
			strR = strColor.substring(1, 3);
			strG = strColor.substring(3, 5);
			strB = strColor.substring(5, 7);

			color = new Color(Integer.parseInt(strR, 16), Integer.parseInt(strG,
					16), Integer.parseInt(strB, 16));
		} catch (Exception err) {
			throw new HtmlFormatParseException(
					ResManager.loadKDString("输入的颜色表达式不合法，正确格式如：#00ff99",
							"HtmlFormatParser_9", "bos-print-engine", new Object[0]), err);
		}
		return color;
	}

	// ---------------------------------------------------------------------------
	/**
	 * HTML格式解析器解析失败时将抛出此异常，若此情况发生，可去除源的HTML格式、修正其语法。
	 */
	public final static class HtmlFormatParseException extends RuntimeException {

		/**
		 * 版本号
		 */
		private static final long serialVersionUID = -906990374015580427L;

		public HtmlFormatParseException() {
			super();
		}

		public HtmlFormatParseException(String message) {
			super(message);
		}

		public HtmlFormatParseException(String message, Throwable cause) {
			super(message, cause);
		}

		public HtmlFormatParseException(Throwable cause) {
			super(cause);
		}

	}

	// ---------------------------------------------------------------------------
	/**
	 * Html标签分析结果，进包含索引信息
	 *
	 */
	static final class IndexTag {
		private String strTag;
		/** 开始索引 */
		private int beginIndex = -1;
		/** 结束索引，不含此点 */
		private int endIndex = -1;

		public IndexTag(String tag, int iPos) {
			strTag = tag.trim();
			beginIndex = iPos;
		}

		/**
		 * 获取当前节点的名称
		 * 
		 * @return 若为尾节点，则返回不带“/”的节点名页面小写形式。
		 */
		public String getTagName() {
			// End tags drop the leading "/". Start tags keep only the text before the first space.
			// Both are lower-cased, so "/B" becomes "b".
			if (isEndTag())
				return strTag.substring(1).toLowerCase(Locale.getDefault());
			int npos = strTag.indexOf(" ");
			if (npos < 0)
				npos = strTag.length();
			return strTag.substring(0, npos).toLowerCase(Locale.getDefault());
		}

		/**
		 * 获取属性值，若不存在返回null
		 * @param item 需要获取的属性名
		 * @return 属性值的字符串形式,若item属性名不存在则返回null值。若存在，则返回去掉引号后的属性值。
		 */
		public String getAttribute(String item) {
			int npos, npos2;
			String strResult = null;
			// The match must start after index 0, since index 0 holds the tag name. For example,
			// in 'font color="#ff0000" size=3', "color" yields #ff0000 and "size" yields 3.
			npos = strTag.indexOf(item + "=");
			if (npos > 0) {
				npos = strTag.indexOf("=", npos) + 1;
				npos2 = strTag.indexOf(" ", npos + 1);
				if (npos2 < 0)
					npos2 = strTag.length();

				strResult = strTag.substring(npos, npos2);
				// When the value starts with a quote, its first and last characters are stripped.
				if (strResult.startsWith("\"") || strResult.startsWith("'"))
					strResult = strResult.substring(1, strResult.length() - 1);
			}
			return strResult;
		}

		/**
		 * @return Returns the beginIndex.
		 */
		public int getBeginIndex() {
			return beginIndex;
		}

		/**
		 * @return Returns the strTag.
		 */
		public String getStrTag() {
			return strTag;
		}

		/**
		 * @return true表示此标签是一个尾标签
		 */
		public boolean isEndTag() {
			return strTag.startsWith("/");
		}

		/**
		 * @return Returns the endIndex.
		 */
		public int getEndIndex() {
			return endIndex;
		}

		/**
		 * @param endIndex
		 *            The endIndex to set.
		 */
		public void setEndIndex(int endIndex) {
			this.endIndex = endIndex;
		}

		/**
		 * @param beginIndex
		 *            The beginIndex to set.
		 */
		public void setBeginIndex(int beginIndex) {
			this.beginIndex = beginIndex;
		}

	}

	// ------------------------------
	/**
	 * 将一个Style对象与指定的范围结合
	 *
	 */
	static final class IndexStyle {
		private Style style;
		private int beginIndex;
		private int endIndex;

		/**
		 * 构造一个指定范围的Style
		 * 
		 * @param style
		 *            Style <b>NotNull</b>
		 * @param iBegin
		 * @param iEnd
		 */
		public IndexStyle(Style style, int iBegin, int iEnd) {
			this.style = style;
			this.beginIndex = iBegin;
			this.endIndex = iEnd;
		}

		public IndexStyle(IndexAttributes ia) {
			this.beginIndex = ia.getBeginIndex();
			this.endIndex = ia.getEndIndex();
			ShareStyleAttributes[] attributes = { ia.getAttris() };
			style = Styles.getStyle(attributes);
		}

		public int getBeginIndex() {
			return beginIndex;
		}

		public int getEndIndex() {
			return endIndex;
		}

		public Style getStyle() {
			return style;
		}
	}

	static final class IndexAttributes {
		private ShareStyleAttributes attris;
		private int beginIndex;
		private int endIndex;

		/**
		 * 构造函数
		 * 
		 * @param attris
		 *            属性集
		 * @param iBegin
		 *            开始的位置
		 * @param iEnd
		 *            结束的位置
		 */
		public IndexAttributes(ShareStyleAttributes attris, int iBegin, int iEnd) {
			this.attris = attris;
			this.beginIndex = iBegin;
			this.endIndex = iEnd;
		}

		/**
		 * @return Returns the attris.
		 */
		public ShareStyleAttributes getAttris() {
			return attris;
		}

		/**
		 * @return Returns the beginIndex.
		 */
		public int getBeginIndex() {
			return beginIndex;
		}

		/**
		 * @return Returns the endIndex.
		 */
		public int getEndIndex() {
			return endIndex;
		}

		/**
		 * @param beginIndex
		 *            The beginIndex to set.
		 */
		public void setBeginIndex(int beginIndex) {
			this.beginIndex = beginIndex;
		}

		/**
		 * @param endIndex
		 *            The endIndex to set.
		 */
		public void setEndIndex(int endIndex) {
			this.endIndex = endIndex;
		}

		/**
		 * @param attris
		 *            The attris to set.
		 */
		public void setAttris(ShareStyleAttributes attris) {
			this.attris = attris;
		}
	}

}
