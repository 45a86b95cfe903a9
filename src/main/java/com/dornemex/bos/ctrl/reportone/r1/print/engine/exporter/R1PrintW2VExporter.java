package com.dornemex.bos.ctrl.reportone.r1.print.engine.exporter;

import com.dornemex.bos.ctrl.print.ui.component.IPainter;
import com.dornemex.bos.ctrl.reportone.r1.form.engine.x.common.ObjFactory;
import com.dornemex.bos.ctrl.reportone.r1.form.engine.x.common.node.ExportException;
import com.dornemex.bos.ctrl.reportone.r1.print.engine.widget.IPrintWidget;

import java.io.InputStream;
import java.util.HashMap;
import java.util.Map;

/**
 * Turns executed widgets into painters. The node exporter is chosen by the widget type as mapped
 * in /R1PrintWidget2View.xml; widgets made at run time without a type (grid cells, long page mode
 * header and footer) are looked up by their class's simple name.
 */
public class R1PrintW2VExporter {
    private static final String CONFIG = "/R1PrintWidget2View.xml";
    private final ObjFactory factory = new ObjFactory();
    /**
     * One exporter instance per key, made on first use and reused for every widget with that key.
     */
    private final Map<String, AR1PNode_W2V> nodes = new HashMap<String, AR1PNode_W2V>();

    public R1PrintW2VExporter() throws ExportException {
        // The stream is closed whether the config loads or fails.
        try (InputStream in = R1PrintW2VExporter.class.getResourceAsStream(CONFIG)) {
            if (in == null) {
                throw new ExportException("Config not found: " + CONFIG);
            }
            factory.loadTypesConfig(in);
        } catch (ExportException e) {
            throw e;
        } catch (Exception e) {
            throw new ExportException("initError", e);
        }
    }

    /** Null for a widget no exporter is mapped to (it is left out of the page). */
    public IPainter translate(IPrintWidget widget) {
        // A widget type known to the config wins. Otherwise the class's simple name is the key.
        String key = factory.isType(widget.getType()) ? widget.getType() : widget.getClass().getSimpleName();
        AR1PNode_W2V node = nodes.get(key);
        if (node == null) {
            // A key that is not in the config gives null, and nothing is cached for it.
            if (!factory.isType(key)) {
                return null;
            }
            node = (AR1PNode_W2V) factory.newObject(key);
            nodes.put(key, node);
        }
        // The exporter and node are set on every call because the instance is shared across
        // widgets.
        node.setExporter(this);
        node.setNode(widget);
        return node.export();
    }
}
