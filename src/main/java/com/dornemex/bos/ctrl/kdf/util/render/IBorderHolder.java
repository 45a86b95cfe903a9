/*
 * Supplies cell styles by row and column; BorderRender uses the neighbour lookup to decide which
 * of two touching borders is drawn.
 */
package com.dornemex.bos.ctrl.kdf.util.render;

import com.dornemex.bos.ctrl.kdf.util.style.Style;
import com.dornemex.bos.ctrl.kdf.util.style.Styles;

/**
 * 为边框渲染提供单元格及其周围单元格的样式
 */
public interface IBorderHolder {

    Style getCellStyle(int row, int col);

    /**
     * 单元格(row, col)在dir方向上相邻单元格的样式，没有则返回null
     */
    Style getVirtualCellStyle(int row, int col, Styles.Dir dir);
}
