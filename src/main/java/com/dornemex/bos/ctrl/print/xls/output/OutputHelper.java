/*
 * Lays out XlsPaper pages onto sheets of a POI Workbook. handPaper queues pages and merges their
 * vertical lines into one shared column list of at most 255 positions. When a page would overflow
 * the columns or bring the queued row count to 20000, it flushes the queue to a sheet and retries
 * the page. outputOnce creates the sheet and sorts the columns. Per page it applies orientation
 * and paper size, exports cells to an APaper, sizes rows and columns after margin compression and
 * writes cells by layer, then resets batch state; endOutput writes the last batch.
 */
package com.dornemex.bos.ctrl.print.xls.output;

import com.dornemex.bos.ctrl.print.xls.exception.OutOfSizeException;
import com.dornemex.bos.ctrl.print.xls.exobject.APaper;
import com.dornemex.bos.ctrl.print.xls.exobject.BasicCell;
import com.dornemex.bos.ctrl.print.xls.widget.XlsPaper;

import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;

import javax.print.attribute.PrintRequestAttributeSet;

import org.apache.log4j.Logger;
import org.apache.poi.ss.usermodel.CellStyle;
import org.apache.poi.ss.usermodel.HorizontalAlignment;
import org.apache.poi.ss.usermodel.PrintSetup;
import org.apache.poi.ss.usermodel.Sheet;
import org.apache.poi.ss.usermodel.VerticalAlignment;
import org.apache.poi.ss.usermodel.Workbook;

public class OutputHelper {
    /**
     * Limit on the queued row count before a batch is flushed to its own sheet.
     */
    private static final int MAXROW = 20000;
    /**
     * Occupancy grid of the current page, rows by columns, rebuilt by initMap for every page and
     * passed to each cell write.
     */
    boolean[][] _takenMap;
    private APaper _outputPaper;
    /**
     * Counts queued horizontal lines while pages are being queued, then serves as the running
     * start row while a batch is written; it is reset to 0 at both points.
     */
    private int _offset = 0;
    /**
     * Column positions shared by every page in the batch; its cap of 255 is what forces a new
     * sheet.
     */
    private LinesList _verticalLines;
    private Workbook _book;
    private Sheet _sheet;
    private HashMap _styleMap;
    private Logger log = Logger.getLogger(OutputHelper.class);
    /**
     * Queue of pages waiting to be written by outputOnce.
     */
    private XlsNodeContainer _container = new XlsNodeContainer(20);
    private PaperHelper _paperHelper;
    private PrintSetup _sp;
    private XlsHelper _xlsHelper;
    //缩进后保留的下边距
    private final float minMarginBottom = 15f;
    /**
     * Handed to XlsHelper.updateSheet for each new sheet, so it persists across batches.
     */
    private Map conStyleMap;
    //打印参数
    private Map<String,Object> para=new HashMap<>(16);
    public OutputHelper(Workbook wb) {
        this._book = wb;
        this._verticalLines = new LinesList(255);
        this._styleMap = new HashMap();
        this.conStyleMap = new HashMap();
        //未绑定样式时使用的默认样式
        CellStyle cellstyle = this._book.createCellStyle();
        cellstyle.setAlignment(HorizontalAlignment.CENTER);
        cellstyle.setVerticalAlignment(VerticalAlignment.CENTER);
        // PaperHelper is built from _styleMap, so this fallback entry is shared with it.
        this._styleMap.put("cellstyleisnull!!!", cellstyle);
    }

    /**
     * The first constructor keeps the empty para map, while this one replaces it; a null map is
     * tolerated because outputOnce checks for null.
     */
    public OutputHelper(Workbook wb,Map<String,Object> para) {
        this._book = wb;
        this._verticalLines = new LinesList(255);
        this._styleMap = new HashMap();
        this.conStyleMap = new HashMap();
        //未绑定样式时使用的默认样式
        CellStyle cellstyle = this._book.createCellStyle();
        cellstyle.setAlignment(HorizontalAlignment.CENTER);
        cellstyle.setVerticalAlignment(VerticalAlignment.CENTER);
        this._styleMap.put("cellstyleisnull!!!", cellstyle);
        this.para=para;
    }

