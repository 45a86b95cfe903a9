/*
 * Splits an oversized print canvas into pages the size of the printable area by tiling it with a
 * grid of clip rectangles. dividePage returns the canvas itself when it fits, and otherwise
 * divideByOriention walks the grid cell by cell. For each cell, divideByRect builds one Page, and
 * divideCanvas and divideCanvas4 copy each child that intersects the cell, recursing into nested
 * canvases. In keep-whole mode getKeepWholePosition moves each cut back so no child straddles it,
 * and it falls back to a full-size cut when it returns -1.
 */
package com.dornemex.bos.ctrl.print.printjob;

import com.dornemex.bos.ctrl.print.ui.component.Canvas;
import com.dornemex.bos.ctrl.print.ui.component.IPainter;
import com.dornemex.bos.ctrl.print.ui.component.Page;
import com.dornemex.bos.ctrl.print.ui.io.Painter2Xml;
import com.dornemex.bos.ctrl.print.ui.io.Xml2Painter;

import java.awt.geom.Point2D;
import java.awt.geom.Rectangle2D;
import java.util.ArrayList;
import java.util.List;

import org.dom4j.Element;

/**
 * 平铺分页策略
 */
public class DefaultDividePolicy implements IDividePolicy {

    /**
     * Orientation values: LANDSCAPE fills each row from left to right before moving down, and
     * PORTRAIT fills each column from top to bottom before moving right.
     */
    public static final int LANDSCAPE = 0;

    public static final int PORTRAIT = 1;

    /**
     * Policy types: only DIVIDE_KEEPWHOLE is ever tested, so any other value, DIVIDE_FORCE
     * included, cuts at fixed printable-size steps without regard to children.
     */
    public static final int DIVIDE_FORCE = 0;

    public static final int DIVIDE_KEEPWHOLE = 2;

    private int type = DIVIDE_FORCE;

    /**
     * Nothing in this class reassigns this private field, so dividePage always tiles in LANDSCAPE
     * order.
     */
    private int orientation = LANDSCAPE;

    /**
     * Both converters are shared across calls. A leaf painter is serialized to an Element and
     * parsed back, which builds the painter placed on the new page instead of reusing the source
     * object.
     */
    private Painter2Xml painter2Xml = new Painter2Xml();

    private Xml2Painter xml2Painter = new Xml2Painter(null);

    public DefaultDividePolicy() {
    }

    /**
     * {@inheritDoc}
     */
    @Override
    public void setPolicyType(int type) {
        this.type = type;
    }

    public int getPolicyType() {
        return this.type;
    }

    /**
     * 分页，当页总控件过大的情况下，分页后支持同一控件分页到不同的页中
     * @param rectBounds 分页时页边距之间的矩形
     * @param page 当前页
     * @return 分页形成的页面
     */
    @Override
    public List dividePage(Rectangle2D.Float rectBounds, Canvas page) {
        List resulPages = null;

        Rectangle2D.Float pageBounds = page.getPainterBounds();
        // The 3.5-unit slack lets a canvas slightly larger than the printable area stay whole; for
        // example, a 503 by 700 canvas in a 500 by 700 area is returned in a one-element list.
        if (isRectangleContainingRectangle(rectBounds, pageBounds)) {
            // 单页
            resulPages = new ArrayList();
            // The single result is the original canvas object, not a copy.
            resulPages.add(page);
        } else {
            //当页大于打印空间的时候进行分页
            // 多页
            resulPages = this.divideByOriention(rectBounds, page, orientation/* landscape */);
        }
        return resulPages;
    }

    private boolean isRectangleContainingRectangle(Rectangle2D.Float a, Rectangle2D.Float b) {
        // Both dimensions must fit; exceeding either one triggers division.
        return a.width + 3.5 >= b.width && a.height + 3.5 >= b.height;
    }

