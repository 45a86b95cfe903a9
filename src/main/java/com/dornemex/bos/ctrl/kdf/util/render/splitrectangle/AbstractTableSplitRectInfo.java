/*
 * Holds a table cell range and the per-row and per-column spacing arrays that divide it, and
 * passes their lengths to the superclass reset together with a reference corner. Every constructor
 * and copy goes through setSplitInfo, which replaces null arrays with empty ones and defaults the
 * corner to upper-left before calling reset. copyFrom then carries part attributes over by index.
 * Equality and hashing depend only on the range and the spacing arrays.
 */
package com.dornemex.bos.ctrl.kdf.util.render.splitrectangle;

import java.util.Arrays;

/**
 * <p>标 题: AbstractTableSplitRectInfo</p>
 * <p>说 明:</p>
 * 将一个表格的多个点写在一个矩形内，得到该表格的多个坐标<br>
 * 相当于
 * <pre><code>
 *   +-------------+  +----------+   +---+
 *   |  /\         |  |   /|     | ..|   |  |
 *   | /  \        |  |  / |     |  |   |  |
 *   +-------------+  +----------+   +---+
 * </code></pre>
 */

public abstract class AbstractTableSplitRectInfo extends SplitRectInfo
{
    /**
     * These are the range bounds; genDefaultOffs uses row2 - row and col2 - col as the number of
     * rows and columns.
     */
    protected int _row, _col, _row2, _col2;
    /*每个点的偏移量: 比如:
     *  间距为: 1 2 3，那么点就是 1， 3， 6
     */
    protected int[] _rowOffs, _colOffs;
    protected double[] _xOffs;
    protected double[] _yOffs;

    public int getRow()
    {
        return _row;
    }

    public int getCol()
    {
        return _col;
    }

    public int getRow2()
    {
        return _row2;
    }

    public int getCol2()
    {
        return _col2;
    }

    /**
     * Returns the stored array itself, which is the array passed to setSplitInfo, so changes made
     * through either reference affect equals and hashCode.
     */
    public int[] getRowOffs()
    {
        return _rowOffs;
    }

    public int[] getColOffs()
    {
        return _colOffs;
    }

    public AbstractTableSplitRectInfo()
    {
    }

    public AbstractTableSplitRectInfo( int row, int col, int row2, int col2 )
    {
        this.setRowCol( row, col, row2, col2 );
        // Null arrays give zero split counts, and the null corner becomes upper-left.
        this.setSplitInfo( null, null, null );
    }

    public AbstractTableSplitRectInfo( int row, int col, int row2, int col2, Integer relatePos, int rowOffs[], int colOffs[] )
    {
        this.setRowCol( row, col, row2, col2 );
        this.setSplitInfo( relatePos, rowOffs, colOffs );
    }

    /**
     * 根据数据源，生成每个点的偏移量数组
     * @param relatePos Integer
     * @param row2Offs int[]
     * @param col2Offs int[]
     */
    public void setSplitInfo( Integer relatePos, int[] row2Offs, int[] col2Offs )
    {
        int ySplitNum = 0;

        if( row2Offs != null )
        {
            ySplitNum = row2Offs.length; // length - 1 决定物理线段 而 length 决定元素
            _rowOffs = row2Offs;
        }
        else
            _rowOffs = new int[ 0 ];

        int xSplitNum = 0;

        if( col2Offs != null )
        {
            xSplitNum = col2Offs.length;
            _colOffs = col2Offs;
        }
        else
            _colOffs = new int[ 0 ];

        if( relatePos == null )
        {
            relatePos = ISplitRectInfo.RELATE_TO_UPLEFT; // 默认相对于左上角
        }

        // The column count goes in the x position and the row count in the y position.
        this.reset( relatePos, xSplitNum, ySplitNum );
    }

    public void genDefaultOffs()
    {
        // Each row and column gets a spacing of 1, so rows 2 to 5 give [1, 1, 1]. If row2 is less
        // than row, the allocation throws NegativeArraySizeException.
        int rows = _row2 - _row;
        int cols = _col2 - _col;
        int[] rowOffs = new int[ rows ];
        int[] colOffs = new int[ cols ];
        Arrays.fill( rowOffs, 1 );
        Arrays.fill( colOffs, 1 );
        setSplitInfo( RELATE_TO_UPLEFT, rowOffs, colOffs );
    }

    public void copyFrom( AbstractTableSplitRectInfo info, boolean onlyAttris )
    {
        if( ! onlyAttris )
        {
            Integer pos = info._relatePos;
            // The arrays are copied so this object never shares spacing arrays with info;
            // setSplitInfo then rebuilds from the copies.
            int[] rowoffs = new int[ info._rowOffs.length ];
            int[] coloffs = new int[ info._colOffs.length ];
            System.arraycopy( info._rowOffs, 0, rowoffs, 0, info._rowOffs.length );
            System.arraycopy( info._colOffs, 0, coloffs, 0, info._colOffs.length );
            setRowCol( info._row, info._col, info._row2, info._col2 );
            setSplitInfo( pos, rowoffs, coloffs );
        }

        int size = size();
        int size2 = info.size();
        // Attributes are copied only for indexes both objects have, and extra parts on either side
        // keep their own. With onlyAttris true, the range and spacing are left untouched.
        size = Math.min( size, size2 );
        for( int i = 0; i < size; i++ )
        {
            getTriangleInfo( i ).setAutoZoom( info.getTriangleInfo( i ).isAutoZoom() );
            getTriangleInfo( i ).setStyle( info.getTriangleInfo( i ).getStyle() );
            getTriangleInfo( i ).setDrawBackground( info.getTriangleInfo( i ).isDrawBackground() );
            getTriangleInfo( i ).setLean( info.getTriangleInfo( i ).isLean() );
            getTriangleInfo( i ).setText( info.getTriangleInfo( i ).getText() );
        }
    }

    public void setRowCol( int row, int col, int row2, int col2 )
    {
        _row = row;
        _col = col;
        _row2 = row2;
        _col2 = col2;
    }

    public boolean equals( Object o )
    {
        if( o instanceof AbstractTableSplitRectInfo )
        {
            AbstractTableSplitRectInfo ai = ( AbstractTableSplitRectInfo )o;

            // The corner and part attributes are not compared, so two objects that differ only
            // there are equal.
            boolean b = _row == ai._row &&
                    _col == ai._col &&
                    _row2 == ai._row2 &&
                    _col2 == ai._col2;
            b = b && Arrays.equals( _rowOffs, ai._rowOffs );
            b = b && Arrays.equals( _colOffs, ai._colOffs );
            return b;
        }
        return false;
    }

    public int hashCode()
    {
        // The two array hashes are combined with bitwise AND; equal objects have equal arrays, so
        // their hashes match.
        return Arrays.hashCode( _rowOffs ) & Arrays.hashCode( _colOffs );
    }
}