    public void handPaper(XlsPaper paper, int heightIndention, int widthIndention) {
        boolean isSuccess = false;
        try {
            // A page with no vertical lines leaves isSuccess false, so it only triggers a flush of
            // pending pages and is then logged and dropped.
            LinesList lines = paper.getVerticalLines();
            if (lines != null) {
                // On false nothing has been added, so the page's lines can be merged again after
                // the flush.
                isSuccess = this._verticalLines.add(lines);
            }
            lines = null;
            this._offset += paper.getHorizonLines().size();
            // For example, 19,990 queued rows plus a 15-line page make 20,005, so the queue is
            // flushed first.
            if ((isSuccess) && this._offset < MAXROW) {
                this._container.add(paper);
            } else {
                if (this._container.size() == 0) {
                    this.log.error("一页的列数已经超过256列！！！无法导出");
                } else {
                    //当前sheet已满，先输出再处理本页
                    outputOnce(heightIndention, widthIndention);
                    // The flush resets _offset and the column list and empties the queue, so the
                    // retry either fits or reaches the empty-queue error, recursing at most once.
                    handPaper(paper, heightIndention, widthIndention);
                }
            }
        } catch (OutOfSizeException e) {
            this.log.error("批量添加一个页面的边框时出错！！！");
        }
    }

    /**
     * Writes whatever is still queued; pages not yet flushed by handPaper reach the workbook only
     * through this call.
     */
    public void endOutput(int heightIndention, int widthIndention) {
        outputOnce(heightIndention, widthIndention);
    }


    public void outputOnce(int heightIndention, int widthIndention) {
        //打印过程中的一些数值初始化
        beforeOutputPapers();
        //遍历每一页
        this._offset = 0;
        Iterator iter = this._container.iterator();
        XlsPaper outputPaper=null;
        // Each page calls setPaperType on the same PrintSetup, so the sheet ends with the last
        // page's paper size, and landscape stays on once any page sets it.
        while (iter.hasNext()) {
            // 处理每页
            outputPaper = (XlsPaper) iter.next();

            //设定当前元素所在页面类型
            setPaperType(outputPaper.getPainterInfo().getAttributeManager().getPageSetupModel().getPrintRequestAttributeSet());
            process(outputPaper, heightIndention, widthIndention);
            // Removing pages as the loop goes still leaves outputPaper on the last page for the
            // margin step below.
            iter.remove();
            // Adds one row beyond the page's own lines, which process has already counted.
            this._offset += 1;
        }
        //求最后一页的下边距
        if( para!=null && (boolean)para.getOrDefault("turnoffpaging",Boolean.FALSE)  // 传打印参数有配置
        &&
                    outputPaper!=null &&
                    !outputPaper.getHorizonLines().isEmpty()&& !outputPaper.getVerticalLines().isEmpty()
        )
        {
            // Must run before afterOutputPapers, which replaces the column list that doIndent
            // reads; the last page's bottom margin becomes the height of the sheet's last row.
            float[] margins = doIndent(outputPaper, heightIndention, widthIndention);

            float deltaheight =margins[1];
            _xlsHelper.setLastRowHeight(deltaheight);
        }
        //打印过程中的一些数值释放
        afterOutputPapers();
    }

    /**
     * 批量打印前
     */
    private void beforeOutputPapers() {
        //对容器中所有的垂直直线重新排序
        Collections.sort((List) this._verticalLines);

        // The sort above fixes column order, so a column's index is its rank among all positions
        // in the batch.
        this. _sheet = this._book.createSheet();
        this._paperHelper = new PaperHelper(this._book, this._verticalLines, this._styleMap);
        this._xlsHelper = new XlsHelper();
        this._xlsHelper.setPara(para);
        this._xlsHelper.updateSheet(this._sheet, this.conStyleMap);
        this._sp = this._sheet.getPrintSetup();
        //设置页眉页脚边距
        this._sp.setHeaderMargin(0.0D);
        this._sp.setFooterMargin(0.0D);
        // All four sheet margins (POI indices 0 to 3: left, right, top, bottom) are zeroed along
        // with the header and footer margins.
        this._sheet.setMargin((short) 2, 0.0D);
        this._sheet.setMargin((short) 3, 0.0D);
        this._sheet.setMargin((short) 0, 0.0D);
        this._sheet.setMargin((short) 1, 0.0D);

        //设置是否显示网格线
        this._sheet.setDisplayGridlines(false);
    }

