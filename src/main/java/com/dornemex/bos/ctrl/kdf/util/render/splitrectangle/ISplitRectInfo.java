package com.dornemex.bos.ctrl.kdf.util.render.splitrectangle;

import java.awt.geom.Line2D;
import java.awt.geom.Rectangle2D;

/**
 * <p>标 题: ISplitRectInfo</p>
 * <p>说 明:</p>
 * 用来存储被分割矩形的每个部分特有的属性<br>
 * 包括样式<br>
 * 规定：<br>
 * 矩形平分为左上、右上、左下、右下。共四个象限，相当于4个直线坐标系的象限，但是其Y坐标轴<br>
 * 方向与直线坐标系恰好反置。类似于数学坐标系。。。<br>
 * <pre>
 *    +-----------+
 *    |     |     |
 *    |-----O-----|
 *    |     |     |
 *    +-----------+
 * </pre>
 * <br>
 * 规定相对位置值：<br>
 * 0:左上为基准<br>
 * 1:右上为基准<br>
 * 2:左下为基准<br>
 * 3:右下为基准<br>
 * <pre>
 *   +-------------------+
 *   |   :..........1    |
 *   |   :          :    |
 *   |   :          :    |
 *   |   0..........:    |
 *   |                   |
 *   +-------------------+
 * </pre>
 * <br>
 * 注意：在所有的具体实现类中，对该类的因变量尽量使用double而不是int类型
 * <br>
 */

public interface ISplitRectInfo
{

    /**
     * The numbers 0 to 3 pick the reference corner in the order upper-left, upper-right,
     * lower-left, lower-right, as listed above.
     */
    public static final Integer RELATE_TO_UPLEFT = Integer.valueOf( 0 );
    public static final Integer RELATE_TO_UPRIGHT = Integer.valueOf( 1 );
    public static final Integer RELATE_TO_DOWNLEFT = Integer.valueOf( 2 );
    public static final Integer RELATE_TO_DOWNRIGHT = Integer.valueOf( 3 );

    /**
     * 矩形的被分割份数为2即可得到一个单元格的分割等分等数
     * @return int
     */
    public int size();

    /**
     * 得到第i个分割部分的信息
     * @param rect Rectangle2D
     * @param i int
     * @return TriangleInfo
     */
    public TriangleInfo getTriangleInfo( Rectangle2D rect, int i );

    /**
     * 得到第i个分割线
     * @param i 元素i 对应该数组的 第 i 个线段
     * @return Line2D
     */
    public Line2D getLine( Rectangle2D rect, int i );

}
