package com.dornemex.bos.ctrl.common.util.list;

import com.dornemex.bos.ctrl.common.util.list.exception.OutOfCapacityException;

import java.io.File;
import java.io.IOException;
import java.io.RandomAccessFile;
import java.util.ArrayList;
import java.util.List;

/**
 * A list whose elements live in a file: each add writes the element at the end of the file
 * (pureWriteObject) and keeps its position and length in an index; get reads it back
 * (pureReadObject). Not a java.util.List.
 */
public abstract class FileBasedList {
	protected RandomAccessFile randomFile;
	protected String filePath;

	/**
	 * Each entry is {file position, byte length}. Entries are in list order, not file order.
	 */
	private final List<long[]> index = new ArrayList<long[]>();
	/**
	 * This is the next free byte of the file. clear resets it to 0, so later adds overwrite the
	 * old bytes.
	 */
	private long end;

	/**
	 * The one subclass passes no capacity limit (-1) and createFile false: it opens randomFile and
	 * sets filePath itself.
	 */
	public FileBasedList(int capacity, boolean createFile) {
	}

	/** Null when the element cannot be read. */
	public Object get(int i) {
		long[] e = index.get(i);
		// Positions and lengths pass through int, so only the first 2^31-1 bytes of the file are
		// addressed.
		return pureReadObject((int) e[0], (int) e[1]);
	}

	public void add(int i, Object obj) throws OutOfCapacityException {
		// The element is written before it is indexed. If the write throws, neither the index nor
		// end changes.
		int len = pureWriteObject((int) end, obj);
		// Inserting at i shifts later entries in the index only; the bytes already in the file
		// stay where they are.
		index.add(i, new long[] { end, len });
		end += len;
	}

	public int size() {
		return index.size();
	}

	/** Forgets all elements; the file space is reused by later adds. */
	public void clear() {
		index.clear();
		end = 0;
	}

	/** Forgets all elements, closes the backing file and deletes it. */
	public void destroy() {
		clear();
		if (randomFile != null) {
			try {
				randomFile.close();
			} catch (IOException e) {
				// already closed
			}
			new File(filePath).delete();
			// Clearing the field makes a second destroy do nothing beyond clear.
			randomFile = null;
		}
	}

	protected byte[] readBytes(int pos, int len) throws IOException {
		byte[] b = new byte[len];
		// All reads and writes share one file pointer, so a seek and the access that follows must
		// not interleave across threads.
		randomFile.seek(pos);
		randomFile.readFully(b);
		return b;
	}

	protected void writeBytes(int pos, byte[] data) throws IOException {
		randomFile.seek(pos);
		randomFile.write(data);
	}

	/** Reads the element stored at pos with length len. */
	protected abstract Object pureReadObject(int pos, int len);

	/** Writes the element at pos and returns the number of bytes written. */
	protected abstract int pureWriteObject(int pos, Object obj);
}
