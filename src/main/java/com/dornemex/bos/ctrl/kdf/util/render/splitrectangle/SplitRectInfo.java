/*
 * Computes the geometry of a rectangle cut into triangles by lines that all start at one corner,
 * and keeps display settings for each triangle. With X splits reaching one edge and Y splits
 * reaching the other, plus the corner-to-corner diagonal, there are size() = X + Y + 2 triangles
 * and size() - 1 lines. Triangle i lies between line i - 1 and line i, and the outer edges close
 * triangles 0 and size() - 1. Subclasses supply step widths through getXSplitOffs and
 * getYSplitOffs, and the running sums of those steps become points inside a given bounds
 * rectangle. TriangleInfo objects are created lazily and cached, each rect-based lookup refills
 * them with fresh points, and reset discards them.
 */
package com.dornemex.bos.ctrl.kdf.util.render.splitrectangle;

import com.google.common.base.Objects;
import com.dornemex.bos.ctrl.kdf.util.style.Style;

import java.awt.geom.Line2D;
import java.awt.geom.Point2D;
import java.awt.geom.Rectangle2D;

/**
 * 表示被斜线分割的矩形.<br>
 * 根据斜线位置，该类提供矩形三角形的坐标.
 *
 * <p>
 * 被斜线分割的区域以整数 0,...,size()-1 作为索引, 并且将这些索引值与 TriangleInfo 结构一一对应.<br>
 * SplitRectInfo 将获取每个三角区域的坐标、斜线坐标.
 *
 * <p>
 * 由于 TriangleInfo 结构允许用户设置风格样式、斜线分割单元文字、是否倾斜文字，是否自动适应单元格宽度等， 因此可以根据 SplitRectInfo 来绘制预览.
 *
 */
public abstract class SplitRectInfo implements ISplitRectInfo {
    /**
     * 斜线的相对位置.
     */
    protected Integer _relatePos;

    
    /**
     * X 方向分割线数量.
     */
    protected int _xSplitNum;
    
    /**
     * Y 方向分割线数量.
     */
    protected int _ySplitNum;
    
    
    /**
     * Lazily built cache of per-triangle settings, sized to size() on first access. The
     * constructor and reset set it to null so it is rebuilt to the current count.
     */
    private TriangleInfo[] triangles;
    
    /**
     * 构造函数.
     */
    public SplitRectInfo() {
    }
    
     /**
      * 构造函数.
      * @param relatePos 斜线的相对位置
      * @param xSplitNum X方向的分割线数量
      * @param ySplitNum Y方向的分割线数量
      */
    public SplitRectInfo(Integer relatePos, int xSplitNum, int ySplitNum) {
        this._relatePos = relatePos;
        this._xSplitNum= xSplitNum;
        this._ySplitNum= ySplitNum;
        
        triangles=null;
      
    }
    

    /**
     * 重新定义被斜线分割的矩形.
     * @param relatePos 斜线的相对位置
     * @param xSplitNum X方向的分割线数量
     * @param ySplitNum Y方向的分割线数量
     */
    public void reset(Integer relatePos, int xSplitNum, int ySplitNum) {
        this._relatePos = relatePos;
        this._xSplitNum= xSplitNum;
        this._ySplitNum= ySplitNum;
        
        // Dropping the cache also discards every stored text, style and flag, since the triangle
        // count may have changed.
        triangles=null;
    }

    
    /**
     * 返回总共的三角区域数.
     * @return 总共的三角区域数
     */
    @Override
    public int size() {
        // There is one triangle per split line plus one on each side of the diagonal. For example,
        // 1 X split and 2 Y splits give 5 triangles divided by 4 lines.
        return _xSplitNum + _ySplitNum + 2;
    }


    /**
     * 根据绘制区域获取相对应的三角形的坐标.
     * <p>
     * 该方法构造一个三角坐标数组, 将结果封装到TriangleInfo对象返回.
     * @param rect 绘制区域
     * @param index 三角索引, 不能越界.
     * @return TriangleInfo 对象, 该对象包含三角的坐标及风格信息等.
     */
    @Override
    public TriangleInfo getTriangleInfo(Rectangle2D rect, int index) {
        Point2D[] points = new Point2D.Double[3];
        // The points are recomputed from rect on every call and then stored into the cached
        // TriangleInfo. The returned object is therefore shared, and its points reflect the most
        // recent bounds passed for that index.
        calcTrianglePoints(points, rect, index);
        TriangleInfo polygon = getTriangleInfo(index);
        polygon.setPoints(points);
        return polygon;
    }
    
