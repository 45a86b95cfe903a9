/*
 * Holds XlsPaper objects in a list cache with its own entry counter. Entries are filled through
 * add and drained through an iterator that hands out and removes the head entry. clear closes the
 * temporary buffer file and the input stream, then resets the counter, cache and limit flag so the
 * container can be reused. Private helpers rebuild an XlsPaper from a dom4j paper element, reading
 * each child as a text or image node and taking bounds, style key and layer from the attribute
 * names in Painter2Xml.
 */
package com.dornemex.bos.ctrl.print.xls.output;

import com.dornemex.bos.ctrl.print.util.TempFileUtil;
import com.dornemex.bos.ctrl.print.xls.output.xml.Painter2Xml;
import com.dornemex.bos.ctrl.print.xls.widget.IXlsNode;
import com.dornemex.bos.ctrl.print.xls.widget.XlsImageCell;
import com.dornemex.bos.ctrl.print.xls.widget.XlsLabelCell;
import com.dornemex.bos.ctrl.print.xls.widget.XlsPaper;

import java.io.ByteArrayInputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;
import java.io.ObjectInputStream;
import java.io.RandomAccessFile;
import java.util.ArrayList;
import java.util.Base64;
import java.util.Iterator;
import java.util.List;

import javax.swing.ImageIcon;

import org.apache.log4j.Logger;
import org.dom4j.Element;
import org.dom4j.io.SAXReader;
import org.xml.sax.SAXException;

public class XlsNodeContainer
{
    private int _limit = 10;

    private List _nodeCache;

    /**
     * Counts entries: add raises it and the iterator's remove lowers it, and hasNext tests this
     * counter rather than the list.
     */
    private int _size = 0;

    private SAXReader _sb;

    /**
     * Opened on the first temporary file that createBufferFile makes; clear closes it and sets it
     * back to null.
     */
    private RandomAccessFile _file;

    private Logger log = Logger.getLogger(XlsNodeContainer.class);

    private boolean _reachLimit = false;

    private FileInputStream _is = null;

    /**
     * The count becomes both _limit and the initial capacity of the cache list.
     */
    public XlsNodeContainer(int count)
    {
        this._limit = count;
        this._nodeCache = new ArrayList(count);
    }

    public void add(XlsPaper node)
    {
        this._nodeCache.add(node);
        this._size++;
    }

    public void clear()
    {
        try
        {
            // If any close throws, the resets after it are skipped, so the counter, cache and
            // limit flag keep their values and only an error is logged.
            if (_file != null)
            {
                _file.close();
                _file = null;
            }
            if (_is != null)
                _is.close();
            _size = 0;
            _nodeCache.clear();
            _reachLimit = false;
        }
        catch (IOException e)
        {
            log.error("XlsNodeContainer clear faild");
        }
    }

    public Iterator iterator()
    {
        return new Iterator()
        {
            // Starts at 0 and is never advanced, so next and remove both work on the first list
            // entry; hasNext stays true until remove has brought the counter to zero, so a caller
            // must call remove after each next to move on.
            private int _currentIndex = 0;

            public boolean hasNext()
            {
                return _size > 0;
            }

            public Object next()
            {
                Object obj = null;
                obj = _nodeCache.get(_currentIndex);
                return obj;
            }

            public void remove()
            {
                _nodeCache.remove(_currentIndex);
                _size--;
            }
        };
    }

    /**
     * A missing children element leaves kids null and the elements call throws
     * NullPointerException, while a missing common element is skipped by parseCommon.
     */
    private XlsPaper toPaper(org.dom4j.Element element)
    {
        XlsPaper paper = new XlsPaper();
        org.dom4j.Element paperInfo = element.element("common");
        org.dom4j.Element kids = element.element("children");
        org.dom4j.Element curElement = null;
        // common
        parseCommon(paperInfo, paper);
        // children
        List children = kids.elements();
        Iterator iter = children.iterator();
        while (iter.hasNext())
        {
            curElement = (org.dom4j.Element) iter.next();
            paper.addNode(toNode(curElement));
        }
        return paper;
    }

    /**
     * Only elements named text or image produce a node; for any other name node stays null, and a
     * common child then makes parseCommon throw NullPointerException.
     */
    private IXlsNode toNode(org.dom4j.Element element)
    {
        IXlsNode node = null;
        if (element.getName().equals("text"))
        {
            node = new XlsLabelCell();
            String value = element.element("value").getText();
            ((XlsLabelCell) node).setValue(value);
        }
        else if (element.getName().equals("image"))
        {
            String content = element.getText();
            byte[] data = Base64.getDecoder().decode(content);
            
            ImageIcon icon = null;
            try
            {
                ObjectInputStream oin = new ObjectInputStream(new ByteArrayInputStream(data));
                icon = (ImageIcon) oin.readObject();
            }
            catch (Exception e)
            {
                log.error("read image cached data faild!", e);
            }
            XlsImageCell cell = new XlsImageCell();
            if (icon != null)
            {
                cell.setImage(icon.getImage());
            }
            node = cell;
        }
        org.dom4j.Element tempE = element.element("common");
        parseCommon(tempE, node);
        return node;
    }

    /**
     * For example width 30, height 12 and location text 10.5,20 give bounds (10.5, 20, 31, 13); a
     * missing attribute or a location without a comma makes parsing throw.
     */
    private void parseCommon(org.dom4j.Element element, IXlsNode node)
    {
        if (element == null)
            return;
        float width = 0;
        float height = 0;
        width = Float.parseFloat(element.attributeValue(Painter2Xml.TAB_CELLWIDTH));
        height = Float.parseFloat(element.attributeValue(Painter2Xml.TAB_CELLHEIGHT));
        int layer = Integer.parseInt(element.attributeValue(Painter2Xml.TAB_LAYER));
        String stylekey = element.attributeValue(Painter2Xml.TAB_STYLE);
        String location = element.elementText(Painter2Xml.TAB_LOCATION);
        String[] locations = location.split(",");

        node.setBounds(Float.parseFloat(locations[0]), Float.parseFloat(locations[1]), width + 1, height + 1);
        node.setStyleKey(stylekey);
        node.setLayer(layer);
    }

    /**
     * Each call makes a new temporary file, but only the first, while _file is null, is opened for
     * read and write; if opening fails, _file stays null.
     */
    private File createBufferFile()
    {
        File bufferFile = null;
        if (_file == null)
        {
            bufferFile = TempFileUtil.createTempFile();
            try
            {
                _file = new RandomAccessFile(bufferFile, "rw");
            }
            catch (IOException e)
            {
                log.error("create xls cache faild", e);
            }
        }
        else
        {
            bufferFile = TempFileUtil.createTempFile();
        }
        return bufferFile.getAbsoluteFile();
    }

    private SAXReader getSAXBuilder()
    {
        // Built once and reused; if the feature cannot be set, the error is logged and the reader
        // is returned anyway.
        if (_sb == null)
        {
            _sb = new SAXReader();
            // 禁止DOCTYPE声明，防止外部实体注入
            try
            {
                _sb.setFeature("http://apache.org/xml/features/disallow-doctype-decl", true);
            }
            catch (SAXException e)
            {
                log.error("disable xml doctype faild", e);
            }
        }
        return _sb;
    }

    public int size()
    {
        return _size;
    }
}
