/*
 * Mutable row and column pair stored in a Point, with x holding the row and y holding the column.
 */
package com.dornemex.bos.ctrl.reportone.r1.print.engine.widget.datagrid.merge;

import java.awt.Point;

public class RowColIdx
{
    private Point _value = new Point();

    public RowColIdx(int r, int c)
    {
        _value.x = r;
        _value.y = c;
    }

    public void setRow(int r)
    {
        _value.x = r;
    }

    public int getRow()
    {
        return _value.x;
    }

    public void setCol(int c)
    {
        _value.y = c;
    }

    public int getCol()
    {
        return _value.y;
    }
}
