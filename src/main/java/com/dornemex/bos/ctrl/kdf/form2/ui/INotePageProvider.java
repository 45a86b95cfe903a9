package com.dornemex.bos.ctrl.kdf.form2.ui;

import com.dornemex.bos.ctrl.print.printjob.IPageProvider;

/**
 * A page source of the note printing, telling a listener about its progress.
 */
public interface INotePageProvider extends IPageProvider {
	/** Removes the temporary files that buffer the pages. */
	void clearTempFile();

	/**
	 * Listener for a note page provider's progress events.
	 */
	interface INotePageProviderListener {
		void firstPagePrepared();

		void cancelBeforeOutput();
	}
}
