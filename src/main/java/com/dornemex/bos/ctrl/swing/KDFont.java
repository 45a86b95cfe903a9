package com.dornemex.bos.ctrl.swing;

import com.dornemex.bos.ctrl.common.KDToolkit;
import com.dornemex.bos.ctrl.common.util.PrintFontUtil;

import java.awt.Font;
import java.io.File;
import java.util.Arrays;
import java.util.Locale;
import java.util.concurrent.ConcurrentHashMap;

/**
 * A font loaded from the font folder (system property print.font.dir, default
 * java.io.tmpdir/print/fonts; *.ttf, *.ttc, *.otf). A name matches a file by the file's base name
 * or the font's family or full name (also the Simplified Chinese names). The default print font,
 * and any name no file matches, falls back to the first file that can display Chinese; unreadable
 * files are skipped.
 */
public class KDFont extends Font {
	private static final ConcurrentHashMap<String, Font> BASES = new ConcurrentHashMap<String, Font>();
	private static final ConcurrentHashMap<File, Font> FILES = new ConcurrentHashMap<File, Font>();

	/**
	 * size in points; the font itself is made at its drawing size, the pixels of the points at
	 * KDToolkit.getCurrentDpi().
	 */
	public KDFont(String name, int style, int size) {
		// Loads at size 1, then derives the pixel size. For example, 10 pt at 96 dpi gives 10 * 96
		// / 72 = 13.33.
		super(loadFontFromJAR(name, style, 1).deriveFont(size * KDToolkit.getCurrentDpi() / 72f));
	}

	public Font getFont() {
		return this;
	}

	public float getDrawingSize() {
		return getSize2D();
	}

	/** The font folder, created when missing. */
	public static String getFontFilesDir() {
		File dir = new File(System.getProperty("print.font.dir",
				System.getProperty("java.io.tmpdir") + File.separator + "print" + File.separator + "fonts"));
		// The result of mkdirs is ignored. If the folder cannot be made, listFiles returns null
		// and no file is found.
		dir.mkdirs();
		return dir.getAbsolutePath();
	}

	public static Font loadFontFromJAR(String name, int style, int size) {
		String dir = getFontFilesDir();
		// The key includes the folder, so a new print.font.dir value leads to a fresh search.
		String key = dir + '|' + name;
		Font base = BASES.get(key);
		if (base == null) {
			base = findFont(new File(dir), name);
			if (base == null) {
				// No file matched, not even through the fallback. The result is cached as well, so
				// files added later are not seen for this name.
				base = new Font(name, Font.PLAIN, 1);
			}
			// Two threads may both search; putIfAbsent keeps the first result, but each thread
			// returns its own.
			BASES.putIfAbsent(key, base);
		}
		// The cached base is size 1, and every caller gets a new font derived from it.
		return base.deriveFont(style, (float) size);
	}

	private static Font findFont(File dir, String name) {
		File[] files = dir.listFiles((d, n) -> n.toLowerCase(Locale.ENGLISH).matches(".*\\.(ttf|ttc|otf)"));
		if (files == null) {
			return null;
		}
		// Sorted so the first match and the Chinese fallback do not depend on listFiles order.
		Arrays.sort(files);
		for (File f : files) {
			Font font = readFont(f);
			// The filter guarantees a dot in the name, so lastIndexOf is never -1 here.
			String base = f.getName().substring(0, f.getName().lastIndexOf('.'));
			if (font != null && (name.equalsIgnoreCase(base) || name.equalsIgnoreCase(font.getFamily(Locale.ENGLISH))
					|| name.equalsIgnoreCase(font.getFontName(Locale.ENGLISH))
					|| name.equals(font.getFamily(Locale.SIMPLIFIED_CHINESE))
					|| name.equals(font.getFontName(Locale.SIMPLIFIED_CHINESE)))) {
				return font;
			}
		}
		// Recursion is one level deep: the default name skips this branch and goes to the Chinese
		// fallback.
		if (!PrintFontUtil.DEF_FONT_NAME.equals(name)) {
			return findFont(dir, PrintFontUtil.DEF_FONT_NAME);
		}
		for (File f : files) {
			Font font = readFont(f);
			if (font != null && font.canDisplay('中')) {
				return font;
			}
		}
		return null;
	}

	private static Font readFont(File f) {
		Font font = FILES.get(f);
		if (font == null) {
			try {
				// Failures are not cached, so an unreadable file is read again on every search.
				font = Font.createFont(Font.TRUETYPE_FONT, f);
			} catch (Exception e) {
				return null; // not a readable font file: skipped
			}
			FILES.putIfAbsent(f, font);
		}
		return font;
	}
}