    /**
     * 进行分页，用rectBounds依次匹配整个页，按方向切割生成n页（n &gt;= 1）
     * 会做越界处理，对于越界的部分，直接取外接矩形为新页面的宽高
     * 对于非Canvas的Obj，直接拷，对于Canvas的Obj，需要curRect二次匹配进行递归divideCanvase
     * @param rectBounds 当前页要划分范围的边界
     * @param page 需要分页的整个页面
     * @param orien 分页的方向
     * @return 分页形成的新页面
     */
    private List divideByOriention(Rectangle2D.Float rectBounds, Canvas page, int orien) {
        List resultPageList = new ArrayList();

        float width = rectBounds.width;
        float height = rectBounds.height;

        Rectangle2D.Float pageBounds = page.getPainterBounds();
        float srcWidth = pageBounds.width;
        float srcHeight = pageBounds.height;

        float x = 0;
        float y = 0;
        float theWidth = width;
        float theHeight = height;

        // In keep-whole mode the first column and row sizes are chosen so no child crosses a cut;
        // a result of -1 falls back to the full printable width or height.
        if (type == DefaultDividePolicy.DIVIDE_KEEPWHOLE) {
            float resultWidth = getKeepWholePosition(page, 0, width, true);
            theWidth = resultWidth == -1 ? width : resultWidth;
            float resultHeight = getKeepWholePosition(page, 0, height, false);
            theHeight = resultHeight == -1 ? height : resultHeight;
        }
        float startWidth = theWidth;
        float startHeight = theHeight;

        // clipRect is reused for every cell and trimmed in place by divideByRect. For that reason
        // all four of its fields are reset at the top of each inner iteration, and the step still
        // uses the untrimmed theWidth or theHeight.
        Rectangle2D.Float clipRect = new Rectangle2D.Float(x, y, theWidth, theHeight);

        // Example in force mode with a 500 by 700 area and a 1200 by 700 canvas: cells start at x
        // = 0, 500 and 1000, and the last is trimmed to 200 wide. x then reaches 1500 and ends the
        // row, and y reaches 700 and ends the outer loop, giving three pages.
        do {
            // Resetting the inner coordinate restarts each row (landscape) or column (portrait) at
            // the canvas edge, using the first strip size computed before the loop.
            if (orien == LANDSCAPE) {
                x = 0;
                theWidth = startWidth;
                clipRect.width = theWidth;
            } else {
                y = 0;
                theHeight = startHeight;
                clipRect.height = theHeight;
            }

            do {
                clipRect.x = x;
                clipRect.y = y;
                clipRect.width = theWidth;
                clipRect.height = theHeight;

                // A cell that intersects no child yields null and adds no page, so blank areas of
                // the canvas produce no output.
                Page newpage = divideByRect(clipRect, page);
                if (newpage != null) {
                    resultPageList.add(newpage);
                }

                // 处理边界问题
                if (orien == LANDSCAPE) {
                    if (type == DefaultDividePolicy.DIVIDE_KEEPWHOLE) {
                        // The next cut is searched from the new start so the strip width
                        // becomes the distance to a position that splits no child.
                        x += theWidth;
                        float nextX = getKeepWholePosition(page, x, x + width, true);
                        // getKeepWholePosition returns an absolute position, so the strip size is
                        // its distance from x. A result of -1 falls back to the full printable
                        // width, and the crossing child is cut.
                        theWidth = nextX == -1 ? width : nextX - x;
                    } else {
                        x += theWidth;
                    }
                } else {
                    if (type == DefaultDividePolicy.DIVIDE_KEEPWHOLE) {
                        y += theHeight;
                        float nextY = getKeepWholePosition(page, y, y + height, false);
                        theHeight = nextY == -1 ? height : nextY - y;
                    } else {
                        y += theHeight;
                    }
                }
            } while (!(x + 1.5 >= srcWidth) && !(y + 1.5 >= srcHeight));

            // After a finished row (landscape) the cut advances down by the row height, chosen as
            // in the inner loop; portrait advances right instead, and the outer loop stops when
            // that coordinate nears the far edge.
            if (orien == LANDSCAPE) {
                if (type == DefaultDividePolicy.DIVIDE_KEEPWHOLE) {
                    y += theHeight;
                    float nextY = getKeepWholePosition(page, y, y + height, false);
                    theHeight = nextY == -1 ? height : nextY - y;
                } else {
                    y += theHeight;
                }
            } else {
                if (type == DefaultDividePolicy.DIVIDE_KEEPWHOLE) {
                    // The search here starts from the new x, as in the landscape branch.
                    x += theWidth;
                    float nextX = getKeepWholePosition(page, x, x + width, true);
                    theWidth = nextX == -1 ? width : nextX - x;
                } else {
                    x += theWidth;
                }

            }

            // 横向分页时以y越界结束，纵向分页时以x越界结束
        } while (!((orien == LANDSCAPE) && (y + 1.5 >= srcHeight)) && !((orien == PORTRAIT) && (x + 1.5 >= srcWidth)));
        // Pages come out in traversal order: row by row for landscape and column by column for
        // portrait.
        return resultPageList;
    }