    /**
     * 根据绘制区域获取相对应的斜线坐标.
     * @param rect 绘制区域
     * @param index 斜线索引, 不能越界.
     * @return 斜线两点坐标
     */
    @Override
    public Line2D getLine(Rectangle2D rect, int index) {
        Line2D line = new Line2D.Double();
        calcLine(line, rect, index);
        return line;
    }

    /**
     * 根据鼠标的点坐标查找包含该点的三角区域索引值.<br>
     * 该方法依次检查斜线分割的所有三角区域，如果点在某个三角区域内部, <br>
     * 则返回该三角区域的索引值，否则返回 -1.
     *
     * <p>
     * 注意，从索引 size-1 开始向前查找.
     * @param renderBounds 绘制区域
     * @param point 鼠标的坐标
     * @return 返回满足条件的三角区域索引
     */
    public int contains(Rectangle2D renderBounds, Point2D point) {
        // Scanning from the highest index means a point inside more than one shape is reported as
        // the highest such index. Each pass also rewrites the stored points of every triangle it
        // checks with those for renderBounds.
        for (int i=size()-1; i>=0; i--) {
            TriangleInfo info = getTriangleInfo(renderBounds, i);
            if (info.getAwtShape().contains(point)) {
                return i;
            }
        }
        return -1;
    }
    
    /**
     * Computes no points and tests against the state the cached TriangleInfo objects already hold,
     * such as points stored by an earlier getTriangleInfo(Rectangle2D, int) call. It also scans
     * from the highest index and returns -1 when nothing matches.
     */
    public int contains(Point2D pt) {
        for (int i=size()-1; i>=0; i--) {
            TriangleInfo info = getTriangleInfo(i);
            if (info.getAwtShape().contains(pt)) {
                return i;
            }
        }
        return -1;
    }

    /**
     * 设置三角区域的背景.
     * @param drawBack true 绘该三角区的背景.
     * @param triangleIndex 三角区索引, 不能越界.
     */
    public void setDrawBackground(boolean drawBack, int triangleIndex) {
        // Like the setters below, this goes through getTriangleInfo(int), which creates the cache
        // and the entry on demand. An index not below size() throws
        // ArrayIndexOutOfBoundsException.
        getTriangleInfo(triangleIndex).setDrawBackground(drawBack);
    }

    /**
     * 设置每个三角区的文字.
     * @param text 显示的文字
     * @param triangleIndex 三角区索引, 不能越界.
     */
    public void setText(String text, int triangleIndex) {
        getTriangleInfo(triangleIndex).setText(text);
    }

    /**
     * 设置每个三角区文字是否可以调整大小以适应单元格.
     * @param autoZoom
     * @param triangleIndex 三角区索引, 不能越界.
     */
    public void setAutoZoom(boolean autoZoom, int triangleIndex) {
        getTriangleInfo(triangleIndex).setAutoZoom(autoZoom);
    }

    /**
     * 设置每个三角区的文字是否倾斜显示.
     * @param lean
     * @param triangleIndex 三角区索引, 不能越界.
     */
    public void setLean(boolean lean, int triangleIndex) {
        getTriangleInfo(triangleIndex).setLean(lean);
    }

    /**
     * 设置每个三角区的风格.
     * @param style 三角区的风格
     * @param triangleIndex 三角区索引, 不能越界.
     */
    public void setStyle(Style style, int triangleIndex) {
        getTriangleInfo(triangleIndex).setStyle(style);
    }

    /**
     * 获取斜线所在位置.
     * @return 斜线的相对位置.
     */
    public Integer getPosition() {
        return _relatePos;
    }
    
    /**
     * 返回每个三角区的文字等信息.
     * @param index 三角区索引
     * @return TriangleInfo对象，包含若干信息
     */
    public TriangleInfo getTriangleInfo(int index) {
        // The array length is fixed at size() when the array is first built. Entries are filled
        // with default TriangleInfo objects only when first asked for, so each valid index returns
        // a non-null object, and the same object on later calls.
        if (triangles == null)
            triangles = new TriangleInfo[size()];
        if (triangles[index] == null)
            triangles[index] = new TriangleInfo();

        return triangles[index];
    }