    /**
     * 批量打印后
     */
    private void afterOutputPapers() {
        // Resets batch state for the next sheet; _outputPaper and _xlsHelper are kept, so
        // clearStyleMap still works after a flush.
        this._offset = 0;
        this._verticalLines = new LinesList(255);
        this._paperHelper = null;
        this._sheet = null;
        this._takenMap = ((boolean[][]) null);
        this._container.clear();
    }

    private void process(XlsPaper paper, int heightIndention, int widthIndention) {
        // A page with no children still takes rows through drawEmptyPage, so later pages keep
        // their positions.
        if ((paper.getChildren() == null) || (paper.getChildren().size() == 0)) {
            drawEmptyPage();
            return;
        }

        // Sized to this page's line count and the batch's column count.
        initMap(paper);

        // Sorted ascending, so the first and last entries are the top and bottom lines that
        // doIndent reads.
        Collections.sort((List) paper.getHorizonLines());
        this._outputPaper = exprotPaper(paper);
        //写水平行宽，合并单元格，列宽，合并单元格
        init(paper, heightIndention, widthIndention);
        //绘制单元格
        drawSheet();
        // Moves the start row past this page's lines.
        this._offset += paper.getHorizonLines().size();
    }

    private APaper exprotPaper(XlsPaper paper) {
        APaper returnPaper = this._paperHelper.exportPaper(paper);
        return returnPaper;
    }

    private void init(XlsPaper paper, int heightIndetion, int widthIndection) {
        // Elements 0, 1 and 4 of margins go to the rows as top, bottom and height ratio; elements
        // 2, 3 and 5 go to the columns as left, right and width ratio.
        float[] margins = doIndent(paper, heightIndetion, widthIndection);
        // 创建行
        this._xlsHelper.initRows(this._offset, margins[0], margins[1], margins[4], this._outputPaper, paper.getHorizonLines());
        // 创建列
        this._xlsHelper.initCols(margins[2], margins[3], margins[5], this._verticalLines);
    }

    private void drawSheet() {
        Map children = this._outputPaper.getChildren();
        ArrayList keys = new ArrayList(children.keySet());

        // Layer keys are sorted ascending, so lower layers are written first.
        Collections.sort(keys);

        Iterator iter = keys.iterator();
        while (iter.hasNext()) {
            Integer key = (Integer) iter.next();
            List childArray = (List) this._outputPaper.getChildren().get(key);
            for (int i = 0; i < childArray.size(); i++) {
                BasicCell toOutput = (BasicCell) childArray.get(i);
                // Every cell of the page shares the same grid and the sheet-wide start row.
                this._xlsHelper.outputCell(toOutput, this._takenMap, this._offset, 0, 0);
            }
        }
    }

    private void initMap(XlsPaper paper) {
        this._takenMap = new boolean[paper.getHorizonLines().size()][this._verticalLines.size()];
        for (int i = 0; i < this._takenMap.length; i++) {
            boolean[] row = this._takenMap[i];
            for (int j = 0; j < row.length; j++)
                this._takenMap[i][j] = false;
        }
    }

