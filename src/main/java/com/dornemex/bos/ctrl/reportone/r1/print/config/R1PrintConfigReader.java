package com.dornemex.bos.ctrl.reportone.r1.print.config;

import java.io.FileNotFoundException;
import java.io.IOException;
import java.io.InputStream;

/**
 * Reads the print configuration from the class path.
 */
public class R1PrintConfigReader {

	private static final String TOOLBOX = "/R1PrintToolbox.xml";

	private R1PrintConfigReader() {
	}

	/**
	 * The toolbox: one item per kind of control, each naming the class whose factory reads that
	 * control from a template. The caller closes the stream.
	 */
	public static InputStream getNodes() throws IOException {
		InputStream in = R1PrintConfigReader.class.getResourceAsStream(TOOLBOX);
		// getResourceAsStream returns null for a missing resource; this turns it into an exception
		// naming the path instead of a null stream.
		if (in == null) {
			throw new FileNotFoundException(TOOLBOX);
		}
		return in;
	}
}
