package com.dornemex.bos.ctrl.print.config.ui;

/**
 * Actions of the page setup dialog.
 */
public interface IDialogActionListener {
}
