/*
 * Parses a printf-like format spec into alignment, sign display, fill characters, pattern, width,
 * scale and value type, and can write those settings back as a spec. A spec is '%', then an
 * optional align letter, an optional sign character, an optional bracketed fill group, an optional
 * braced pattern, the width and scale digits, and a final type letter. The parser walks the string
 * left to right with one position index, using Position to find each delimiter pair while treating
 * delimiters preceded by '!' as literal. The type letter picks a default pattern, and a non-empty
 * braced pattern replaces it.
 */
package com.dornemex.bos.ctrl.kdf.formatter;





public class FormatType {

	/**
	 * Fill used when the bracket group is absent or empty.
	 */
	private static final String DEFAULT_PLACE=" ";
	private static final String DEFAULT_DATETIME_PATTERN="yyyy-M-d";
	private static final int DEFAULT_WIDTH=0;
	/**
	 * Scale kept unless the spec gives one. Some type letters reset it to 0.
	 */
	private static final int DEFAULT_SCALE=2;
	private int width;
	private int scale;

	/**
	 * Finds one delimiter pair from a start index and extracts the text inside. A delimiter
	 * directly preceded by the trans character ('!' by default) counts as literal.
	 */
	static class Position{

		private final static String NULL_STRING = "";
		private char begin;
		private char end;
		private char trans;

		Position(char begin, char end){
			this(begin, end, '!');
		}

		Position(char begin, char end, char trans){
			this.begin = begin;
			this.end = end;
			this.trans = trans;
		}

		private int leftPos = -1;
		public int getLeftPos(){
			return leftPos;
		}

		private int rightPos = -1;
		public int getRightPos(){
			return rightPos;
		}

		/**
		 * Each side takes the first occurrence at or after start that is not preceded by trans. If
		 * every occurrence is escaped, the last one found is kept. For "[!]x]" searched from 0,
		 * the ']' at 2 follows '!', so the one at 4 is used. Returns true when both sides are
		 * absent or left precedes right. Returns false when only one side exists or they are out
		 * of order.
		 */
		boolean paser(String source, int start){
			int tmp;
			int pos = start;

			leftPos = -1;
			tmp = source.indexOf(begin, pos);
			while(tmp>=0){
				leftPos = tmp;
				if(tmp == 0){break;}
				if(source.charAt(tmp-1)!=trans){break;}
				tmp = source.indexOf(begin, tmp + 1);
			}

			rightPos = -1;
			tmp = source.indexOf(end, pos);
			while(tmp>0){
				rightPos = tmp;
				if(tmp == 0){break;}
				if(source.charAt(tmp-1)!=trans){break;}
				tmp = source.indexOf(end, tmp + 1);
			}


			if((leftPos==-1 && rightPos>=0) || (leftPos > rightPos))
				return false;
			else
				return true;
		}

		/**
		 * Returns the raw text between the pair with escapes kept. Returns "" when the pair is
		 * missing or empty, as with "{}".
		 */
		String getSubString(String source){
			String rs = NULL_STRING;
			int start = this.getLeftPos()+1;
			int end = this.getRightPos();
			if(start>=0 && end>=0 && start<end)
				rs = source.substring(start,end);
			return rs;
		}

		/**
		 * Returns the text between the pair with escape characters removed. A '!' makes the next
		 * character literal, even another '!'. So "!*!!" gives "*!" and "a!]" gives "a]".
		 */
		String getTransString(String source){
			char[]chrSrc;
			int i;

			String rs = NULL_STRING;
			int start = this.getLeftPos()+1;
			int end = this.getRightPos();
			if(start>=0 && end>=0 && start<end){
				chrSrc = source.substring(start, end).toCharArray();
				StringBuilder sb = new StringBuilder(chrSrc.length);

				boolean isTrans = false;
				for(i=0;i<chrSrc.length;i++){
					if(!isTrans && chrSrc[i]==trans){
						isTrans=true;
						continue;
					}

					sb.append(chrSrc[i]);
					isTrans=false;

				}
				rs = sb.toString();
			}
			return rs;
		}
	}