    /**
     * 获取拆分子面板的坐标
     * @param page 面板
     * @param startX 起始坐标
     * @param toX 目标坐标
     * @param orien true为横向，false为纵向
     * @return 不拆分子控件的位置，无法找到时为-1
     */
    protected float getKeepWholePosition(Canvas page, float startX, float toX, boolean orien) {
        // The cut starts at toX and only ever moves back toward startX. Each move restarts the
        // scan over all children, so the result crosses no direct leaf child, and nested canvases
        // are checked by recursion.
        float resultX = toX;
        List childList = page.getAllPainter();
        int size = childList.size();
        boolean isFind = true;
        do {
            isFind = true;
            for (int i = 0; i < size; i++) {
                IPainter one = (IPainter) childList.get(i);
                Rectangle2D oneRect = one.getPainterBounds();
                float rX = 0;
                float width = 0;
                if(orien) {
                    rX = (float)oneRect.getX();
                    width = (float)oneRect.getWidth();
                } else {
                    rX = (float)oneRect.getY();
                    width = (float)oneRect.getHeight();
                }
                // A child counts as crossed only when the cut lies strictly after its start and
                // more than 1 unit before its end, so a child that overhangs by less than 1 unit
                // is cut anyway.
                if (resultX > rX && resultX < (rX + width) - 1) {
                    isFind = false;
                    if (one instanceof Canvas) {
                        // The search range is shifted into the nested canvas's own coordinates and
                        // its answer is shifted back. The canvas is accepted as is when its
                        // content already allows the current cut.
                        float newStartX = startX - rX;
                        float myX = getKeepWholePosition((Canvas) one, newStartX, resultX - rX, orien);
                        if (myX == -1) {
                            return -1;
                        } else {
                            if (rX + myX < resultX) {
                                resultX = rX + myX;
                                break;
                            } else {
                                isFind = true;
                            }
                        }
                    } else {
                        // A leaf that starts at or before the search start and crosses the cut
                        // cannot be kept whole on any page, so -1 is returned.
                        if (rX <= startX) {
                            return -1;
                        } else {
                            // Example: with start 0, toX 500 and a leaf at x 450 of width 100, 500
                            // lies inside 450 to 549, so the cut moves to 450. The rescan finds no
                            // crossing, and 450 is returned, making the first strip 450 wide.
                            resultX = rX;
                            break;
                        }
                    }
                }
            }
        } while (!isFind);
        return resultX;
    }

    /**
     * 根据矩形分页
     * @param rect 分页所需的矩形范围
     * @param srcPage 原面板
     * @return null如果rect与srcPage完全不相交
     */
    private Page divideByRect(Rectangle2D.Float rect, Canvas srcPage) {
        // 定义新的一页
        Page page = new Page();
        Rectangle2D.Float srcBounds = srcPage.getPainterBounds();

        // 超出表的内容即已配置页边距时需要修复边界
        if (rect.width > srcBounds.width) {
            rect.width = srcBounds.width;
        }
        if (rect.height > srcBounds.height) {
            rect.height = srcBounds.height;
        }
        // A cell reaching past the right or bottom edge is shortened to what remains; for example,
        // x = 1000 on a 1200-wide canvas leaves width 200.
        if (rect.x + rect.width > srcBounds.x + srcBounds.width) {
            rect.width = srcBounds.width - rect.x;
        }
        if (rect.y + rect.height > srcBounds.y + srcBounds.height) {
            rect.height = srcBounds.height - rect.y;
        }

        // 根据分页时页边距的矩形设置一页的边界（不含页边距）
        page.setPainterBounds(0, 0, rect.width, rect.height);
        // 新的一页与原来一页的Style一样
        page.setStyle(srcPage.getStyle());
        // 分页
        this.divideCanvas(page, new Point2D.Float(0, 0), rect, srcPage);
        // 如果对象为空则返回空对象
        if (this.isEmpty(page)) {
            page = null;
        }
        return page;
    }

    /**
     * 检查页是否为空
     * @param page 要检查的页
     * @return 页中没有构件时为true
     */
    private boolean isEmpty(Page page) {
        // Only direct children are counted, so a page holding just an empty nested canvas is not
        // empty.
        if (page.getAllPainter().size() == 0) {
            return true;
        }
        return false;
    }

