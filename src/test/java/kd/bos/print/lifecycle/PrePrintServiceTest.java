/*
 * Tests that the pre-print service reports started only after start, with the font folder set as a
 * system property before the service is created.
 */
package kd.bos.print.lifecycle;

import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import org.junit.Test;

public class PrePrintServiceTest {
	@Test
	public void startLoadsTheFontsAndThenIsStarted() {
		System.setProperty("print.font.dir", "/usr/share/fonts/truetype/wqy");
		PrePrintService service = new PrePrintService();
		assertFalse(service.isStarted());
		service.start();
		assertTrue(service.isStarted());
	}
}
