/*
 * A page buffer that one thread fills with addPage while another reads with getPage. getPage
 * blocks until the requested page exists or close marks the list finished, and in the second case
 * it returns null. They coordinate through this object's monitor, using waitingIndex and
 * completed. size, get and add are synchronized so counts and reads stay consistent while pages
 * are added. open clears the finished flag without removing pages.
 */
package com.dornemex.bos.ctrl.print.util;

import com.dornemex.bos.ctrl.common.util.list.exception.OutOfCapacityException;
import com.dornemex.bos.ctrl.print.ui.component.Page;

import java.io.IOException;

import kd.bos.logging.Log;
import kd.bos.logging.LogFactory;

public class SyncPageList extends PrintPageFileBuffer {
	private final static Log log = LogFactory.getLog(SyncPageList.class);
	
	private boolean completed = false;
	
	/**
	 * -1 means no reader is waiting.
	 */
	private int waitingIndex = -1;
	
	public SyncPageList(int memoryBuffercount) throws IOException {
		super(memoryBuffercount);
	}

	public Page getPage(int index) {
		log.debug("Get page index " + index + ", list count " + size());
		synchronized(this) {
			// Waits until the page exists or the list is closed; waitingIndex holds the lowest
			// index any reader still waits for.
			boolean interrupted = false;
			while (!completed && index >= this.size()) {
				log.debug("Waiting for get page index " + index);
				if (waitingIndex == -1 || index < waitingIndex) {
					waitingIndex = index;
				}
				try {
					wait();
				} catch (InterruptedException e) {
					log.error(e);
					interrupted = true;
				}
				// Once close has run and the page is still missing, the reader stops waiting
				// instead of looping.
				if (isCompleted() && index >= size()) {
					log.debug("Notified by close(), no more pages.");
					if (interrupted) {
						// The interrupt flag is restored before leaving, so callers can still see
						// it.
						Thread.currentThread().interrupt();
					}
					return null;
				}
				log.debug("Continue thread for get page index " + index);
			}
			if (interrupted) {
				Thread.currentThread().interrupt();
			}
		}
		return (Page)get(index);
	}
	
	public int open() {
		completed = false;
		return 0;
	}
	
	public int addPage(Page page) {
		try {
			// If capacity runs out, the page is dropped and -1 is returned.
			add((Object)page);
		} catch (OutOfCapacityException ex) {
			log.error(ex);
			return -1;
		}
		log.debug("Add page, index " + (size() - 1));
		synchronized (this) {
			// Readers are woken only when the lowest awaited index now exists. For example, with
			// waitingIndex 3 and size 4, all waiters wake and the index resets to -1. A reader
			// waiting for 5 then waits again and sets waitingIndex to 5.
			if (waitingIndex != -1 && waitingIndex < size()) {
				log.debug("Notify waiting thread after add one more page.");
				waitingIndex = -1;
				notifyAll();
			}
		}
		return 0;
	}
	
	public int getPageCount() {
		return size();
	}
	
	public synchronized boolean isCompleted() {
		return completed;
	}

	public synchronized int close() {
		completed = true;
		// Wakes every waiting reader so each can return null if its page never came.
		notifyAll();
		return 0;
	}
	
	public synchronized Object get(int index) {
		return super.get(index);
	}

	public synchronized void add(Object obj)
	throws OutOfCapacityException {
		super.add(obj);
	}
	
	public synchronized int size() {
		return super.size();
	}
}
