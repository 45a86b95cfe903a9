/*
 * Turns a spreadsheet-style display format string into a Format, in two passes. First, parseGlobal
 * scans the whole string once and marks positions in the GlobalCache BitSets: escaped characters,
 * blanks, repeats, quoted constants and the semicolons that split groups. Then parse cuts the
 * string at those semicolons into at most four groups. For each group it parses bracket
 * conditions, General, AM/PM and then the remaining characters into Nodes held in a fresh
 * PartialCache, and builds a SimpleFormat that is added to a CompositeFormat. The caches are
 * instance fields replaced on every call, so one parse must finish before the next starts on the
 * same instance.
 */
package com.dornemex.bos.ctrl.common.digitalstyle;

import com.dornemex.bos.ctrl.common.util.StringUtil;

import java.util.ArrayList;
import java.util.BitSet;

/**
 * 根据临时变量里的各个BitSet来表示对应位置上的格式组成部分，如_代表是空格，\加字符代表输出这个字符
 * 但并非一开始就判断索引指向的字符是什么而直接放置BitSet,因为比如说测试分号;时，如果后面还有内容，这个分号可能是以数字随意出现的
 */
class FormatParser {

	/**
	 * Marks over the entire format string; rebuilt by reset at the start of every parse.
	 */
	private GlobalCache globalCache;

	/**
	 * State of the group currently being parsed; replaced at the start of each parseFormat call.
	 */
	private PartialCache partialCache;

	/**
	 * Collects one SimpleFormat per group, in group order; created lazily after the first group
	 * parses.
	 */
	private CompositeFormat compositeFormat;

	/**
	 * Index of the fourth and last group; parseGlobalCount allows at most FORMAT_LIMIT + 1 = 4
	 * groups.
	 */
	private static final int FORMAT_LIMIT = 3;

	public static void main(String[] args) {
	}

	private void reset() {
		// Leaving conditionBits null here lets parseFormatConditions allocate it once per parse.
		globalCache = new GlobalCache();
		partialCache = null;
		compositeFormat = null;
	}

	/**
	 * 解析格式串，按分号分组逐组解析并合成CompositeFormat；解析失败时按ignoreError返回默认格式或错误格式
	 * 
	 * @param format
	 * @param ignoreError
	 * @return
	 */

	Format parse(String format, boolean ignoreError) {
		// Must come first, because the fields still hold the previous call's caches and format.
		reset();

		if (StringUtil.isEmptyString(format)) {
			return ignoreError ? Formats.DEFAULT_FORMAT : Formats.ERROR_FORMAT;
		}
		if (!parseGlobal(format)) {
			return ignoreError ? Formats.DEFAULT_FORMAT : Formats.ERROR_FORMAT;
		}

		int formatInx = 0; // 正负零组数索引
		int startInx = 0;// 正负零组格式起始位置
		int endInx;// 正负零组格式结束位置

		while (true) {// 循环读取各组格式
			// Group bounds are inclusive. For "0;" the separator is at 1, so the first group is
			// [0,0]. The second starts at 2, and with no further separator it ends at length-1 =
			// 1; start > end gives an empty ConstantFormat.
			endInx = globalCache.separatorBits.nextSetBit(startInx);
			if (!parseFormat(format, formatInx, startInx, endInx < 0 ? format.length() - 1
					: endInx - 1)) {
				return ignoreError ? Formats.DEFAULT_FORMAT : Formats.ERROR_FORMAT;
			}
			if (compositeFormat == null) {
				compositeFormat = new CompositeFormat();
			}
			// Groups are added in order, so a format's position in the composite matches its
			// formatInx.
			compositeFormat.addFormat(partialCache.simpleFormat);

			if (endInx < 0) {
				return compositeFormat;
			}

			formatInx++;
			startInx = endInx + 1;
		}
	}

	/**
	 * 解析全局字符：简单字符如*，_，\，!，;和复杂字符""，并统计格式组数
	 * 
	 * @param format
	 * @return
	 */

	private boolean parseGlobal(String format) {
		// Order matters: the quote pass clears simple marks inside quotes, so it must run after
		// the simple pass, and the count must read separatorBits only after quoted semicolons are
		// removed.
		return parseGlobalSimpleChar(format) && parseGlobalCompositeChars(format)
				&& parseGlobalCount();
	}

	private boolean parseGlobalCount() {
		globalCache.formatCount = 0;
		// Each iteration counts one group. With separators at 1 and 3, i visits 0, 1 and 3, so the
		// count reaches 3; a fifth group makes the parse fail.
		for (int i = 0; i >= 0; i = globalCache.separatorBits.nextSetBit(i + 1)) {
			if (++globalCache.formatCount > FORMAT_LIMIT + 1) {
				return false;
			}
		}

		return true;
	}

