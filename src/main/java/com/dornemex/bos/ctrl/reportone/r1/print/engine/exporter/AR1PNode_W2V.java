/*
 * Turns one executed widget into a painter. export asks the subclass for the view, sets bounds
 * converted to print points, style, layer and key, lets the subclass add its own settings, and
 * then has the shared exporter translate each child and attaches every non-null result. Exporter
 * and node must be set before export is called. Subclasses supply the view type and the
 * type-specific settings.
 */
package com.dornemex.bos.ctrl.reportone.r1.print.engine.exporter;

import com.dornemex.bos.ctrl.kdf.form2.ui.INotePrintHelper;
import com.dornemex.bos.ctrl.print.ui.component.BasicPainter;
import com.dornemex.bos.ctrl.print.ui.component.IPainter;
import com.dornemex.bos.ctrl.print.util.KDPrinterUtils;
import com.dornemex.bos.ctrl.reportone.r1.print.engine.widget.IPrintWidget;
import com.dornemex.bos.ctrl.reportone.r1.print.engine.widget.IPrintWidgetContainer;
import com.dornemex.bos.ctrl.reportone.r1.print.engine.widget.StyleAccess;

import java.awt.Rectangle;
import java.util.Iterator;

/**
 * Turns one executed widget into a painter: the view is created, given the common properties
 * (bounds in print points relative to the parent, style, key, layer), the special ones, and then
 * the views of the widget's children.
 */
public abstract class AR1PNode_W2V {
    private R1PrintW2VExporter exporter;
    private IPrintWidget node;

    public void setExporter(R1PrintW2VExporter exporter) {
        this.exporter = exporter;
    }

    public R1PrintW2VExporter getExporter() {
        return exporter;
    }

    public void setNode(IPrintWidget node) {
        this.node = node;
    }

    /** The node is read once: exporting the children reuses this instance for their widgets. */
    public IPainter export() {
        IPrintWidget widget = node;
        IPainter view = createViewt(widget);
        exportCommon(widget, view);
        exportSpecial(widget, view);
        exportChildren(widget, view);
        return view;
    }

    private static void exportCommon(IPrintWidget widget, IPainter view) {
        // A widget without a rectangle gets an empty one, so its view sits at 0,0 with zero size
        // instead of failing.
        Rectangle r = widget.getRectangle() == null ? new Rectangle() : widget.getRectangle();
        view.setPainterBounds(toPoint(r.x), toPoint(r.y), toPoint(r.width), toPoint(r.height));
        view.setStyle(StyleAccess.getStyle(widget));
        // Printable widgets go on layer 50 and all others on INotePrintHelper.HIDDEN_LAYER, so
        // they still get a view.
        view.setLayer(widget.isPrintable() ? 50 : INotePrintHelper.HIDDEN_LAYER);
        // Only BasicPainter views take a key, here the widget id.
        if (view instanceof BasicPainter) {
            ((BasicPainter) view).setPainterKey(widget.getId());
        }
    }

    /**
     * Narrows the double from lomToPrintPoint to the float the painter bounds take.
     */
    protected static float toPoint(int lom) {
        return (float) KDPrinterUtils.lomToPrintPoint(lom);
    }

    protected void exportChildren(IPrintWidget widget, IPainter view) {
        if (widget instanceof IPrintWidgetContainer && ((IPrintWidgetContainer) widget).hasChildren()) {
            for (Iterator it = ((IPrintWidgetContainer) widget).getChildren().iterator(); it.hasNext();) {
                // Each child goes back through the exporter, so it gets the node exporter for its
                // own type. A null result means no exporter is mapped, and that child is dropped.
                IPainter child = getExporter().translate((IPrintWidget) it.next());
                if (child != null) {
                    view.addPainter(child);
                }
            }
        }
    }

    /**
     * Called first in export; the class of the returned view decides what exportSpecial may cast
     * it to.
     */
    protected abstract IPainter createViewt(IPrintWidget widget);

    protected abstract void exportSpecial(IPrintWidget widget, IPainter view);
}