	/**
	 * Throws FormatException if the first character is not '%', if the second is '%', on
	 * delimiters out of order, or on non-numeric width and scale. Input shorter than two
	 * characters fails in charAt instead. Example: "%l+[!*]{#.0}8.1f" gives LEFT, PLUS, fill "*",
	 * pattern "#.0", width 8, scale 1, type NUMBER.
	 */
	public static FormatType paserFormatType(String source)throws FormatException{
		int pos=1;
		int leftPlacePos;
		int rightPlacePos;
		int start;
		int width;
		int scale;
		boolean scaleIsChanged;
		int idx;
		int leftPatternPos;
		int rightPatternPos;
		int dotPos;

		FormatType formatType = new FormatType();
		formatType.setPlaceCharacter(DEFAULT_PLACE);
		formatType.setScale(DEFAULT_SCALE);

		if(source.charAt(0) == '%' && source.charAt(pos) != '%'){
			// Align and sign are each optional but must come in this order. pos advances past each
			// one found.
			if(source.charAt(pos)=='L' || source.charAt(pos)=='l')
			{formatType.setAlign(FormatType.Align.LEFT);pos+=1;}
			else if(source.charAt(pos)=='C' || source.charAt(pos)=='c')
			{formatType.setAlign(FormatType.Align.CENTER);pos+=1;}
			else if(source.charAt(pos)=='R' || source.charAt(pos)=='r')
			{formatType.setAlign(FormatType.Align.RIGHT);pos+=1;}

			if(source.charAt(pos)=='+')
			{formatType.setDislaySymbol(FormatType.SymbolDisplayModal.PLUS);pos+=1;}
			else if(source.charAt(pos)=='_')
			{formatType.setDislaySymbol(FormatType.SymbolDisplayModal.NONE);pos+=1;}
			else if(source.charAt(pos)=='-')
			{formatType.setDislaySymbol(FormatType.SymbolDisplayModal.MINUS);pos+=1;}

		}else
			throw new FormatException();

		leftPlacePos = -1;
		rightPlacePos = -1;
		Position placePosition = new Position('[',']');
		if(placePosition.paser(source, pos)){
			leftPlacePos = placePosition.getLeftPos();
			rightPlacePos = placePosition.getRightPos();
			// Because the search starts at pos, an unescaped '[' must sit exactly at pos.
			// "%lx[*]f" throws.
			if(leftPlacePos > pos)
				throw new FormatException();
			// By the check above, leftPlacePos is either -1 or pos, and pos is at least 1, so this
			// means the group was found. Empty brackets fall back to the default fill.
			if(leftPlacePos > 0){
				String place = placePosition.getTransString(source);
				formatType.setPlaceCharacter(place);
			}
		}else
			throw new FormatException();
		placePosition = null;

		String pattern = null;
		leftPatternPos = -1;
		rightPatternPos = -1;
		// The pattern search starts after ']' when there is a fill group, otherwise right after
		// the flags.
		start = (rightPlacePos==-1)?pos:rightPlacePos+1;
		Position patternPosition = new Position('{','}');
		if(patternPosition.paser(source, start)){
			leftPatternPos = patternPosition.getLeftPos();
			rightPatternPos = patternPosition.getRightPos();
			// Same rule as the fill group: an unescaped '{' must come immediately after the
			// preceding part.
			if(leftPatternPos > start)
				throw new FormatException();
			if(leftPatternPos > 0)
				pattern =patternPosition.getSubString(source);
		}else
			throw new FormatException();

		patternPosition = null;
		scaleIsChanged = false;
		width=DEFAULT_WIDTH;
		scale=DEFAULT_SCALE;
		if(rightPatternPos>0)
			start = rightPatternPos+1;

		// sub holds what lies between the last group (or the flags) and the final type letter. For
		// "%[*]{#.0}8.1f" that is "8.1".
		String sub = source.substring(start, source.length()-1);

		if(sub.length()>0){
			try{
				dotPos=sub.indexOf('.');
				// "8.1" sets width 8 and scale 1. ".3" sets only scale 3. "12" sets only width 12.
				// "" keeps width 0 and scale 2. Only an explicit scale marks scaleIsChanged.
				if(dotPos>0){
					width=Integer.parseInt(sub.substring(0,dotPos));
					scale=Integer.parseInt(sub.substring(dotPos+1));
					scaleIsChanged=true;
				}else if(dotPos==0){
					scale=Integer.parseInt(sub.substring(dotPos+1));
					scaleIsChanged=true;
				}else
					width=Integer.parseInt(sub);
			}catch(NumberFormatException nfe){
				throw new FormatException();
			}
		}
		formatType.setWidth(width);
		formatType.setScale(scale);

		// The last character always selects the type, whatever comes before it.
		char chrType = source.charAt(source.length()-1);
		switch(chrType){
		case 'b':
			formatType.setType(Type.BINARY);
			break;
		case 'o':
			formatType.setType(Type.OCTAL);
			break;
		case 'x':
			formatType.setType(Type.HEX);
			break;
		case 'X':
			formatType.setType(Type.BIG_HEX);
			break;
		case 'p':
			formatType.setType(Type.RATE);
			// The whole spec becomes the pattern here, and for custom types below, unless braces
			// supply one.
			formatType.setPattern(source);
			break;
		case 's':
			formatType.setType(Type.GENERAL);
			// Without an explicit scale, 's' drops the default 2 to 0.
			if(!scaleIsChanged)
				formatType.setScale(0);
			break;
		case 'd':
			formatType.setType(Type.NUMBER);
			// "%.3d" builds pattern "000". Without an explicit scale the default 2 is reset to 0
			// first, so the loop adds no zeros. An explicit ".0" takes the else branch and gives
			// "###".
			if(formatType.getScale()>0){
				if(!scaleIsChanged)
					formatType.setScale(0);
				StringBuilder sb = new StringBuilder(formatType.getScale());
				for(idx = 0 ; idx < formatType.getScale() ; idx++)
					sb.append('0');
				formatType.setPattern(sb.toString());
			}else{
				formatType.setPattern("###");
			}
			break;
		case 'e':
			formatType.setType(Type.SCIENTIFIC);
			break;
		case 'f':
			formatType.setType(Type.NUMBER);
			if(formatType.getScale()>0){
				// Default scale 2 gives "##0.00", and ".3" gives "##0.000". Scale 0 gives
				// "##0.##". The 'n' case adds grouping the same way: "#,##0.00".
				StringBuilder sb = new StringBuilder(formatType.getScale()).append("##0.");
				for(idx = 0 ; idx< formatType.getScale() ; idx++)
					sb.append('0');
				formatType.setPattern(sb.toString());
			}else{
				formatType.setPattern("##0.##");
			}
			break;
		case 'n':
			formatType.setType(Type.NUMBER);
			if(formatType.getScale()>0){
				StringBuilder sb = new StringBuilder(formatType.getScale()).append("#,##0.");
				for(idx = 0 ; idx< formatType.getScale() ; idx++)
					sb.append('0');
				formatType.setPattern(sb.toString());
			}else{
				formatType.setPattern("#,##0.##");
			}
			break;
		case 't':
			formatType.setType(Type.DATETIME);
			// Dates fall back to "yyyy-M-d" only when no braced pattern was given.
			if(pattern==null || pattern.length()==0)
				formatType.setPattern(DEFAULT_DATETIME_PATTERN);
			break;
		case 'g':
			formatType.setType(Type.CUSTOM);
			formatType.setPattern(source);
			break;
		// Any unlisted letter is treated as custom, like 'g'.
		default:
			formatType.setType(Type.CUSTOM);
			formatType.setPattern(source);
			break;
		}

		// Runs after the switch, so a braced pattern replaces whatever the type letter set.
		if(pattern!=null && pattern.length()>0){
			formatType.setPattern(pattern);
		}

		return formatType;
	}