	/**
	 * 解析全局简单字符,简单字符如*，_，\，!，这些字符必须后跟一个字符，否则返回false。
	 * 已被其他简单字符占用的位置不再处理；分号在未被占用时记为分隔符
	 * 
	 * @param format
	 * @return
	 */
	private boolean parseGlobalSimpleChar(String format) {

		final int length = format.length();
		// Fresh BitSets per call, sized to the string, so marks never leak between parses.
		globalCache.transBits = new BitSet(length);
		globalCache.repeatBits = new BitSet(length);
		globalCache.blankBits = new BitSet(length);
		globalCache.separatorBits = new BitSet(length);
		int i = 0;
		for (; i < length; i++) {
			char c = format.charAt(i);
			switch (c) {
			// Each marker claims itself and the following character. The i++ skips that character,
			// so in "\;0" the semicolon after the backslash is never seen as a separator.
			case '*':
				if (globalCache.blankBits.get(i) || globalCache.transBits.get(i)
						|| globalCache.separatorBits.get(i)) {
					continue;
				}
				// A marker in the last position has nothing to apply to, so the whole format is
				// rejected.
				if (i + 1 > length - 1) {
					return false;
				}
				globalCache.repeatBits.set(i);
				globalCache.repeatBits.set(i + 1);
				i++;
				break;
			case '\\':
			case '!':
				if (globalCache.blankBits.get(i) || globalCache.repeatBits.get(i)
						|| globalCache.separatorBits.get(i)) {
					continue;
				}
				if (i + 1 > length - 1) {
					return false;
				}
				globalCache.transBits.set(i);
				globalCache.transBits.set(i + 1);
				i++;
				break;
			case '_':
				if (globalCache.repeatBits.get(i) || globalCache.transBits.get(i)
						|| globalCache.separatorBits.get(i)) {
					continue;
				}
				if (i + 1 > length - 1) {
					return false;
				}
				globalCache.blankBits.set(i);
				globalCache.blankBits.set(i + 1);
				i++;
				break;
			case ';':
				if (globalCache.blankBits.get(i) || globalCache.transBits.get(i)
						|| globalCache.repeatBits.get(i)) {
					continue;
				}
				// Falls through into the empty default; no break is needed.
				globalCache.separatorBits.set(i);
			default:
			}
		}

		return true;
	}

	/**
	 * 解析全局复杂字符,复杂字符如""，引号内的简单字符标记被清除；引号不成对时返回false
	 * 
	 * @param format
	 */
	private boolean parseGlobalCompositeChars(String format) {
		final int length = format.length();
		globalCache.constantBits = new BitSet(length);
		// -1 means no quote is currently open.
		int quoteStart = -1;
		for (int i = 0; i < length; i++) {
			char c = format.charAt(i);
			if (c == '"') {
				if (quoteStart != -1) {
					// Marks the whole span, both quotes included, as constant and removes any
					// other marks inside it. So in "\"x;y\";0" only the semicolon after the
					// closing quote stays a separator.
					globalCache.constantBits.set(quoteStart, i + 1);

					globalCache.blankBits.clear(quoteStart, i + 1);
					globalCache.repeatBits.clear(quoteStart, i + 1);
					globalCache.transBits.clear(quoteStart, i + 1);
					globalCache.separatorBits.clear(quoteStart, i + 1);

					quoteStart = -1;
				} else {
					// A quote already claimed by a simple marker, such as an escaped quote, cannot
					// open a span.
					if (globalCache.blankBits.get(i) || globalCache.repeatBits.get(i)
							|| globalCache.transBits.get(i) || globalCache.separatorBits.get(i)) {
						continue;
					}
					quoteStart = i;
				}
			}
		}
		// An unclosed quote rejects the format.
		return quoteStart == -1;
	}

	/**
	 * 解析正负零格式中的一组。依次解析条件、常规、上下午标记和节点，最后创建格式
	 * 
	 * @param format
	 * @param formatIndex
	 * @param startIndex
	 * @param endIndex
	 * @return
	 */
	private boolean parseFormat(String format, int formatIndex, int startIndex, int endIndex) {
		partialCache = new PartialCache();

		// An empty group, as between two adjacent semicolons, becomes a constant format with no
		// nodes.
		if (startIndex > endIndex) {
			partialCache.simpleFormat = new ConstantFormat();
			return true;
		}

		// The order is required. Conditions mark conditionBits so isUsed hides bracket text from
		// the later steps. General and AM/PM mark their ranges so the node walk emits one node
		// each. createFormat reads the formatType set along the way.
		return parseFormatConditions(format, formatIndex, startIndex, endIndex)
				&& parseGeneralFormat(format, startIndex, endIndex)
				&& parseAmpmFormat(format, startIndex, endIndex)
				&& parseFormatNodes(format, startIndex, endIndex) // 应放在其他解析部分完成后
				&& createFormat(formatIndex);
	}

