/*
 * Maps painter objects to translators that turn them into XLS nodes. At construction it reads
 * /R1PrintView2Xls.xml from the classpath into an ObjectFactory holding type-to-class pairs, and
 * preloads a DividableObject_V2X under "divideObject". translate looks up a translator by the
 * painter's runtime class name, creating it reflectively on first use and caching it. It then
 * hands the translator this exporter and the painter, and calls export with the parent node.
 */
package com.dornemex.bos.ctrl.print.xls;

import com.dornemex.bos.ctrl.print.ui.component.IPainter;
import com.dornemex.bos.ctrl.print.xls.translater.AR1PNode_V2X;
import com.dornemex.bos.ctrl.print.xls.translater.DividableObject_V2X;
import com.dornemex.bos.ctrl.print.xls.widget.IXlsNode;

import java.io.InputStream;
import java.rmi.server.ExportException;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;

import org.apache.log4j.Logger;
import org.dom4j.Document;
import org.dom4j.Element;
import org.dom4j.io.SAXReader;

public class R1PrintV2XExporter {
    private ObjectFactory _objFactory;
    /**
     * Cache from painter class name to translator; a null entry records a name that has no
     * translator.
     */
    private HashMap _catchFactory = new HashMap();
    protected Logger _log = Logger.getLogger("R1PrintV2XExporter");
    private static final String DIVIDEV2XKEY = "divideObject";

    public R1PrintV2XExporter() throws ExportException {
        String config = "/R1PrintView2Xls.xml";
        try (InputStream in = getClass().getResourceAsStream(config)) {
            if (in == null) {
                throw new ExportException("ObjectFactory config xml not found:" + config);
            }
            _catchFactory.put("divideObject", new DividableObject_V2X());
            _objFactory = new ObjectFactory(in);
        } catch (Exception e) {
            throw new ExportException("initError", e);
        }
    }

    private AR1PNode_V2X createExporter(IPainter painter) {
        // Keyed by the exact runtime class, so a subclass needs its own Node entry in the config.
        String key = painter.getClass().getName();
        AR1PNode_V2X exporter = (AR1PNode_V2X) _catchFactory.get(key);
        // The containsKey check lets a cached null stop repeated reflective lookups for classes
        // that have no translator.
        if (exporter == null && !_catchFactory.containsKey(key)) {
            exporter = _objFactory.getV2X(key);
            _catchFactory.put(key, exporter);
        }
        return exporter;
    }

    /**
     * The translator is shared, so its exporter and node are overwritten on each call before
     * export runs. A painter whose class has no translator gives null (it is left out).
     */
    public IXlsNode translate(IPainter painter, IXlsNode parent) {
        AR1PNode_V2X translater = createExporter(painter);
        if (translater == null) {
            return null;
        }
        translater.setExporter(this);
        translater.setNode(painter);
        return translater.export(parent);
    }

    /**
     * Reads the root's Node elements, each giving a type attribute that is matched against painter
     * class names and a class attribute naming the translator, and instantiates translators
     * through their no-argument constructor.
     */
    class ObjectFactory {
        private static final String NODE = "Node";
        private static final String TYPE = "type";
        private static final String CLASS = "class";
        private Map _classCache = new HashMap(16);

        public ObjectFactory(InputStream in) {
            SAXReader _sb = new SAXReader();
            Document doc = null;
            try {
                doc = _sb.read(in);
            } catch (Exception e) {
                // On a parse failure the error is only logged and the map stays empty, so every
                // later lookup yields null.
                _log.error("parse config file faild");
            }
            if (doc != null) {
                Element root = doc.getRootElement();
                List children = root.elements("Node");
                Iterator iter = children.iterator();
                while (iter.hasNext()) {
                    Element element = (Element) iter.next();
                    String key = element.attributeValue("type");
                    String value = element.attributeValue("class");
                    // A repeated type keeps the last class listed; a missing attribute is stored
                    // as null.
                    _classCache.put(key, value);
                }
            }
        }

        public AR1PNode_V2X getV2X(String className) {
            // A type with no entry gives a null class name, whose load then fails inside
            // createObject, so null is returned.
            String cls = (String) _classCache.get(className);
            return (AR1PNode_V2X) createObject(cls);
        }

        private Object createObject(String cls) {
            Object obj = null;
            try {
                // Any failure to load or instantiate, such as no such class or no accessible
                // no-arg constructor, is logged and yields null; a class that is not an
                // AR1PNode_V2X would instead fail the cast in getV2X.
                Class c = Class.forName(cls);
                obj = c.newInstance();
            } catch (Exception e) {
                _log.error("Can't create Instance of " + cls, e);
            }
            return obj;
        }
    }
}