    /**
     * 根据绘制区域计算指定索引的斜线两点坐标.
     */
    private void calcLine(Line2D line, Rectangle2D renderBounds, int lineIndex) {
        double minx = renderBounds.getX();
        double miny = renderBounds.getY();
        // One is taken off the far edges so end points land on the last pixel column and row
        // inside the bounds. For bounds (0,0,100,50) the corners become (0,0) and (99,49).
        double maxx = renderBounds.getMaxX() - 1.0d;
        double maxy = renderBounds.getMaxY() - 1.0d;
        
        Point2D p, p2; double tempy, tempx; int tempIndex; double[] ys, xs;

        // The corner named by _relatePos is the common start point of every line. A null or
        // unrecognised value falls through to the final branch, which starts from the bottom-right
        // corner.
        if (RELATE_TO_UPLEFT.equals(_relatePos)) {
            
            if (lineIndex < _ySplitNum) {
                p = new Point2D.Double(minx, miny);
                tempy = miny;
                ys = getYSplitOffs();
                
                for (int i = 0; i<=lineIndex; i++) {
                    tempy = tempy + ys[i];
                }
                
                p2 = new Point2D.Double(maxx, tempy);
            }
            else if (size()-2-lineIndex < _xSplitNum) {
                p = new Point2D.Double(minx, miny);
                
                tempx = minx;
                xs = getXSplitOffs();
                tempIndex = size() - 2 - lineIndex;
                for (int i = 0; i<=tempIndex; i++) {
                    tempx = tempx + xs[i];
                }

                p2 = new Point2D.Double(tempx, maxy);
            }
            else {
                p = new Point2D.Double(minx, miny);
                p2 = new Point2D.Double(maxx, maxy);
            }
        }
        else if (RELATE_TO_UPRIGHT.equals(_relatePos)) {
            // From the top-right corner, the first _xSplitNum lines end on the bottom edge,
            // starting with the split farthest right. Then comes the diagonal to the bottom-left
            // corner, then lines ending on the left edge.
            if (lineIndex < _xSplitNum) {
                p = new Point2D.Double(maxx, miny);

                tempx = minx;
                xs = getXSplitOffs();

                tempIndex = _xSplitNum-lineIndex;
                for (int i = 0; i < tempIndex; i++) {
                    tempx = tempx + xs[i];
                }
                
                p2 = new Point2D.Double(tempx, maxy);
            }
            else if (size()- 2 - lineIndex < _ySplitNum) {
                p = new Point2D.Double(maxx, miny);

                tempy = miny;
                ys = getYSplitOffs();
                // Counting back from the last line, the last line uses only ys[0] and ends nearest
                // the top.
                tempIndex = size() - 2 - lineIndex;
                for (int i = 0; i <= tempIndex; i++) {
                    tempy = tempy + ys[i];
                }
                
                p2 = new Point2D.Double(minx, tempy);
            }
            else {
                p = new Point2D.Double(maxx, miny);
                p2 = new Point2D.Double(minx, maxy);
            }
        }
        else if (RELATE_TO_DOWNLEFT.equals(_relatePos)) {
            // From the bottom-left corner, the first lines end on the top edge going rightwards.
            // Then comes the diagonal to the top-right corner, then lines ending on the right edge
            // going downwards.
            if (lineIndex<_xSplitNum) {
                p = new Point2D.Double(minx, maxy);

                tempx = minx;
                xs = getXSplitOffs();

                for (int i = 0; i <= lineIndex; i++) {
                    tempx = tempx + xs[i];
                }

                p2 = new Point2D.Double(tempx, miny);
            }
            else if (size()-2-lineIndex < _ySplitNum) {
                p = new Point2D.Double(minx, maxy);

                tempy = miny;
                ys = getYSplitOffs();
                
                // This numbers the right-edge lines from 0, so the first line after the diagonal
                // ends at miny + ys[0].
                tempIndex = lineIndex - _xSplitNum-1;
                for (int i = 0; i <= tempIndex; i++) {
                    tempy = tempy + ys[i];
                }

                p2 = new Point2D.Double(maxx, tempy);
            }
            else {
                p = new Point2D.Double(minx, maxy);
                p2 = new Point2D.Double(maxx, miny);
            }
        }
        else {
            // Any other position is drawn from the bottom-right corner. The first lines end on the
            // left edge going upwards, then comes the diagonal to the top-left corner, then lines
            // ending on the top edge going rightwards.
            if (lineIndex < _ySplitNum) {
                p = new Point2D.Double(maxx, maxy);

                tempy = miny;
                ys = getYSplitOffs();

                tempIndex = _ySplitNum-lineIndex;
                for (int i = 0; i < tempIndex; i++) {
                    tempy = tempy + ys[i];
                }
                
                p2 = new Point2D.Double(minx, tempy);
            } 
            else if (size()-2-lineIndex < _xSplitNum) {
                p = new Point2D.Double(maxx, maxy);

                tempx = minx;
                xs = getXSplitOffs();
                
                // This numbers the top-edge lines from 0, so the first one after the diagonal ends
                // at minx + xs[0].
                tempIndex = lineIndex - _ySplitNum-1;
                for (int i = 0; i <= tempIndex; i++) {
                    tempx = tempx + xs[i];
                }

                p2 = new Point2D.Double(tempx, miny);
            }
            else {
                p = new Point2D.Double(maxx, maxy);
                p2 = new Point2D.Double(minx, miny);
            }
        }
        
        line.setLine(p, p2);
    }
    
