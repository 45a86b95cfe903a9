/*
 * A print widget that holds child widgets, returned as a raw List.
 */
package com.dornemex.bos.ctrl.reportone.r1.print.engine.widget;

import java.util.List;

public interface IPrintWidgetContainer extends IPrintWidget {
    public void addChild(IPrintWidget widget);

    public List getChildren();

    public boolean hasChildren();
}
