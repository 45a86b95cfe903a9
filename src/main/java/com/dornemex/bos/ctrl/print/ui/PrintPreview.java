/*
 * Shows one paper at a time in a scrollable view. Every navigation or print request goes through
 * run, which marks the dialog busy and does the fetch or printPapers on a SwingWorker thread. Its
 * done step keeps a non-null result as the current paper and clears busy. setBusy then refreshes
 * the buttons, the label and the view. The view's paint code reads paper and busy.
 */
package com.dornemex.bos.ctrl.print.ui;

import com.dornemex.bos.ctrl.print.KDPrinter;
import com.dornemex.bos.ctrl.print.ui.component.Paper;

import java.awt.BorderLayout;
import java.awt.Color;
import java.awt.Component;
import java.awt.Dimension;
import java.awt.Graphics;
import java.awt.Graphics2D;
import java.awt.RenderingHints;
import java.awt.Window;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.WindowAdapter;
import java.awt.event.WindowEvent;
import java.util.concurrent.ExecutionException;

import javax.swing.JButton;
import javax.swing.JComponent;
import javax.swing.JDialog;
import javax.swing.JLabel;
import javax.swing.JOptionPane;
import javax.swing.JScrollPane;
import javax.swing.JToolBar;
import javax.swing.SwingUtilities;
import javax.swing.SwingWorker;

/**
 * The preview window of a printer: its papers one at a time, paged back and forth, and printed
 * from here. Papers are fetched and printed off the event thread, as they may still be in
 * generation; meanwhile the buttons are off and no paper is painted. Closing the window tells
 * the printer.
 */
public class PrintPreview extends JDialog {
	private static final int MARGIN = 20;

	private final KDPrinter printer;
	private final JButton previous = new JButton("Previous");
	private final JButton next = new JButton("Next");
	private final JButton print = new JButton("Print");
	private final JLabel pageLabel = new JLabel();
	/**
	 * The preferred size is the paper plus a grey margin on each side, so the scroll pane covers
	 * the whole sheet; with no paper it asks for nothing.
	 */
	private final JComponent view = new JComponent() {
		public Dimension getPreferredSize() {
			return paper == null ? new Dimension() : new Dimension((int) paper.getWidth() + 2 * MARGIN, (int) paper.getHeight() + 2 * MARGIN);
		}

		protected void paintComponent(Graphics g) {
			g.setColor(Color.GRAY);
			g.fillRect(0, 0, getWidth(), getHeight());
			if (paper == null || busy)
				return;
			Graphics2D g2 = (Graphics2D) g.create();
			g2.setRenderingHint(RenderingHints.KEY_TEXT_ANTIALIASING, RenderingHints.VALUE_TEXT_ANTIALIAS_ON);
			g2.translate(MARGIN, MARGIN);
			g2.setColor(Color.WHITE);
			g2.fillRect(0, 0, (int) paper.getWidth(), (int) paper.getHeight());
			// The clip keeps painters that run past the sheet from drawing on the grey margin.
			g2.clipRect(0, 0, (int) paper.getWidth(), (int) paper.getHeight());
			// Painting uses the copy g2, which is disposed afterwards, so the translation and the
			// text hint stay out of the component's own graphics.
			paper.painting(g2, paper.getPainterInfo());
			g2.dispose();
		}
	};
	private Paper paper;
	private boolean busy;

	public PrintPreview(final KDPrinter printer, Component parent, boolean modal) {
		// The owner is the parent itself when it is a window or null; otherwise it is the window
		// that contains it.
		super(parent == null || parent instanceof Window ? (Window) parent : SwingUtilities.getWindowAncestor(parent),
				printer.getPrintConfig().getPrintJobName(), modal ? ModalityType.APPLICATION_MODAL : ModalityType.MODELESS);
		this.printer = printer;
		setDefaultCloseOperation(DISPOSE_ON_CLOSE);
		addWindowListener(new WindowAdapter() {
			public void windowClosed(WindowEvent e) {
				// With DISPOSE_ON_CLOSE, windowClosed fires once the dialog is disposed, and that
				// is when the printer is told.
				printer.closePreview();
			}
		});
		previous.addActionListener(new ActionListener() {
			public void actionPerformed(ActionEvent e) {
				// paper is not null here: previous and next are enabled only while a paper is
				// shown.
				run(paper.getIndex() - 1);
			}
		});
		next.addActionListener(new ActionListener() {
			public void actionPerformed(ActionEvent e) {
				run(paper.getIndex() + 1);
			}
		});
		print.addActionListener(new ActionListener() {
			public void actionPerformed(ActionEvent e) {
				// -1 selects printing in run; the current paper stays, because done ignores the
				// null result.
				run(-1);
			}
		});
		JToolBar bar = new JToolBar();
		bar.setFloatable(false);
		bar.add(previous);
		bar.add(pageLabel);
		bar.add(next);
		bar.addSeparator();
		bar.add(print);
		add(bar, BorderLayout.NORTH);
		add(new JScrollPane(view), BorderLayout.CENTER);
		setSize(900, 700);
		setLocationRelativeTo(getOwner());
		// Loads the first paper at once; all buttons stay off until it arrives.
		run(0);
	}

	/** Fetches the paper at this index off the event thread, or prints at -1; shows the paper found. */
	private void run(final int index) {
		setBusy(true);
		new SwingWorker<Paper, Object>() {
			protected Paper doInBackground() {
				// A null paper from getPaper leaves the current paper in place when done runs.
				if (index >= 0)
					return printer.getControlPrint().getPaper(index);
				printer.printPapers();
				return null;
			}

			protected void done() {
				try {
					// The worker has finished, so both get() calls return the same value without
					// waiting.
					if (get() != null)
						paper = get();
				} catch (InterruptedException e) {
					Thread.currentThread().interrupt();
				} catch (ExecutionException e) {
					// A failure in the fetch or in printing is shown with its cause's message;
					// busy is cleared either way.
					JOptionPane.showMessageDialog(PrintPreview.this, e.getCause().getMessage(), getTitle(), JOptionPane.ERROR_MESSAGE);
				}
				setBusy(false);
			}
		}.execute();
	}

	/** Next is off at the last paper once the count is known. */
	private void setBusy(boolean busy) {
		this.busy = busy;
		// While busy the count is not read and counts as unknown (-1).
		int count = busy ? -1 : printer.getControlPrint().getPaperCount();
		int index = paper == null ? -1 : paper.getIndex();
		previous.setEnabled(!busy && index > 0);
		// With the count unknown, next stays on. Example: count 5 and index 4 give 4 + 1 < 5,
		// which is false, so next is off at the last paper.
		next.setEnabled(!busy && paper != null && (count < 0 || index + 1 < count));
		print.setEnabled(!busy && paper != null);
		// Index 2 with count 5 reads " 3 / 5 "; with an unknown count it reads " 3 ".
		pageLabel.setText(paper == null ? "" : " " + (index + 1) + (count < 0 ? "" : " / " + count) + " ");
		// revalidate lets the scroll pane take up the size of the new paper.
		view.revalidate();
		view.repaint();
	}
}