	public int getWidth() {
		return width;
	}

	public void setWidth(int width) {
		this.width = width;
	}

	public int getScale() {
		return scale;
	}

	public void setScale(int scale) {
		this.scale = scale;
	}

	/**
	 * Fixed instances take the place of an enum. toString gives the lowercase letter the parser
	 * accepts.
	 */
	static class Align{
		private static final int INT_LEFT = -1;
		private static final int INT_CENTER = 0;
		private static final int INT_RIGHT = 1;

		private Align(int align){
			myAlign = align;
		}
		private int myAlign;

		public String toString(){
			String result = null;
			switch(myAlign){
			case INT_LEFT:
				result = "l";
				break;
			case INT_CENTER:
				result = "c";
				break;
			case INT_RIGHT:
				result = "r";
				break;
			}
			return result;
		}

		public static final Align LEFT = new Align(-1);
		public static final Align CENTER = new Align(0);
		public static final Align RIGHT = new Align(1);
	}

	/**
	 * RIGHT when the spec has no align letter.
	 */
	private Align align = Align.RIGHT;

	public void setAlign(Align align){
		this.align = align;
	}

	public Align getAlign(){
		return align;
	}

	/**
	 * toString returns the same '+', '_' or '-' character the parser reads.
	 */
	static class SymbolDisplayModal{
		private static final int INT_PLUS = 1;
		private static final int INT_NONE = 0;
		private static final int INT_MINUS = -1;

		private SymbolDisplayModal(int modal){
			this.modal = modal;
		}
		private int modal;

		public String toString(){

			String result = null;
			switch(modal){
			case INT_PLUS:
				result = "+";
				break;
			case INT_NONE:
				result = "_";
				break;
			case INT_MINUS:
				result = "-";
				break;
			}
			return result;
		}