    /**
     * 从用户区的一页内容中分页
     * @param page 结果页
     * @param offset 目标页与原面板的偏移位置
     * @param rect 分页所需的矩形范围
     * @param srcPage 原面板
     */
    private void divideCanvas(Canvas page, Point2D.Float offset, Rectangle2D.Float rect, IPainter srcPage) {
        // 获取原页中的构件
        List childList = srcPage.getAllPainter();
        // Each child whose bounds intersect the cell is copied, and children wholly outside the
        // cell are dropped.
        int size = childList.size();
        for (int i = 0; i < size; i++) {
            IPainter one = (IPainter) childList.get(i);
            Rectangle2D.Float oneRect = one.getPainterBounds();
            Rectangle2D.Float oneRect2 = one.getPainterBounds();
            // 如有重合
            if (rect.intersects(oneRect)) {
                // 计算重合矩形oneRect2
                computeIntersection(rect.x, rect.y, rect.width, rect.height, oneRect2);
                // 对于重合部分，调整其坐标相对一页的坐标（!!!!该方法不适用于Rectangle2D.Float的累加）
                oneRect2.x -= oneRect.x;
                // computeIntersection leaves oneRect2 as the overlap in canvas coordinates, and
                // subtracting the child origin moves it into the child's own space. Example: a
                // 500-wide cell at x 500 and a child spanning 450 to 550 and 100 to 150 give an
                // overlap of (500,100,50,50), which becomes (50,0,50,50).
                oneRect2.y -= oneRect.y;

                // Leaf children are cloned through the XML round-trip, while canvases are rebuilt
                // by divideCanvas4, which keeps only the children that fall in the overlap.
                Element copy = one instanceof Canvas ? null : painter2Xml.makePainter(one);
                IPainter newPainter = copy == null ? one : xml2Painter.parsePainter(copy);// 新的对象
                // 如果是一个面板，则递归处理，子面板的坐标和延伸也需要控制
                if (one instanceof Canvas) {
                    newPainter = this.divideCanvas4(oneRect2, (Canvas) one);
                }
                // The copy keeps the child's full original size, not just the overlap.
                newPainter.setPainterBounds(oneRect);
                // 原来样式拷入
                newPainter.setStyle(one.getStyle());
                // 原来套子拷入
                newPainter.setDecorate(one.getDecorate());
                // 重新设置位置为相对坐标（由于rect是已经经过组装后的坐标因此不需要再偏移一次，即去除 + offset.x/y部分）
                newPainter.setPainterLocation(oneRect.x - rect.x, oneRect.y - rect.y);
                // The location set just above is relative to the cell and can be negative: a child
                // at x 450 in a cell starting at 500 gets x = -50, so only its overlapping part
                // lies inside the page bounds.
                page.addPainter(newPainter);
            }
        }
    }

    /**
     * 从用户区的一页内容中分页
     * @param rect 分页所需的矩形范围
     * @param canvas 原面板，非页面
     */
    private IPainter divideCanvas4(Rectangle2D.Float rect, Canvas canvas) {
        // The new canvas takes the source's bounds, style, layer and decoration, then receives
        // only the children that intersect rect, which is given in this canvas's coordinates.
        Canvas newCanvas = new Canvas();
        newCanvas.setPainterBounds(canvas.getPainterBounds());
        newCanvas.setStyle(canvas.getStyle());
        newCanvas.setLayer(canvas.getLayer());
        newCanvas.setDecorate(canvas.getDecorate());

        // 获取原页中的构件
        List childList = canvas.getAllPainter();
        int size = childList.size();
        for (int i = 0; i < size; i++) {
            IPainter one = (IPainter) childList.get(i);
            Rectangle2D.Float oneRect = one.getPainterBounds();
            if (rect.intersects(oneRect)) {
                if (one instanceof Canvas) {
                    Rectangle2D.Float oneRect2 = one.getPainterBounds();
                    // 计算重合矩形oneRect2相对于一页的坐标
                    computeIntersection(rect.x, rect.y, rect.width, rect.height, oneRect2);
                    // 对于重合部分，调整其坐标相对一页的坐标（!!!!该方法不适用于Rectangle2D.Float的累加）
                    oneRect2.x -= oneRect.x;
                    oneRect2.y -= oneRect.y;

                    IPainter newPainter = this.divideCanvas4(oneRect2, (Canvas) one);
                    newCanvas.addPainter(newPainter);
                } else {
                    // Leaves are cloned through XML with the style copied onto the clone, and
                    // nested canvases recurse with the overlap moved into their own space.
                    Element e = painter2Xml.makePainter(one);
                    IPainter painter = xml2Painter.parsePainter(e);
                    painter.setStyle(one.getStyle());
                    newCanvas.addPainter(painter);
                }
            }
        }
        return newCanvas;
    }

    public static Rectangle2D.Float computeIntersection(float x, float y, float width, float height, Rectangle2D.Float dest) {
        // Each edge of dest is clamped to the overlap with the given rectangle, and the result is
        // written into dest and returned.
        float x1 = (x > dest.x) ? x : dest.x;
        float x2 = (x + width < dest.x + dest.width) ? x + width : dest.x + dest.width;
        float y1 = (y > dest.y) ? y : dest.y;
        float y2 = (y + height < dest.y + dest.height) ? y + height : dest.y + dest.height;
        dest.x = x1;
        dest.y = y1;
        dest.width = x2 - x1;
        dest.height = y2 - y1;

        // Disjoint rectangles produce a negative size and are reset to an all-zero rectangle.
        // Rectangles that merely touch keep a zero width or height along with their coordinates.
        if (dest.width < 0 || dest.height < 0) {
            dest.height = 0;
            dest.width = 0;
            dest.y = 0;
            dest.x = 0;
        }
        return dest;
    }

}