	/**
	 * 如果前面格式化格式有问题，则不能创建，返回false
	 * 
	 * @param formatIndex
	 * @return
	 */
	private boolean createFormat(int formatIndex) {
		// Type codes as used in this class: -1 unclassified, 1 number, 2 date/time, 3 text, 4
		// General, 5 fraction, 6 scientific.
		int type = partialCache.formatType;

		// The fourth group accepts only text, General or plain constant content. It gets no
		// DigitDecorateFormat wrapper and no language condition.
		if (formatIndex == FORMAT_LIMIT) {// 第四组格式不加数字条件修饰
			if (type == 3) {
				partialCache.simpleFormat = new TextFormat();
			} else if (type == 4) {
				partialCache.simpleFormat = new GeneralFormat();
			} else if (type == -1) {// 所有条件均不成立,则是常量字符
				partialCache.simpleFormat = new ConstantFormat();
			} else {
				return false;
			}

			partialCache.simpleFormat.setColorCondition(partialCache.cc);
			partialCache.simpleFormat.setNodes(partialCache.nodes);

			return true;
		}

		// 以下按格式类型创建对应的SimpleFormat
		SimpleFormat actualFormat = null;
		if (type == 2) { // Date时
			DateTimeFormat dtf = new DateTimeFormat();
			dtf.setDigitCondition(false);
			// ampmBits is non-empty only when parseAmpmFormat found the AM/PM symbol outside
			// marked positions.
			if (partialCache.ampmBits != null && !partialCache.ampmBits.isEmpty()) {
				dtf.setAM_PM(true);
			}
			actualFormat = dtf;
		} else if (type == 5) { // 分数时
			String pattern = partialCache.pattern.toString();
			// The pattern holds only characters appended by the number, fraction and normal
			// handlers, so the '/' here comes from appendFraction.
			int fIndex = pattern.indexOf('/');

			if (fIndex >= pattern.length()) {
				return false;
			}

			boolean sureDenom = false; // 分母是否确定
			boolean unsureDenom = false; // 分数位是否不确定
			// The denominator must be all '?' or '#' (variable) or all other characters (fixed);
			// mixing them fails. For example "#/??" is variable, "#/16" is fixed and "#/1?" is
			// rejected.
			for (int i = fIndex + 1; i < pattern.length(); ++i) {
				char c = pattern.charAt(i);
				if (c == '?' || c == '#') {
					if (sureDenom) {
						return false;// 分数格式非法
					}
					unsureDenom = true;
				} else {
					if (unsureDenom) {
						return false;
					}
					sureDenom = true;
				}
			}

			FractionFormat ff = new FractionFormat();
			// Only the first group's formatter is told to show a sign.
			ff.setHasSign(formatIndex == 0);
			ff.setSureDenom(sureDenom);
			ff.setNumerPattern(pattern.substring(0, fIndex));
			ff.setDenomPattern(pattern.substring(fIndex + 1));
			ff.setFractionIndex(partialCache.fractionIndex);

			actualFormat = ff;
		} else if (type == 4) {
			actualFormat = new GeneralFormat();
		} else if (type == 1) {
			NumberFormat nf = new NumberFormat();
			nf.setHasSign(formatIndex == 0);
			nf.setDecimalSepIndex(partialCache.decSepIndex);
			nf.setHasGroupSep(partialCache.hasGroupSep);
			nf.setPercent(partialCache.isPercent);
			nf.setPattern(partialCache.pattern.toString());
			actualFormat = nf;
		} else if (type == 6) { // 科学计数法
			String pattern = partialCache.pattern.toString();
			// The lowercase 'e' matches because parseFormatNodes lowercases every character. An
			// 'e' as the last pattern character, with no exponent digits after it, is rejected.
			int eIndex = pattern.indexOf('e');
			if (eIndex >= pattern.length() - 1) {
				return false;
			}
			ScienceFormat sf = new ScienceFormat();
			sf.setPattern(pattern);
			sf.setHasSign(formatIndex == 0);
			sf.setDecIndex(partialCache.decSepIndex);
			sf.setDecIndex2(partialCache.decSepIndex2);
			sf.setHasGroupSep(partialCache.hasGroupSep);
			sf.setHasGroupSep2(partialCache.hasGroupSep2);
			sf.setScienceIndex(partialCache.scienceIndex);
			actualFormat = sf;
		} else if (type == 3) { // 文本字符部分
			actualFormat = new TextFormat();
		} else { // 其他非正常(-1)
			actualFormat = new ConstantFormat();
		}

		actualFormat.setColorCondition(partialCache.cc);
		actualFormat.setNodes(partialCache.nodes);

		// The number condition always sits on the wrapper. Date/time formats take the language
		// condition themselves, while all other types leave it on the wrapper.
		DigitDecorateFormat digitFormat = new DigitDecorateFormat(actualFormat);

		if (actualFormat instanceof DateTimeFormat) {
			((DateTimeFormat) actualFormat).setLanguageCondition(partialCache.lc);
		} else {
			digitFormat.setLanguageCondition(partialCache.lc);
		}

		digitFormat.setNumberCondition(partialCache.nc);
		partialCache.simpleFormat = digitFormat;
		return true;
	}

