/*
 * Groups cells into per-layer lists kept in a map keyed by layer number, with each layer's cells
 * in insertion order. It remembers the last layer used, so runs of cells on the same layer skip
 * the map lookup.
 */
package com.dornemex.bos.ctrl.print.xls.exobject;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

public class APaper {
    private HashMap _children;
    private List _currentList;
    private Integer _currentLayer = Integer.valueOf(-1);

    public void addChild(BasicCell cell) {
        Integer layer = Integer.valueOf(cell.getLayer());

        if (this._currentLayer.equals(layer)) {
            this._currentList.add(cell);
        } else {
            this._currentList = ((List) getChildren().get(layer));
            if (this._currentList == null) {
                this._currentList = new ArrayList();
                getChildren().put(layer, this._currentList);
            }
            this._currentList.add(cell);
            this._currentLayer = layer;
        }
    }

    /**
     * Created lazily, so a paper with no cells returns an empty map rather than null.
     */
    public HashMap getChildren() {
        if (this._children == null) {
            this._children = new HashMap();
        }
        return this._children;
    }
}