		public static final SymbolDisplayModal PLUS = new SymbolDisplayModal(1);
		public static final SymbolDisplayModal NONE = new SymbolDisplayModal(0);
		public static final SymbolDisplayModal MINUS = new SymbolDisplayModal(-1);
	}

	/**
	 * MINUS when the spec has no sign character.
	 */
	private SymbolDisplayModal symbolModal = SymbolDisplayModal.MINUS;

	public void setDislaySymbol(SymbolDisplayModal modal){
		symbolModal = modal;
	}

	public SymbolDisplayModal getDisplaySymol(){
		return symbolModal;
	}

	private String currencySymbol;

	public String getCurrencySymbol(){
		return currencySymbol;
	}

	public void setCurrencySymbol(String symbol){
		currencySymbol = symbol;
	}

	private String placeChar = DEFAULT_PLACE;


	public String getPlaceCharacter(){
		return placeChar;
	}

	/**
	 * Null or empty is replaced by a single space, so placeChar is never empty.
	 */
	public void setPlaceCharacter(String holder){
		if(holder==null || holder.length()==0)
			holder = DEFAULT_PLACE;
		this.placeChar = holder;
	}

	private Type type;
	public Type getType() {
		return type;
	}
	public void setType(Type type) {
		this.type = type;
	}

	private String pattern;
	public void setPattern(String pattern){
		this.pattern = pattern;
	}
	public String getPattern(){
		return pattern;
	}

	/**
	 * toString gives the spec letter for each kind. NUMBER and CURRENCY both map to "f".
	 */
	public static class Type{
		private Type(int type){
			this.typeField = type;
		}
		private int typeField;

		public String toString(){
			String result = super.toString();
			switch(typeField){
			case INT_GENERAL:
				result = "s";
				break;
			case INT_NUMBER:
				result = "f";
				break;
			case INT_CURRENCY:
				result = "f";
				break;
			case INT_DATETIME:
				result = "t";
				break;
			case INT_RATE:
				result = "p";
				break;
			case INT_FRACTION:
				result = "r";
				break;
			case INT_SCIENTIFIC:
				result = "e";
				break;
			case INT_CUSTOM:
				result = "g";
				break;
			case INT_HEX:
				result = "x";
				break;
			case INT_BIG_HEX:
				result = "X";
				break;
			case INT_OCTAL:
				result = "o";
				break;
			case INT_BINARY:
				result = "b";
				break;
			};
			return result;
		}

		private static final int INT_GENERAL=0;
		private static final int INT_NUMBER=1;
		private static final int INT_CURRENCY=2;
		private static final int INT_DATETIME=3;
		private static final int INT_RATE=4;
		private static final int INT_FRACTION=5;
		private static final int INT_SCIENTIFIC=6;
		private static final int INT_CUSTOM=7;
		private static final int INT_HEX=8;
		private static final int INT_BIG_HEX=9;
		private static final int INT_OCTAL=10;
		private static final int INT_BINARY=11;

		public static final Type GENERAL = new Type(INT_GENERAL);
		public static final Type NUMBER = new Type(INT_NUMBER);
		public static final Type CURRENCY = new Type(INT_CURRENCY);
		public static final Type DATETIME = new Type(INT_DATETIME);
		public static final Type RATE = new Type(INT_RATE);
		public static final Type FRACTION = new Type(INT_FRACTION);
		public static final Type SCIENTIFIC = new Type(INT_SCIENTIFIC);
		public static final Type CUSTOM = new Type(INT_CUSTOM);
		public static final Type HEX = new Type(INT_HEX);
		public static final Type BIG_HEX = new Type(INT_BIG_HEX);
		public static final Type OCTAL = new Type(INT_OCTAL);
		public static final Type BINARY = new Type(INT_BINARY);

	}

	/**
	 * Writes every fill character with a '!' before it so the parser reads it as literal, e.g.
	 * fill "*" becomes "[!*]". Width and scale are always written, as in "%l+[!*]{#.0}8.1f". The
	 * type must have been set, as paserFormatType does.
	 */
	@Override
	public String toString(){
		StringBuilder sb = new StringBuilder();
		sb.append('%');

		sb.append(align.toString()).append(symbolModal.toString());
		
		char[] chrSrc = placeChar.toCharArray();
		sb.append('[');
		for(int i=0;i<chrSrc.length;i++){sb.append('!').append(chrSrc[i]);}
		sb.append(']');
		
		sb.append('{').append(pattern==null?"":pattern).append('}').append(getWidth()).append('.').append(getScale()).append(type.toString());
		
		return sb.toString();
	}

}