	private boolean parseAmpmFormat(String format, int startIndex, int endIndex) {
		// end is the last index where the symbol can start inside the group. For a five-character
		// symbol and endIndex 10, end is 6.
		final int end = endIndex - Symbols.getAmpm().length() + 1;
		final String ampm = Symbols.getAmpm().toLowerCase();
		int i = startIndex;
		int index;
		// After a match the comma expression sets i to index + length and then adds one more. The
		// loop stops at the first match that falls on a marked position.
		for (; i <= end; i = index + ampm.length(), i++) {
			// The search is case-insensitive because both the string and the symbol are
			// lowercased.
			index = format.toLowerCase().indexOf(ampm, i);
			if (index < 0 || index > end || globalCache.isUsed(index)) {
				break;
			}

			if (partialCache.ampmBits == null) {
				partialCache.ampmBits = new BitSet();
			}
			partialCache.ampmBits.set(index, index + ampm.length());
		}
		return true;
	}

	/**
	 * 解析常规组成
	 * 
	 * @param format
	 * @param startIndex
	 * @param endIndex
	 * @return
	 */
	private boolean parseGeneralFormat(String format, int startIndex, int endIndex) {
		int generalIndex = format.toLowerCase().indexOf(Symbols.getGeneral().toLowerCase(),
				startIndex);
		// The match must start before endIndex and outside any marked position; a second
		// occurrence inside the group rejects it.
		if (generalIndex >= 0 && generalIndex < endIndex && !globalCache.isUsed(generalIndex)) {
			int nextGeneralIndex = format.toLowerCase().indexOf(Symbols.getGeneral(),
					generalIndex + 1);
			if (nextGeneralIndex < endIndex && nextGeneralIndex > 0) {// 至少两个G
				return false;
			} else {
				partialCache.generalBits = new BitSet();
				partialCache.generalBits.set(generalIndex, generalIndex
						+ Symbols.getGeneral().length());
				// Type 4 makes appendNumberChar, appendDateTimeChar and appendTextChar reject
				// their characters for the rest of the group.
				partialCache.formatType = 4;
			}
		}
		return true;
	}

	/**
	 * Reset at the start of each group, so once any date character is seen, '/' is treated as a
	 * plain character for the rest of that group.
	 */
	boolean isParsingDate = false;

