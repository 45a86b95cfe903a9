/*
 * A page list that keeps the first memoryBuffercount pages in memory and stores later ones as XML
 * in a random-access temp file through FileBasedList. Indexes at or past the threshold are shifted
 * down by memoryBuffercount before being passed to the superclass. Pages are written through
 * pureWriteObject with Painter2Xml and read back through pureReadObject with Xml2Painter. Both
 * converters share one styles map. The buffer file is created only when the first page spills past
 * memory.
 */
package com.dornemex.bos.ctrl.print.util;

import com.dornemex.bos.ctrl.common.util.list.FileBasedList;
import com.dornemex.bos.ctrl.common.util.list.exception.OutOfCapacityException;
import com.dornemex.bos.ctrl.common.util.xml.XmlUtil;
import com.dornemex.bos.ctrl.print.ui.component.Page;
import com.dornemex.bos.ctrl.print.ui.io.Painter2Xml;
import com.dornemex.bos.ctrl.print.ui.io.Xml2Painter;

import java.io.File;
import java.io.IOException;
import java.io.RandomAccessFile;
import java.io.UncheckedIOException;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import kd.bos.logging.Log;
import kd.bos.logging.LogFactory;

import org.dom4j.DocumentException;
import org.dom4j.Element;

public class PrintPageFileBuffer extends FileBasedList
{
	/**
	 * The default of 10 is always replaced by the constructor argument.
	 */
	private int memoryBuffercount = 10;

	private List pageCache = new ArrayList();

	/**
	 * This map is shared by toXml and fromXml, and it is cleared together with the pages.
	 */
	private Map styles = new HashMap();

	private Painter2Xml toXml = new Painter2Xml(styles);

	private Xml2Painter fromXml = new Xml2Painter(styles);

	private static final Log log = LogFactory.getLog(PrintPageFileBuffer.class);

	public PrintPageFileBuffer(int memoryBuffercount) throws IOException
	{
		super(-1, false);
		this.memoryBuffercount = memoryBuffercount;
	}

	private void createBufferFile() throws IOException
	{
		// randomFile and filePath are inherited, so once the file is open later spills reuse it.
		if (randomFile == null)
		{
			File bufferFile = TempFileUtil.createPrintTempFile();
			filePath = bufferFile.getCanonicalPath();
			// Backslashes are turned into forward slashes, and the File is rebuilt from the
			// normalised path.
			if (filePath.contains("\\"))
			{
				filePath = filePath.replace('\\', '/');
				bufferFile = new File(filePath);
			}

			if (!bufferFile.getParentFile().exists())
				bufferFile.getParentFile().mkdirs();

			// Mode "rws" writes content and metadata through on every update. setLength(0) starts
			// the file empty.
			randomFile = new RandomAccessFile(bufferFile, "rws");
			randomFile.setLength(0);
		}
	}

	public Object get(int index)
	{
		// With memoryBuffercount 10, index 12 reads entry 2 of the file-based part.
		if (index < memoryBuffercount)
			return pageCache.get(index);
		else
			return super.get(index - memoryBuffercount);
	}

	public void add(int index, Object obj) throws OutOfCapacityException
	{
		// add(Object) always inserts at size(), so appended pages fill pageCache up to
		// memoryBuffercount before any goes to the file.
		if (index < memoryBuffercount)
		{
			pageCache.add(index, obj);
		}
		else
		{
			try
			{
				createBufferFile();
				super.add(index - memoryBuffercount, obj);
			}
			catch (IOException e)
			{
				log.error(e);
				// A checked failure creating the file and an unchecked one from pureWriteObject
				// both come back to the caller as OutOfCapacityException.
				throw new OutOfCapacityException();
			}
			catch (UncheckedIOException e)
			{
				log.error(e);
				throw new OutOfCapacityException();
			}
		}
	}

	public void add(Object obj) throws OutOfCapacityException
	{
		add(size(), obj);
	}

	public int size()
	{
		return pageCache.size() + super.size();
	}

	/**
	 * Any read or XML parse failure is logged and yields null, so get can return null for a page
	 * on file.
	 */
	protected Object pureReadObject(int pos, int length)
	{
		byte[] data;
		try
		{
			data = super.readBytes(pos, length);
		}
		catch (IOException e)
		{
			log.error(e);
			return null;
		}
		Element xml;
		try
		{
			xml = XmlUtil.loadXmlBytes(data);
		}
		catch (IOException e)
		{
			log.error(e);
			return null;
		}
		catch (DocumentException e)
		{
			log.error(e);
			return null;
		}
		return fromXml.parsePage(xml);
	}

	protected int pureWriteObject(int pos, Object object)
	{
		// Non-Page objects write nothing and report length 0; I/O failures are thrown unchecked.
		if (!(object instanceof Page))
			return 0;
		Element xml = toXml.makePage((Page) object);
		byte[] data;
		try
		{
			data = XmlUtil.saveXmlBytes(xml);
		}
		catch (IOException e)
		{
			// The failure is wrapped because this method declares no checked exceptions. add
			// catches the UncheckedIOException.
			throw new UncheckedIOException(e);
		}
		try
		{
			super.writeBytes(pos, data);
		}
		catch (IOException e)
		{
			throw new UncheckedIOException(e);
		}
		return data.length;
	}

	public void clear()
	{
		// styles is cleared along with the pages, since the stored XML is read back with it.
		pageCache.clear();
		styles.clear();
		super.clear();
	}

	public Map getStyles()
	{
		// Returns the live map, not a copy.
		return styles;
	}
}
