/*
 * Holds one lazily created KDPrinter whose paint filter decides whether the hidden layer is drawn.
 * It lets a single config-change listener be attached through this class at a time. It also hands
 * out a state listener that ignores every notification.
 */
package com.dornemex.bos.ctrl.kdf.form2.ui;

import com.dornemex.bos.ctrl.print.IConfigChangeListener;
import com.dornemex.bos.ctrl.print.KDPrinter;
import com.dornemex.bos.ctrl.print.ui.IPaintFilter;

public class NotePrinter {


	private static class HiddenLayerFilter implements IPaintFilter {

		private boolean isApplyField = true;

		private boolean isPreviewApplyField = false;

		/**
		 * Only the hidden layer is filtered. When printing, it is never drawn. When previewing, it
		 * is drawn only if preview-apply is false: with false, true is returned; with true, false
		 * is returned. Every other layer is always accepted.
		 */
		public boolean accept(Integer layerIndex, boolean isPreviewing_) {
			if (layerIndex.intValue() == INotePrintHelper.HIDDEN_LAYER) {
				if (isPreviewing_) {
					return isPreviewApply() ? !true : true;
				} else {
					return false;
				}
			} else {
				return true;
			}
		}

		public void setApply(boolean isApply) {
			isApplyField = isApply;
		}

		public boolean isApply() {
			return isApplyField;
		}

		public boolean isPreviewApply() {
			return isPreviewApplyField;
		}

		public void setPreviewApply(boolean isPreviewApply_) {
			isPreviewApplyField = isPreviewApply_;
		}

	}

	public void setExportXlsPermission(boolean isAllow_) {
		_isR1Preview = isAllow_;
	}

	private boolean checkR1Preview() {
		return _isR1Preview;
	}

	private boolean _isR1Preview;

	/**
	 * Builds the printer on first call with preview-apply off, so the hidden layer shows in
	 * preview but is left out of printed output. Later calls return the same printer.
	 */
	public KDPrinter getPrinter() {
		if (ctrlPrint == null) {
			ctrlPrint = new KDPrinter();
			HiddenLayerFilter filter = new HiddenLayerFilter();
			filter.setApply(true);
			filter.setPreviewApply(false);
			ctrlPrint.setPaintFilter(filter);
		}
		return ctrlPrint;
	}

	private IConfigChangeListener configChangeListener;

	/**
	 * Null and a listener already registered are ignored. Otherwise the previous listener is
	 * removed before the new one is added, so at most one listener set through here is attached at
	 * any time. Calling this also creates the printer if needed.
	 */
	public void setCongifChangeListener(IConfigChangeListener ccl) {
		if (ccl != null && ccl != configChangeListener) {

			if (configChangeListener != null) {
				getPrinter().removeConfigChangeListener(configChangeListener);
			}
			getPrinter().addConfigChangeListener(ccl);
			configChangeListener = ccl;
		}
	}

	/**
	 * Created lazily once and reused. Its notifyState does nothing.
	 */
	public INotePrintHelper.StateListener getNoteStateListener() {
		if (noteStateListener == null) {
			noteStateListener = new NoteStateListener();
		}
		return noteStateListener;
	}

	private KDPrinter ctrlPrint;

	private INotePrintHelper.StateListener noteStateListener;

	private static class NoteStateListener implements INotePrintHelper.StateListener {

		public void notifyState(int stateKey_, Object source_) {

		}

	}

}