	/**
	 * 依次取字符组成，逐渐分清类别，如0.00,00-00-00,__shgj"fjdljf"#systems, 格式类别相对如上，分为以下几类:
	 * 日期时间，数字，文本，其他常规格式
	 * 
	 * @param format
	 * @param startIndex
	 * @param endIndex
	 * @return
	 */
	private boolean parseFormatNodes(String format, int startIndex, int endIndex) {
		partialCache.nodes = new ArrayList<Node>();
		partialCache.pattern = new StringBuilder();// 用为分数、科学计数法等保留源式样
		isParsingDate = false;

		StringBuilder typeBuffer = null;

		// Unmarked characters are gathered into runs of the same character, and each run goes to
		// appendPatternChars. For example "yyyy-mm" gives "yyyy", "-" and "mm". A pending run is
		// flushed before any marked, General or AM/PM position.
		for (int i = startIndex; i <= endIndex; ++i) {
			// Lowercased, so "Y" and "y" are handled alike.
			char c = format.toLowerCase().charAt(i);
			if (globalCache.isUsed(i)) {// 遇特殊字符如__等重新计算
				if (typeBuffer != null) {
					boolean patternCharOk = appendPatternChars(typeBuffer);
					if (!patternCharOk) {
						return false;
					}
					typeBuffer = null;
				}
				// appendSepicalChar returns the last index it consumed, and the loop's ++ moves
				// past it.
				i = appendSepicalChar(format, i);
			} else if (partialCache.isGeneralUsed(i)) {
				if (typeBuffer != null) {
					boolean patternCharOk = appendPatternChars(typeBuffer);
					if (!patternCharOk) {
						return false;
					}
					typeBuffer = null;
				}
				i = appendGeneral(i);
			} else if (partialCache.isAmpmUsed(i)) {
				if (typeBuffer != null) {
					boolean patternCharOk = appendPatternChars(typeBuffer);
					if (!patternCharOk) {
						return false;
					}
					typeBuffer = null;
				}
				partialCache.nodes.add(Node.AMPM);
				// Jumps to the last character of the symbol.
				i += Symbols.getAmpm().length() - 1;
			} else {// 无其他特殊字符，连续相同字符合并后再解析
				if (typeBuffer == null) {
					typeBuffer = new StringBuilder();
					typeBuffer.append(c);

				} else if (typeBuffer.charAt(0) == c) {
					typeBuffer.append(c);
				} else {// 字符连续性破坏
					boolean patternCharOk = appendPatternChars(typeBuffer);
					if (!patternCharOk) {
						return false;
					}

					typeBuffer = new StringBuilder();
					typeBuffer.append(c);
				}
				// Flushes the final run; a group that ends on a marked position has already
				// flushed.
				if (i == endIndex) {
					boolean patternCharOk = appendPatternChars(typeBuffer);
					if (!patternCharOk) {
						return false;
					}

				}
			}
		}
		return true;
	}

	private int appendGeneral(int i) {
		partialCache.nodes.add(Node.General);
		// Returns the last index of the General symbol so the caller's ++ lands just after it.
		return i + Symbols.getGeneral().length() - 1;
	}

	// 数字字符:#0?
	private boolean appendNumberChar(StringBuilder source) {
		char c = source.charAt(0);

		// Number characters are refused in date, General and text groups. An unclassified group
		// becomes a number group, and fraction or scientific groups keep their type. Each
		// character adds one node and one pattern character, so "000" gives three Digit_zero
		// nodes.
		if (!(partialCache.formatType == 2
				|| partialCache.formatType == 4 || partialCache.formatType == 3)) {
			if (partialCache.formatType == -1) {// 如果别的均不是(-1),那就是数字(1)
				partialCache.formatType = 1;
			}

			Node node;
			if (c == '#') {
				node = Node.Digit;
			} else if (c == '0') {
				node = Node.Digit_zero;
			} else {
				node = Node.Digit_question;
			}

			for (int i = source.length() - 1; i >= 0; --i) {
				partialCache.nodes.add(node);
				partialCache.pattern.append(c);
			}
			return true;
		}
		return false;
	}

	// DateTime:yMdhs
	private boolean appendDateTimeChar(StringBuilder source) {
		char c = source.charAt(0);

		if (!(partialCache.formatType == -1 || partialCache.formatType == 2)) {
			return false;
		}

		partialCache.formatType = 2;
		if (c == 'y') {
			// "yy" or "yyy" gives a two-digit year; four or more give four digits.
			if (source.length() < 4) {
				partialCache.nodes.add(Node.Year_two);
			} else {
				partialCache.nodes.add(Node.Year_four);
			}
		} else if (c == 'm') {
			int i;
			// An 'm' run means minutes only if an hour node already appears earlier in this group;
			// otherwise it is a month chosen by run length, with five or more giving Month_five.
			// So "h:mm" yields minutes and "mm/dd" yields a month.
			for (i = partialCache.nodes.size() - 1; i >= 0; --i) {
				Node tempNode = partialCache.nodes.get(i);
				if (tempNode.isDateTime()
						&& (tempNode == Node.Hour_one || tempNode == Node.Hour_two)) {
					break;
				}
			}

			if (i >= 0) {
				if (source.length() < 2) {
					partialCache.nodes.add(Node.Mintue_one);
				} else {
					partialCache.nodes.add(Node.Mintue_two);
				}
			} else {
				int len = source.length();
				switch (len) {
				case 1:
					partialCache.nodes.add(Node.Month_one);
					break;
				case 2:
					partialCache.nodes.add(Node.Month_two);
					break;
				case 3:
					partialCache.nodes.add(Node.Month_three);
					break;
				case 4:
					partialCache.nodes.add(Node.Month_four);
					break;
				default:
					partialCache.nodes.add(Node.Month_five);
				}
			}
		} else if (c == 'd') {
			if (source.length() < 2) {
				partialCache.nodes.add(Node.Date_one);
			} else {
				partialCache.nodes.add(Node.Date_two);
			}
		} else if (c == 'h') {
			if (source.length() < 2) {
				partialCache.nodes.add(Node.Hour_one);
			} else {
				partialCache.nodes.add(Node.Hour_two);
			}
		} else {
			// Any other date/time character lands here and becomes a seconds node.
			if (source.length() < 2) {
				partialCache.nodes.add(Node.Second_one);
			} else {
				partialCache.nodes.add(Node.Second_two);
			}
		}

		return true;
	}

