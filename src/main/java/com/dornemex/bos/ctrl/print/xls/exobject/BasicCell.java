/*
 * Describes one output cell: a value that is text or, for type 1, an Image; a POI CellStyle; an
 * image style array; a config map; a layer; and a grid rectangle from (x1, y1) up to but not
 * including (x2, y2). The rectangle drives the validity check, the single-slot test and the list
 * of grid slots the cell occupies, while compareTo orders cells by layer.
 */
package com.dornemex.bos.ctrl.print.xls.exobject;

import java.awt.Image;
import java.util.Map;

import org.apache.poi.ss.usermodel.CellStyle;

public class BasicCell implements IExObject, Comparable {
    private Object _value;
    private CellStyle _style;
    private int[] _imgStyle;
    /**
     * End coordinates are exclusive: a cell with x1=2 and x2=4 covers x positions 2 and 3.
     */
    private int _x1, _x2;
    private int _y1, _y2;
    private String _Id;
    private float _width;
    private float _height;
    private int _scaleModel;
    private int _layer;
    private int _type;
    private Map config;
    public static final int TYPE_TEXT = 0;
    public static final int TYPE_IMG = 1;
    public static final int TYPE_IMGCON = 2;
    public static final int TYPE_CONTAINER = 3;
    public static final int TYPE_BARCODE = 4;

    /**
     * A cell needs a non-empty span in both directions; equal or reversed bounds make it invalid.
     */
    public boolean isValid() {
        if ((this._x2 > this._x1) && (this._y2 > this._y1)) {
            return true;
        }
        return false;
    }

    public void setScaleModel(int model) {
        this._scaleModel = model;
    }

    public int getScaleModel() {
        return this._scaleModel;
    }

    public float getWidth() {
        return this._width;
    }

    public void setWidth(float width) {
        this._width = width;
    }

    public float getHeight() {
        return this._height;
    }

    public void setHeight(float height) {
        this._height = height;
    }

    /**
     * The type starts as TYPE_TEXT (0) until setType changes it.
     */
    public BasicCell(String Id) {
        this._Id = Id;
        this._type = 0;
    }

    public int getX1() {
        return this._x1;
    }

    public void setX1(int x1) {
        this._x1 = x1;
    }

    public int getX2() {
        return this._x2;
    }

    public void setX2(int x2) {
        this._x2 = x2;
    }

    public int getY1() {
        return this._y1;
    }

    public void setY1(int y1) {
        this._y1 = y1;
    }

    public int getY2() {
        return this._y2;
    }

    public void setY2(int y2) {
        this._y2 = y2;
    }

    public void setValue(Object value) {
        this._value = value;
    }

    public void setStyle(CellStyle style) {
        this._style = style;
    }

    public void setLayer(int layer) {
        this._layer = layer;
    }

    public CellStyle getStyle() {
        return this._style;
    }

    public void setType(int type) {
        this._type = type;
    }

    public int getType() {
        return this._type;
    }

    /**
     * Gives the value's toString, or an empty string when no value is set, so toString below never
     * prints null for the value.
     */
    public String getText() {
        if (this._value != null) {
            return this._value.toString();
        }
        return "";
    }

    public Image getImage() {
        // Only TYPE_IMG cells return their value as an Image; every other type, TYPE_IMGCON
        // included, gives null.
        if (this._type == 1) {
            return (Image) this._value;
        }
        return null;
    }

    /**
     * True only when the rectangle covers exactly one slot, e.g. x1=3, x2=4, y1=7, y2=8.
     */
    public boolean isMerge() {
        return ((this._x2 - this._x1) == 1) && ((this._y2 - this._y1) == 1);
    }

    /**
     * Returns the coordinate pairs flattened as x, y, x, y, with x in the outer loop; for x1=2,
     * x2=4, y1=5, y2=6 the pairs are (2,5) and (3,5), giving {2, 5, 3, 5}, while a one-slot cell
     * returns just {x1, y1}.
     */
    public int[] takenLand() {
        if (isMerge()) {
            return getLocation();
        }
        int[] returnArr = new int[(this._x2 - this._x1) * (this._y2 - this._y1) * 2];
        for (int i = 0; i < this._x2 - this._x1; i++) {
            for (int j = 0; j < this._y2 - this._y1; j++) {
                int index = (i * (this._y2 - this._y1) + j) * 2;
                returnArr[index] = (this._x1 + i);
                returnArr[(index + 1)] = (this._y1 + j);
            }
        }
        return returnArr;
    }

    public int[] getLocation() {
        int[] result = {this._x1, this._y1};
        return result;
    }

    public int getLayer() {
        return this._layer;
    }

    /**
     * Sorting with this puts lower layers first; the argument must be an IExObject.
     */
    public int compareTo(Object obj) {
        return this._layer - ((IExObject) obj).getLayer();
    }

    public String toString() {
        return "location: (" + getX1() + "," + getY1() + "," + getX2() + "," + getY2() + ")" + "value: " + getText();
    }

    public String getId() {
        return this._Id;
    }

    public int[] getImgStyle() {
        return this._imgStyle;
    }

    public void setImgStyle(int[] style) {
        this._imgStyle = style;
    }

    public Map getConfig() {
        return this.config;
    }

    public void setConfig(Map config) {
        this.config = config;
    }
}
