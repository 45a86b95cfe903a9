package com.dornemex.bos.ctrl.common;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.IOException;
import java.io.InputStream;

/**
 * Locates the module's local resource folder (java.io.tmpdir/print) and the files under it;
 * relative paths start with "/".
 */
public class GlobalLocator {
	private static final GlobalLocator INSTANCE = new GlobalLocator();

	/**
	 * Read once when the class loads; a later change to java.io.tmpdir is not seen.
	 */
	private final String root = new File(System.getProperty("java.io.tmpdir"), "print").getAbsolutePath();

	public static GlobalLocator getInstance() {
		return INSTANCE;
	}

	public String makeFilePath(String rel) {
		// rel must start with "/": "/temp" gives a temp folder under the root, while "temp" would
		// give a sibling named "printtemp".
		return root + rel.replace('/', File.separatorChar);
	}

	/** A new empty file in the temp folder; null when it cannot be made. */
	public File createTempFile(String prefix, String suffix) {
		try {
			return File.createTempFile(prefix, suffix, locateResourceFolder("/temp"));
		} catch (IOException e) {
			return null;
		}
	}

	/** The folder, created when missing. */
	public File locateResourceFolder(String rel) {
		File dir = new File(makeFilePath(rel));
		dir.mkdirs();
		return dir;
	}

	/** The file under the root, else the classpath resource; null when neither exists. */
	public InputStream locateResourceFileStream(String rel) {
		try {
			return new FileInputStream(makeFilePath(rel));
		} catch (FileNotFoundException e) {
			// The leading "/" makes this an absolute classpath name; the result is null when
			// absent.
			return GlobalLocator.class.getResourceAsStream(rel);
		}
	}
}