	// Text:@
	private boolean appendTextChar(StringBuilder source) {
		if (!(partialCache.formatType == -1 || partialCache.formatType == 3)) {
			return false;
		}

		partialCache.formatType = 3;
		partialCache.nodes.add(Node.Text);
		return true;
	}

	private boolean appendGroupSep(StringBuilder source) {
		// A comma always adds a KillSp node. It sets hasGroupSep in a number group, or
		// hasGroupSep2 once the group has turned scientific after the 'e'.
		if (partialCache.formatType == 1) {
			partialCache.nodes.add(Node.KillSp);
			partialCache.hasGroupSep = true;
		} else if (partialCache.formatType == 6) {
			partialCache.nodes.add(Node.KillSp);
			partialCache.hasGroupSep2 = true;
		} else {
			partialCache.nodes.add(Node.KillSp);
		}
		return true;
	}

	// .
	private boolean appendDecimalSep(StringBuilder source) {
		if (partialCache.formatType == 1) {
			partialCache.nodes.add(Node.Decimal_sep);
			partialCache.pattern.append('.');
			// The index is a position in the nodes list, not in the format string.
			partialCache.decSepIndex = partialCache.nodes.size() - 1;
		} else if (partialCache.formatType == 6) {
			partialCache.nodes.add(Node.Decimal_sep);
			partialCache.pattern.append('.');
			partialCache.decSepIndex2 = partialCache.nodes.size() - 1;
		} else if (partialCache.formatType == 5) {// 分数格式中不允许小数点
			// A decimal point in a fraction group rejects the group; in non-numeric groups it is a
			// literal node.
			return false;
		} else {
			partialCache.nodes.add(new Node(25, '.'));
		}
		return true;
	}

	// /
	private boolean appendFraction(StringBuilder source) {
		// A doubled "//" is rejected. A slash becomes a fraction only in a number group with no
		// decimal point yet, and it switches the type to 5.
		if (source.length() > 1) {
			return false;
		}

		if (partialCache.formatType == 1 && partialCache.decSepIndex == -1) {
			partialCache.nodes.add(Node.Fraction);
			partialCache.pattern.append('/');
			partialCache.fractionIndex = partialCache.nodes.size() - 1;
			partialCache.formatType = 5;
			return true;
		} else {
			return false;
		}
	}

	// %%%2#,##0.00_);[Red](2#,##0.00);%$Rs. -
	private boolean appendPercent(StringBuilder source) {
		// "%%" is rejected, and so is a second separate percent in the same group.
		if (source.length() > 1) {
			return false;
		}

		partialCache.nodes.add(Node.Precent);
		if (partialCache.isPercent) {
			return false;
		}
		partialCache.isPercent = true;
		return true;
	}

	private boolean appendScience(StringBuilder source) {
		if (source.length() > 1) {
			return false;
		}

		// Only valid after number characters: in "0.00e+00" the group becomes type 6 at the 'e'.
		if (partialCache.formatType == 1) {
			partialCache.nodes.add(Node.Science);
			partialCache.pattern.append('e');
			partialCache.scienceIndex = partialCache.nodes.size() - 1;
			partialCache.formatType = 6;
			return true;
		}
		return false;
	}

	/**
	 * Normal字符，本方法在其他特定类型判断无效下执行，此时这些特殊字符前面接的是一般普通字符串或普通字符的重复，包含字母a(中英文环境下均适用)
	 * ，其中字母a应判断英文环境和月份 $当前$
	 * 
	 * @param source
	 * @return
	 */
	private boolean appendNormal(StringBuilder source) {
		char c = source.charAt(0);
		// A runs: three give Day_three, four or more give Day_four (both force a date group). One
		// gives a node of type 27, and two give a literal node.
		if (Symbols.isA(c)) {
			if (source.length() == 3) {// AAA就是阿拉伯数字的"星期五"
				if (!(partialCache.formatType == -1 || partialCache.formatType == 2)) {
					return false;
				}
				partialCache.formatType = 2;
				partialCache.nodes.add(Node.Day_three);

			} else if (source.length() >= 4) {// AAAA就是汉字"星期五"
				if (!(partialCache.formatType == -1 || partialCache.formatType == 2)) {
					return false;
				}
				partialCache.formatType = 2;
				partialCache.nodes.add(Node.Day_four);
			} else if (source.length() == 1) {
				partialCache.nodes.add(new Node(27, source.toString()));
			} else {
				partialCache.nodes.add(new Node(25, source.toString()));
			}

		} else {
			// 0([>0])
			if (partialCache.formatType == 5) {
				// In a fraction group, characters outside '1'..'9' are dropped with no node. A
				// digit run adds only its first character to the pattern and nodes.
				if (c < '1' || c > '9') {
					return true;
				}
				partialCache.pattern.append(c);
				partialCache.nodes.add(new Node(25, c + ""));
			} else {
				partialCache.nodes.add(new Node(25, source.toString()));
			}
		}
		return true;
	}

