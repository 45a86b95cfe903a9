/*
 * Serializable description of one print font: display name, code, file suffix, and the print
 * resource id its file comes from. getFontFileName derives the local file name from the code and
 * the suffix.
 */
package com.dornemex.bos.ctrl.common.util;

import java.io.Serializable;
import java.util.Locale;

/**
 * desc: 自定义打印字体
 */
public class PrtFont implements Serializable
{
	private String fontName;
	private String fontCode;
	private String fileSuffix;
	private long rcId;

	public PrtFont()
	{
	}

	/**
	 * A suffix without a leading dot is cut to its last dot onward, e.g. "song.ttf" becomes
	 * ".ttf"; one with no dot at all makes substring throw.
	 */
	public PrtFont(String fontName, String fontCode, String fileSuffix)
	{
		this.fontName = fontName;
		this.fontCode = fontCode;
		if (!fileSuffix.startsWith("."))
		{
			fileSuffix = fileSuffix.substring(fileSuffix.lastIndexOf("."));
		}
		this.fileSuffix = fileSuffix;
	}

	public String getFontName()
	{
		return fontName;
	}

	public void setFontName(String fontName)
	{
		this.fontName = fontName;
	}

	public String getFontCode()
	{
		return fontCode;
	}

	public void setFontCode(String fontCode)
	{
		this.fontCode = fontCode;
	}

	public String getFileSuffix()
	{
		return fileSuffix;
	}

	public void setFileSuffix(String fileSuffix)
	{
		this.fileSuffix = fileSuffix;
	}

	public long getRcId() {return rcId;}

	public void setRcId(long rcId) {this.rcId = rcId;}

	/**
	 * Trims the code and lower-cases with Locale.ENGLISH so the name does not vary with the
	 * default locale, e.g. " Song " with ".TTF" gives "song.ttf".
	 */
	public String getFontFileName()
	{
		String fontCode = getFontCode();
		String suffix = getFileSuffix();
		String fileName = fontCode.trim() + suffix;
		fileName = fileName.toLowerCase(Locale.ENGLISH);
		return fileName;
	}
}
