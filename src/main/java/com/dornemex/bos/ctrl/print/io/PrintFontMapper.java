package com.dornemex.bos.ctrl.print.io;

import com.dornemex.bos.ctrl.common.util.PrintFontUtil;
import com.dornemex.bos.ctrl.swing.KDFont;
import com.lowagie.text.ExceptionConverter;
import com.lowagie.text.pdf.BaseFont;
import com.lowagie.text.pdf.DefaultFontMapper;
import com.lowagie.text.pdf.FontMapper;

import java.awt.Font;
import java.io.File;
import java.util.Arrays;
import java.util.HashMap;
import java.util.Locale;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

import kd.bos.logging.Log;
import kd.bos.logging.LogFactory;

/**
 * Maps the fonts the painters draw with to PDF fonts made from the files of the font folder
 * (KDFont.getFontFilesDir()), embedded as Identity-H subsets. A font is found by its full name; any
 * other font maps to the default print font as KDFont resolves it, and with no font file at all to
 * the standard PDF fonts. The names of the files and the PDF fonts are shared by all mappers.
 */
public class PrintFontMapper extends DefaultFontMapper {
	private static final Log log = LogFactory.getLog(PrintFontMapper.class);
	/** font folder and its modification time -> full font name -> file ("file,index" in a collection) */
	private static final Map<String, Map<String, String>> NAMES = new ConcurrentHashMap<String, Map<String, String>>();
	private static final Map<String, BaseFont> FONTS = new ConcurrentHashMap<String, BaseFont>();

	public static FontMapper createInstance() {
		return new PrintFontMapper();
	}

	@Override
	public BaseFont awtToPdf(Font font) {
		String dir = KDFont.getFontFilesDir();
		// The key holds the folder's modification time, so adding or removing a font file leads to
		// a new scan. Earlier scans stay in the map.
		Map<String, String> names = NAMES.computeIfAbsent(dir + '|' + new File(dir).lastModified(), k -> scan(dir));
		// Fonts are matched by their English full name.
		String file = names.get(font.getFontName(Locale.ENGLISH));
		if (file == null) {
			// An unknown font falls back to the file of the default print font.
			file = names.get(KDFont.loadFontFromJAR(PrintFontUtil.DEF_FONT_NAME, Font.PLAIN, 1).getFontName(Locale.ENGLISH));
		}
		if (file == null) {
			// With no file for either name, the standard PDF fonts of the default mapper are used.
			return super.awtToPdf(font);
		}
		// Each file is loaded once and shared by all mappers. A failure is rethrown unchecked and
		// nothing is stored for that file.
		return FONTS.computeIfAbsent(file, f -> {
			try {
				return BaseFont.createFont(f, BaseFont.IDENTITY_H, BaseFont.EMBEDDED);
			} catch (Exception e) {
				throw new ExceptionConverter(e);
			}
		});
	}

	private static Map<String, String> scan(String dir) {
		Map<String, String> names = new HashMap<String, String>();
		File[] files = new File(dir).listFiles();
		if (files != null) {
			// Sorted so that when two files carry the same full name, the one first by path keeps
			// it.
			Arrays.sort(files);
			for (File f : files) {
				String path = f.getPath();
				String lower = path.toLowerCase(Locale.ENGLISH);
				try {
					if (lower.endsWith(".ttc")) {
						// Each font of a collection is indexed as "path,i", the form BaseFont
						// takes for a font inside a .ttc file.
						for (int i = 0; i < BaseFont.enumerateTTCNames(path).length; i++)
							index(names, path + ',' + i);
					} else if (lower.endsWith(".ttf") || lower.endsWith(".otf")) {
						index(names, path);
					}
				} catch (Exception e) {
					// An unreadable file is skipped with a warning, and the other files are still
					// indexed.
					log.warn("打印：跳过无法读取的字体文件 " + path + "：" + e);
				}
			}
		}
		return names;
	}

	private static void index(Map<String, String> names, String file) throws Exception {
		for (String[] name : BaseFont.getFullFontName(file, BaseFont.IDENTITY_H, null))
			names.putIfAbsent(name[3], file);
	}
}