	/**
	 * 解析节点类型和节点
	 * 
	 * @param source
	 * @return
	 */
	private boolean appendPatternChars(StringBuilder source) {
		// Dispatches on the run's first character; the checks are tried in this order.
		char c = source.charAt(0);
		if (Symbols.isNumberChar(c)) { // #0?
			return appendNumberChar(source);
		} else if (Symbols.isDateTime(c)) { // DateTime:yMdhs
			isParsingDate = true;
			return appendDateTimeChar(source);
		} else if (Symbols.isText(c)) { // Text:@
			return appendTextChar(source);
		} else if (Symbols.isGroupSeparator(c)) { // ,
			return appendGroupSep(source);
		} else if (Symbols.isDecimalSeparator(c)) { // .
			return appendDecimalSep(source);
		} else if (Symbols.isFraction(c) && !isParsingDate) { // /
			return appendFraction(source);
		} else if (Symbols.isScience(c)) { // E
			return appendScience(source);
		} else if (Symbols.isPercent(c)) { // %%%2#,##0.00_);[Red](2#,##0.00);%$Rs. -
			return appendPercent(source);
		} else { // [\]()*,[^standard_always_symbolsks]
			return appendNormal(source);
		}
	}

	/**
	 * 获取普通空格等字符,包括空格,复杂字符的内容,""里的*对齐等,
	 * 
	 * @param format
	 * @param index
	 * @return
	 */
	private int appendSepicalChar(String format, int index) {
		// "_x" yields a single space node. Returning index + 1 makes the loop skip the paired
		// character.
		if (globalCache.blankBits.get(index)) {
			partialCache.nodes.add(new Node(25, " "));// 目前统一当成空格
			return index + 1;
		} else if (globalCache.transBits.get(index)) { // \，！转义
			partialCache.nodes.add(new Node(25,
					format.substring(index + 1, index + 2)));
			return index + 1;
		} else if (globalCache.repeatBits.get(index)) {// *
			// repeatBits.length() is one past the highest set bit, so only the last repeat pair in
			// the whole string produces a node of type 24; earlier pairs add nothing.
			if (index == globalCache.repeatBits.length() - 2) {// 当*放置最后两位时，单独制做一个Node
				partialCache.nodes.add(new Node(24,
						format.substring(index + 1, index + 2)));
			}
			return index + 1;
		} else if (globalCache.constantBits.get(index)) {
			char c = format.charAt(index);
			if (c != '"') {
				partialCache.nodes.add(new Node(25,
						format.substring(index, index + 1)));
			}
			return index;
		} else {
			// Condition brackets add no nodes.
			return index;
		}
	}

	/**
	 * 解析本组中[]内的条件：数字条件、颜色条件、语言条件各至多一个，区域条件只做标记。
	 * 条件位置记录在全局的conditionBits中
	 * 
	 * @param format
	 * @return
	 */