    /**
     * 根据绘制区域计算指定索引的三角区域三个顶点坐标.
     */
    private void calcTrianglePoints(Point2D[] points, Rectangle2D renderBounds, int triangleIndex) {
        // Uses the same inset bounds and corner choice as calcLine. Most triangles take the corner
        // and two adjacent split points on one edge, filling the gap between line i - 1 and line
        // i. The two triangles beside the diagonal instead use both of its end points plus the
        // nearest split point, or the far corner when there is no split.
        double minx = renderBounds.getX();
        double miny = renderBounds.getY();
        double maxx = renderBounds.getMaxX() - 1.0d;
        double maxy = renderBounds.getMaxY() - 1.0d;
        
        double[] xs, ys;
        double tempx, tempy;
        
        if (RELATE_TO_UPLEFT.equals(_relatePos)) {
            if (triangleIndex < _ySplitNum) {
                points[0] = new Point2D.Double(minx, miny);
                tempy = miny;
                ys = getYSplitOffs();
                
                // Triangle triangleIndex spans from the sum of the first triangleIndex steps to
                // that sum plus ys[triangleIndex]. With ys = {20} on bounds (0,0,100,50), triangle
                // 0 is (0,0),(99,0),(99,20).
                for (int i = 0; i<triangleIndex; i++) {
                    tempy = tempy + ys[i];
                }
                
                points[1] =new Point2D.Double(maxx, tempy);
                points[2] = new Point2D.Double(maxx, tempy + ys[triangleIndex]);
            }
            else if (size() - 1 - triangleIndex < _xSplitNum) {
                points[0] = new Point2D.Double(minx, miny);
                
                tempx = minx;
                xs = getXSplitOffs();
                // This counts back from the last triangle, which starts at the left edge. With one
                // split on each side and xs = {30}, triangle 3 is (0,0),(0,49),(30,49).
                int tempIndex = size() - 1 - triangleIndex;
                for (int i = 0; i<tempIndex; i++) {
                    tempx = tempx + xs[i];
                }
                
                points[1] = new Point2D.Double(tempx, maxy);
                points[2] = new Point2D.Double(tempx + xs[tempIndex], maxy);
            }
            else if (triangleIndex == _ySplitNum) {
                points[0] = new Point2D.Double(minx, miny);
                points[2] = new Point2D.Double(maxx, maxy);
                
                tempy = miny;
                ys = getYSplitOffs();
                
                // The sum runs over every entry of ys, so the array's length, not _ySplitNum,
                // decides where this triangle's edge lies.
                for (int i = ys.length - 1; i >= 0; i--) {
                    tempy = tempy + ys[i];
                }
                points[1] = new Point2D.Double(maxx, tempy);
            }
            else {
                // Only index _ySplitNum + 1 reaches here: the triangle just below the diagonal,
                // closed by the sum of all xs on the bottom edge.
                points[0] = new Point2D.Double(minx, miny);
                points[1] = new Point2D.Double(maxx, maxy);
                
                tempx = minx;
                xs = getXSplitOffs();
                
                for (int i = xs.length - 1; i >= 0; i--) {
                    tempx = tempx + xs[i];
                }
                
                points[2] = new Point2D.Double(tempx, maxy);
            }
        }
        else if (RELATE_TO_UPRIGHT.equals(_relatePos)) {
            if (triangleIndex < _xSplitNum) {
                points[0] = new Point2D.Double(maxx, miny);

                tempx = minx;
                xs = getXSplitOffs();

                int tempIndex = _xSplitNum-triangleIndex;
                for (int i = 0; i < tempIndex; i++) {
                    tempx = tempx + xs[i];
                }
                
                points[1] = new Point2D.Double(tempx, maxy);
                // Triangle 0 sums all _xSplitNum steps and is closed by the bottom-right corner,
                // since no split lies to its right. Later triangles step leftwards between
                // adjacent splits.
                if (tempIndex < _xSplitNum) {
                    points[2] = new Point2D.Double(tempx + xs[tempIndex], maxy);
                }
                else {
                    points[2] = new Point2D.Double(maxx, maxy);
                }
            }
            else if (size()-1-triangleIndex < _ySplitNum) {
                points[0] = new Point2D.Double(maxx, miny);

                tempy = miny;
                ys = getYSplitOffs();
                
                // This counts back from the last triangle, whose edge runs from the top-left
                // corner down to miny + ys[0].
                int tempIndex = size() - 1 - triangleIndex;
                for (int i = 0; i < tempIndex; i++) {
                    tempy = tempy + ys[i];
                }

                points[1] = new Point2D.Double(minx, tempy);
                points[2] = new Point2D.Double(minx, tempy + ys[tempIndex]);
            }
            else if (triangleIndex == _xSplitNum) {
                points[0] = new Point2D.Double(minx, maxy);
                points[2] = new Point2D.Double(maxx, miny);
                
                tempx = minx;
                xs = getXSplitOffs();
                
                if (xs.length>0) {
                    tempx = tempx + xs[0];
                }
                else {
                    tempx = maxx;
                }
                
                points[1] = new Point2D.Double(tempx, maxy);
            }
            else {
                points[0] = new Point2D.Double(minx, maxy);
                points[1] = new Point2D.Double(maxx, miny);
                
                tempy = miny;
                ys = getYSplitOffs();
                
                for (int i = ys.length - 1; i >= 0; i--) {
                    tempy = tempy + ys[i];
                }

                points[2] = new Point2D.Double(minx, tempy);
            }
        }
        else if (RELATE_TO_DOWNLEFT.equals(_relatePos)) {
            // Top-edge triangles go rightwards from the left edge, each between two adjacent
            // running sums of xs.
            if (triangleIndex<_xSplitNum) {
                points[0] = new Point2D.Double(minx, maxy);

                tempx = minx;
                xs = getXSplitOffs();

                for (int i = 0; i < triangleIndex; i++) {
                    tempx = tempx + xs[i];
                }

                points[1] = new Point2D.Double(tempx, miny);
                points[2] = new Point2D.Double(tempx + xs[triangleIndex], miny);
            }
            else if (size()-1-triangleIndex < _ySplitNum) {
                points[0] = new Point2D.Double(minx, maxy);

                tempy = miny;
                ys = getYSplitOffs();
                
                // The last triangle's tempIndex equals _ySplitNum, so it closes at the
                // bottom-right corner instead of reading another ys entry.
                int tempIndex = triangleIndex - _xSplitNum-1;
                for (int i = 0; i < tempIndex; i++) {
                    tempy = tempy + ys[i];
                }

                points[1] = new Point2D.Double(maxx, tempy);
                
                if (tempIndex<_ySplitNum) {
                    points[2] = new Point2D.Double(maxx, tempy + ys[tempIndex]);
                }
                else {
                    points[2] = new Point2D.Double(maxx, maxy);
                }
            }
            else if (triangleIndex == _xSplitNum) {
                points[0] = new Point2D.Double(minx, maxy);
                points[2] = new Point2D.Double(maxx, miny);
                
                tempx = minx;
                xs = getXSplitOffs();
                
                for (int i = xs.length - 1; i >= 0; i--) {
                    tempx = tempx + xs[i];
                }
                
                points[1] = new Point2D.Double(tempx, miny);
            }
            else {
                // Only index _xSplitNum + 1 reaches here: the triangle below the diagonal. It is
                // closed at miny + ys[0], or at maxy when there are no Y steps.
                points[0] = new Point2D.Double(minx, maxy);
                points[1] = new Point2D.Double(maxx, miny);
                
                ys = getYSplitOffs();

                tempy = miny;
                if (ys.length>0) {
                    tempy = tempy + ys[0];
                }
                else {
                    tempy = maxy;
                }
                
                points[2] = new Point2D.Double(maxx, tempy);
            }
        }
        else {
            // From the bottom-right corner, triangle 0 touches the bottom-left corner, and later
            // triangles climb the left edge, each spanning two adjacent running sums of ys.
            if (triangleIndex < _ySplitNum) {
                points[0] = new Point2D.Double(maxx, maxy);

                tempy = miny;
                ys = getYSplitOffs();
                
                int tempIndex = _ySplitNum-triangleIndex;
                for (int i = 0; i < tempIndex; i++) {
                    tempy = tempy + ys[i];
                }

                points[1] = new Point2D.Double(minx, tempy);

                if (tempIndex < _ySplitNum) {
                    points[2] = new Point2D.Double(minx, tempy + ys[tempIndex]);
                }
                else {
                    points[2] = new Point2D.Double(minx, maxy);
                }

            }
            else if (size()-1-triangleIndex < _xSplitNum) {
                points[0] = new Point2D.Double(maxx, maxy);
                
                tempx = minx;
                xs = getXSplitOffs();
                
                // tempIndex is 1 for the first of these triangles, since the one at index
                // _ySplitNum + 1 already covers the span up to xs[0]. The last triangle, with
                // tempIndex equal to _xSplitNum, closes at the top-right corner.
                int tempIndex = triangleIndex - _ySplitNum-1;
                for (int i = 0; i < tempIndex; i++) {
                    tempx = tempx + xs[i];
                }
                
                points[1] = new Point2D.Double(tempx, miny);
                
                if (tempIndex<_xSplitNum) {
                    points[2] = new Point2D.Double(tempx + xs[tempIndex], miny);
                }
                else {
                    points[2] = new Point2D.Double(maxx, miny);
                }
            }
            else if (triangleIndex == _ySplitNum) {
                // The triangle on the left-edge side of the diagonal stops at miny + ys[0]. With
                // no Y steps it stops at maxy, making it the whole lower-left half.
                points[0] = new Point2D.Double(minx, miny);
                points[1] = new Point2D.Double(maxx, maxy);
                
                tempy = miny;
                ys = getYSplitOffs();
                
                if (ys.length>0) {
                    tempy = tempy + ys[0];
                }
                else {
                    tempy = maxy;
                }
                
                points[2] = new Point2D.Double(minx, tempy);
            }
            else {
                // Only index _ySplitNum + 1 reaches here: the triangle on the top side of the
                // diagonal, stopped at minx + xs[0] or at maxx.
                points[0] = new Point2D.Double(minx, miny);
                points[1] = new Point2D.Double(maxx, maxy);
                
                tempx = minx;
                xs = getXSplitOffs();
                
                if (xs.length>0) {
                    tempx = tempx + xs[0];
                }
                else {
                    tempx = maxx;
                }
                
                points[2] = new Point2D.Double(tempx, miny);
            }
        }
    }

    
    /**
     * 获取递进到下一个X间隔值.
     */
    public abstract double[] getXSplitOffs();

    /**
     * 获取递进到下一个Y间隔值.
     */
    public abstract double[] getYSplitOffs();
    
    
    /**
     * Equality looks only at the position and the two split counts; step widths and triangle
     * settings are ignored. Objects.equal treats two null positions as equal.
     */
    @Override
    public boolean equals(Object obj) {
        if (obj instanceof SplitRectInfo) {
            SplitRectInfo si = ((SplitRectInfo)obj);
            
            return Objects.equal(_relatePos, si._relatePos)&& si._xSplitNum==this._xSplitNum && si._ySplitNum==this._ySplitNum;
        }
        return false;
    }


    /**
     * Combines the counts with bitwise AND, which stays consistent with equals because equal
     * objects share both counts. For 3 and 5 it gives 1.
     */
    @Override
    public int hashCode() {
        return _xSplitNum & _ySplitNum;
    }    

}
