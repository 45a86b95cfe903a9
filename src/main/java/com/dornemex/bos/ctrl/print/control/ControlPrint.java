package com.dornemex.bos.ctrl.print.control;

import com.dornemex.bos.ctrl.print.KDPrinter;
import com.dornemex.bos.ctrl.print.printjob.IPrintJob;
import com.dornemex.bos.ctrl.print.ui.component.Paper;

import java.util.Arrays;

/**
 * Numbers the papers of a printer's jobs one after the other (the papers of job 0, then of job
 * 1, ...). The number of papers of each job is learnt when it first runs out of pages; papers can
 * be fetched again in any order.
 */
public class ControlPrint {
	private final KDPrinter printer;
	/** Per job: the paper count once known (else -1), and the highest local index seen to exist. */
	private int[] counts = new int[0];
	private int[] known = new int[0];

	public ControlPrint(KDPrinter printer) {
		this.printer = printer;
	}

	public void clear() {
		counts = new int[0];
		known = new int[0];
	}

	/**
	 * Grows both arrays to the job count. New slots start at -1, meaning the count is unknown and
	 * no paper has been seen.
	 */
	private void ensure(int jobs) {
		if (counts.length < jobs) {
			int old = counts.length;
			counts = Arrays.copyOf(counts, jobs);
			known = Arrays.copyOf(known, jobs);
			Arrays.fill(counts, old, jobs, -1);
			Arrays.fill(known, old, jobs, -1);
		}
	}

	/** The paper at this index across all jobs, or null after the last one. */
	public Paper getPaper(int index) {
		if (!printer.isPrepared())
			printer.preParePrint();
		IPrintJob group = printer.getPrintJob();
		ensure(group.getTaskCount());
		int base = 0;
		for (int j = 0; j < group.getTaskCount(); j++) {
			int local = index - base;
			IPrintJob job = group.getPrintJob(j);
			// A job whose count is known and lies at or below the local index is passed over, and
			// its count goes into base.
			if (counts[j] < 0 || local < counts[j]) {
				// pages skipped by a jump ahead are looked for first
				while (known[j] + 1 < local && job.getPage(known[j] + 1) != null)
					known[j]++;
				// A page before the requested one is missing, so the job ends there. For example,
				// papers 0..3 seen, paper 8 asked and page 4 missing gives a count of 4.
				if (known[j] + 1 < local) {
					counts[j] = known[j] + 1;
				} else {
					Paper paper = job.getPaper(local);
					if (paper != null) {
						known[j] = Math.max(known[j], local);
						return place(paper, job, index);
					}
					// The requested paper does not exist, so the job has exactly local papers.
					counts[j] = local;
				}
			}
			// counts[j] is set here, since every path that does not return sets it.
			base += counts[j];
		}
		return null;
	}

	/** Gives the paper its number across the jobs; dynamic paper is cut to margins plus content. */
	private Paper place(Paper paper, IPrintJob job, int index) {
		paper.setIndex(index);
		PaperInfo info = job.getPaperInfo();
		if (info.isDynamicPaper()) {
			// Margins are paper height minus body height. For example, paper 1123, body 1000 and
			// content 640 give a height of 763.
			float margins = info.getPaperSize().height - info.getPageBounds().height;
			paper.setHeight(margins + paper.getContentHeight());
		}
		return paper;
	}

	/** The papers of all jobs, or -1 while one job is not yet counted. */
	public int getPaperCount() {
		int total = 0;
		for (int i = 0; i < printer.getPrintJob().getTaskCount(); i++) {
			// Also -1 while the arrays are shorter than the job count, that is, before getPaper
			// has reached every job.
			if (i >= counts.length || counts[i] < 0)
				return -1;
			total += counts[i];
		}
		return total;
	}
}