	private boolean parseFormatConditions(String format, int formatIndex, int startIndex,
			int endIndex) {
		// Each group starts with no conditions of its own.
		partialCache.nc = null;
		partialCache.cc = null;
		partialCache.lc = null;

		// Shared by all groups and created once per parse, since reset sets it to null.
		if (globalCache.conditionBits == null) {
			globalCache.conditionBits = new BitSet(format.length());
		}

		int openBracket = -1;
		for (int i = startIndex; i <= endIndex; ++i) {
			// Brackets that are quoted, escaped or otherwise marked are ignored.
			if (globalCache.blankBits.get(i)
					|| globalCache.repeatBits.get(i) || globalCache.separatorBits.get(i)
					|| globalCache.transBits.get(i) || globalCache.constantBits.get(i)) {
				continue;
			}
			char c = format.charAt(i);
			if (c == '[') {
				// A later '[' replaces an earlier unclosed one.
				openBracket = i;
			} else if (c == ']') {
				if (openBracket == -1) {
					return false;
				}
				String condition = format.toLowerCase().substring(openBracket + 1, i);
				// Each condition kind may appear once per group; a duplicate rejects it. Bracket
				// text that matches no kind stays unmarked and is later parsed as ordinary
				// characters.
				if (DigitDecorateCondition.isCondition(condition)) {
					if (partialCache.nc != null) {
						return false;
					}
					partialCache.nc = new DigitDecorateCondition(condition);
					globalCache.conditionBits.set(openBracket, i + 1);
					openBracket = -1;
				} else if (ColorCondition.isColorCondition(condition)) {
					if (partialCache.cc != null) {
						return false;
					}
					partialCache.cc = new ColorCondition(condition);
					globalCache.conditionBits.set(openBracket, i + 1);
					openBracket = -1;
				} else if (LanguageCondition.isLanguageCondition(condition)) {
					if (partialCache.lc != null) {
						return false;
					}
					partialCache.lc = new LanguageCondition(condition);
					globalCache.conditionBits.set(openBracket, i + 1);
					openBracket = -1;
				} else if (RegionCondition.isRegionCondition(condition)) {
					globalCache.conditionBits.set(openBracket, i + 1);
				}
			}
		}

		return ensureNumberCondition(formatIndex);
	}

	/**
	 * 第三组及以后的式样有自定义数字条件时返回false；如果不存在条件，按组数为第一组添加> 0或≥ 0条件，
	 * 为第二组添加< 0条件
	 * 
	 * @param formatIndex
	 * @return
	 */
	private boolean ensureNumberCondition(int formatIndex) {
		// The third and fourth groups may not carry an explicit number condition.
		if (formatIndex >= FORMAT_LIMIT - 1 && partialCache.nc != null) {
			return false;
		}

		if (partialCache.nc == null) {
			// 如果没有数字条件，默认添加：2组时第一组条件是>=0，3组及以上时第一组是>0、第二组是<0
			if (formatIndex == 0 && globalCache.formatCount >= FORMAT_LIMIT) {
				partialCache.nc = DigitDecorateCondition.MORE_THAN_ZERO;// >0
			} else if (formatIndex == 0 && globalCache.formatCount == FORMAT_LIMIT - 1) {
				partialCache.nc = DigitDecorateCondition.NO_FEWER_THAN_ZERO;// >=0
			} else if (formatIndex == 1 && globalCache.formatCount >= FORMAT_LIMIT) {
				partialCache.nc = DigitDecorateCondition.FEWER_THAN_ZERO;// <0
			}
		}
		return true;
	}

	/**
	 * Position marks over the entire format string, plus the group count.
	 */
	private static class GlobalCache {

		BitSet blankBits; // _符号
		BitSet repeatBits; // *符号
		BitSet separatorBits; // ；
		BitSet transBits; // \，及！
		BitSet conditionBits; // []条件
		BitSet constantBits; // 全局""文本内容
		int formatCount;

		/**
		 * Requires conditionBits to be allocated, which parseFormatConditions does before any
		 * caller reaches this.
		 */
		boolean isUsed(int index) {
			return blankBits.get(index) || repeatBits.get(index) || separatorBits.get(index)
					|| transBits.get(index) || constantBits.get(index) || conditionBits.get(index);
		}
	}

	/**
	 * Per-group parse results that createFormat reads.
	 */
	private static class PartialCache {

		SimpleFormat simpleFormat;
		/**
		 * Stays -1 until a handler classifies the group.
		 */
		int formatType = -1;
		DigitDecorateCondition nc = null; // 格式化组条件
		ColorCondition cc = null; // 颜色条件对
		LanguageCondition lc = null;
		ArrayList<Node> nodes; // 格式化组的节点集合
		StringBuilder pattern; // 保存式样简化格式
		boolean hasGroupSep = false;// #,#也是数字格式，如果是千分位需特殊处理
		boolean hasGroupSep2 = false;// #,#也是数字格式，如果是千分位需特殊处理
		boolean isPercent = false;
		/**
		 * This and the following indices point into the nodes list; -1 means absent.
		 */
		int decSepIndex = -1; // ‘.’号在式样中位置
		int decSepIndex2 = -1; // ‘.’号在式样中位置
		int fractionIndex = -1; // ‘/’号在式样中位置
		int scienceIndex = -1; // ‘E’号在式样中位置
		BitSet generalBits;
		BitSet ampmBits;

		boolean isGeneralUsed(int i) {
			return generalBits != null && generalBits.get(i);
		}

		boolean isAmpmUsed(int i) {
			return ampmBits != null && ampmBits.get(i);
		}
	}
}