    /**
     * 按缩进量压缩页边距
     *
     * @return {上边距, 下边距, 左边距, 右边距, 高度比例, 宽度比例}
     */
    private float[] doIndent(XlsPaper paper, int heightIndention, int widthIndention) {
        LinesList horizonLines = paper.getHorizonLines();
        float height = heightIndention;
        float width = widthIndention;
        // Requires both line lists to be non-empty; top and left margins are the first line
        // positions, and bottom and right are the paper edges minus the last positions.
        float contentHeight = ((Location) horizonLines.getChild(0)).getValue();
        float contentWidth = ((Location) this._verticalLines.getChild(0)).getValue();
        //最上面的空白距离
        float topMargin = contentHeight;
        //最下面的空白距离
        float bottomMargin = paper.getHeight() - ((Location) horizonLines.getChild(horizonLines.size() - 1)).getValue();
        float leftMargin = contentWidth;
        float rightMargin = paper.getWidth() - ((Location) this._verticalLines.getChild(this._verticalLines.size() - 1)).getValue();

        // From here contentHeight and contentWidth hold the last line positions, which serve as
        // the content extents for the ratios.
        contentHeight = ((Location) horizonLines.getChild(horizonLines.size() - 1)).getValue();
        contentWidth = ((Location) this._verticalLines.getChild(this._verticalLines.size() - 1)).getValue();
        // For example, with indentation 40, top 30 and bottom 15, half is 20 and only top reaches
        // it, so top becomes 30 - (40 - 15) = 5 and bottom is set to 15; with top 10 and bottom
        // 35, bottom becomes 35 - 30 = 5 and top 0. The ratio is 1 in all these cases.
        if (topMargin + bottomMargin >= height) {
            float reduce = height / 2f;
            if ((topMargin >= reduce) && (bottomMargin >= reduce)) {
                topMargin -= reduce;
                bottomMargin -= reduce;
            } else if (topMargin >= reduce) {
                topMargin -= height - bottomMargin;
                bottomMargin = minMarginBottom;
            } else {
                bottomMargin -= height - topMargin;
                topMargin = 0.0F;
            }
            height = 1.0F;
        } else {
            height -= topMargin + bottomMargin;
            height = (contentHeight - height) / contentHeight;

            topMargin = 0.0F;
            bottomMargin = minMarginBottom;
        }
        // Same scheme for width, except that when left is the larger margin, right drops to 0
        // instead of 15: width 40, left 25 and right 18 give left 25 - 22 = 3 and right 0.
        if (leftMargin + rightMargin >= width) {
            float reduce = width / 2.0F;
            if ((leftMargin >= reduce) && (rightMargin >= reduce)) {
                leftMargin -= reduce;
                rightMargin -= reduce;
            } else if (leftMargin >= reduce) {
                leftMargin -= width - rightMargin;
                rightMargin = 0.0F;
            } else {
                rightMargin -= width - leftMargin;
                leftMargin = 0.0F;
            }
            width = 1.0F;
        } else {
            // For example, width 40, left 5, right 5 and last column 400 leave 30 over, so the
            // ratio is (400 - 30) / 400 = 0.925, with both margins 0.
            width -= leftMargin + rightMargin;
            width = (contentWidth - width) / contentWidth;

            leftMargin = 0.0F;
            rightMargin = 0.0F;
        }
        float[] result = {topMargin, bottomMargin, leftMargin, rightMargin, height, width};

        return result;
    }

    /**
     * Writes rows from a fixed pair of positions, 10 and 30, with zero margins and ratio 0.9; the
     * catch never fires, since two distinct positions fit the capacity of 2. _outputPaper is not
     * refreshed here and still holds the last page this helper exported, or null.
     */
    private void drawEmptyPage() {
        LinesList hLines = new LinesList(2);
        try {
            hLines.add(new Location(10.0F));
            hLines.add(new Location(30.0F));
        } catch (OutOfSizeException e) {
        }
        this._xlsHelper.initRows(this._offset, 0.0F, 0.0F, 0.9F, this._outputPaper, hLines);
        // Advances by one row rather than by a line count, unlike process.
        this._offset += 1;
    }

    /**
     * 清空样式缓存
     */
    public void clearStyleMap() {
        // Call only after the first outputOnce, since _xlsHelper is created there.
        this._styleMap.clear();
        this._xlsHelper.conStyleMap.clear();
    }

    private void setPaperType(PrintRequestAttributeSet printRequestAttribute) {
        // Orientation is compared as text with "landscape"; any other value leaves the
        // PrintSetup's landscape setting as it was.
        try {
            //set orientation requested
            String orientation = printRequestAttribute.get(Class.forName("javax.print.attribute.standard.OrientationRequested")).toString();
            if ("landscape".equals(orientation)) {
                this._sp.setLandscape(true);
            }
            //set paper size
            String type = printRequestAttribute.get(Class.forName("javax.print.attribute.standard.Media")).toString();
            // The first of a3, a4, a5, b4 and b5 found in the Media text selects POI paper codes
            // 8, 9, 11, 12 or 13; other media leave the size unchanged.
            if (type.contains("a3")) {
                this._sp.setPaperSize((short) 8);
            } else if (type.contains("a4")) {
                this._sp.setPaperSize((short) 9);
            } else if (type.contains("a5")) {
                this._sp.setPaperSize((short) 11);
            } else if (type.contains("b4")) {
                this._sp.setPaperSize((short) 12);
            } else if (type.contains("b5")) {
                this._sp.setPaperSize((short) 13);
            }
        } catch (ClassNotFoundException e) {
            this.log.error("类加载异常", e);
        }
    }
    
}
