/*
 * Lays out a POI sheet as a grid that mirrors a printed page, then writes cells into it. initRows
 * and initCols must run first: they turn coordinate lines into row heights and column widths, with
 * a margin row and a margin column at index 0, so every later grid index is shifted by one.
 * outputCell dispatches by cell type to text, picture, barcode or container styling, and merges
 * spans through mergeCells, which marks covered grid positions in a boolean map the caller owns.
 * Pictures are shared through a digest-keyed cache of workbook picture indices. Container styles
 * are reused through conStyleMap, which updateSheet swaps together with the sheet.
 */
package com.dornemex.bos.ctrl.print.xls.output;

import com.google.zxing.BarcodeFormat;
import com.dornemex.bos.ctrl.kdf.util.render.CellImageRender;
import com.dornemex.bos.ctrl.print.util.KDPrinterUtils;
import com.dornemex.bos.ctrl.print.xls.exobject.APaper;
import com.dornemex.bos.ctrl.print.xls.exobject.BasicCell;
import com.dornemex.bos.ctrl.reportone.r1.print.barcode.BarcodeUtils;
import com.dornemex.bos.ctrl.reportone.r1.print.barcode.QRCodeUtils;

import java.awt.Component;
import java.awt.Graphics;
import java.awt.Graphics2D;
import java.awt.Image;
import java.awt.MediaTracker;
import java.awt.Point;
import java.awt.Rectangle;
import java.awt.geom.Rectangle2D;
import java.awt.image.BufferedImage;
import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.nio.ByteBuffer;
import java.nio.charset.Charset;
import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;
import java.util.Arrays;
import java.util.HashMap;
import java.util.Iterator;
import java.util.Map;

import javax.imageio.ImageIO;

import org.apache.log4j.Logger;
import org.apache.poi.ss.usermodel.BorderStyle;
import org.apache.poi.ss.usermodel.Cell;
import org.apache.poi.ss.usermodel.CellStyle;
import org.apache.poi.ss.usermodel.ClientAnchor;
import org.apache.poi.ss.usermodel.Drawing;
import org.apache.poi.ss.usermodel.FillPatternType;
import org.apache.poi.ss.usermodel.HorizontalAlignment;
import org.apache.poi.ss.usermodel.Row;
import org.apache.poi.ss.usermodel.Sheet;
import org.apache.poi.ss.usermodel.VerticalAlignment;
import org.apache.poi.ss.usermodel.Workbook;
import org.apache.poi.ss.util.CellRangeAddress;
import org.apache.poi.xssf.usermodel.XSSFCellStyle;
import org.apache.poi.xssf.usermodel.XSSFClientAnchor;

/** 
 * xls输出帮助类
 */
public class XlsHelper {
	/**
	 * Drawing patriarch for the current sheet, created by outputImg on the first picture and
	 * cleared by updateSheet so each sheet gets its own.
	 */
	private Drawing drawing = null;
    private Sheet _sheet;
    /**
     * Divisor shared by the row height and column width conversions below.
     */
    private static final double MTP = 25.39999918;
    /**
     * Maps a string built from the digest of an image's bytes to its workbook picture index, so
     * identical image bytes are added to the workbook once.
     */
    private HashMap _imageCache;
    private MessageDigest _digest;
    private Logger log = Logger.getLogger(XlsHelper.class);
    /**
     * Container styles keyed by StyleHelper.getContainerKey; supplied by the caller through
     * updateSheet and filled by setContainerStyle.
     */
    Map conStyleMap;
    /**
     * Options read by initRows; a true "turnoffpaging" entry sets margin rows to height 0, except
     * the top margin when the offset is 0.
     */
    private Map<String, Object> para = new HashMap<String, Object>(16);

    public Map<String, Object> getPara() {
		return para;
	}

	public void setPara(Map<String, Object> para) {
		this.para = para;
	}

    /**
     * 更新sheet
     * 
     * @param sheet
     */
    public void updateSheet(Sheet sheet, Map poiConStyleMap) {
        // Must run before initRows, initCols and outputCell for a sheet, since they all use
        // _sheet.
        _sheet = sheet;
        // Clearing drawing makes outputImg create a new patriarch on the new sheet instead of
        // reusing the previous sheet's.
        this.drawing = null;
        conStyleMap = poiConStyleMap;
    }

    /**
     * Index of the bottom margin row created by the last initRows call, reused by
     * setLastRowHeight.
     */
    private int lastRow = 0;

    /**
     * 初始化单元格信息
     * 
     * @param offset
     *            起始行索引
     * @param topMargin
     *            页面顶部与坐标线隔距
     * @param bottomMargin
     *            页面底部与坐标线隔距
     * @param paper
     *            纸张大小
     * @param horizonLines
     *            纵坐标线
     */
    public void initRows(int offset, float topMargin, float bottomMargin,float hReduce, APaper paper,
            LinesList horizonLines) {
        // The first line is taken before the loop so each pass pairs two consecutive lines: n
        // lines give n-1 content rows between the top and bottom margin rows. An empty list makes
        // next() throw.
        Iterator iter = horizonLines.iterator();
        Location start = null;
        Location end = (Location) iter.next();
		int i = offset;
		short s=0;
		// With paging turned off, only the top margin at offset 0 keeps its height; the top margin
		// of any later block gets height 0.
		if(getPara()!=null && (Boolean)getPara().getOrDefault("turnoffpaging",Boolean.FALSE)){
			//首页与尾页为0
			if(i!=0){
				_sheet.createRow(i).setHeight(s);
			}else{
				_sheet.createRow(i).setHeight(getRowHeight(topMargin));
			}
		}else{
			_sheet.createRow(i).setHeight(getRowHeight(topMargin));
		}
        i++;// 顶部隔距
        while (iter.hasNext()) {
            start = end;
            end = (Location) iter.next();
            Row row = _sheet.createRow(i);
            // Row height is the distance between adjacent lines, e.g. lines at 10 and 25 give 15
            // before conversion and scaling by hReduce.
            double height = end.getValue() - start.getValue();
            row.setHeight(getRowHeight(height, hReduce));
            i++;
        }
		// The same option sets the bottom margin row to height 0.
		if(getPara()!=null && (Boolean)getPara().getOrDefault("turnoffpaging",Boolean.FALSE)){
			//首页与尾页为0
			_sheet.createRow(i).setHeight(s);
		}else{
			_sheet.createRow(i).setHeight(getRowHeight(bottomMargin));
		}
        // Kept so setLastRowHeight can later give this row a bottom-margin height.
        lastRow = i;
    }

    /**
     * 设置最后一行的行高，以适应打印
     * 
     * @param bottomMargin
     *            页面底部与坐标线隔距
     */
    public void setLastRowHeight(float bottomMargin) {
        // Calls createRow again at the index stored by the last initRows call, so initRows must
        // have run on this sheet first.
        _sheet.createRow(lastRow).setHeight(getRowHeight(bottomMargin));
    }

    /**
     * 初始化列信息
     * 
     * @param leftMargin
     *            页面左部与坐标线隔距
     * @param rightMargin
     *            页面右部与坐标线隔距
     * @param wReduce
     *            宽度缩小算子
     * @param verticalLines
     *            横坐标线
     */
    public void initCols(float leftMargin, float rightMargin, float wReduce, LinesList verticalLines)
    {
        // Same pairing of consecutive lines as initRows; n lines give n-1 content columns starting
        // at column 1.
        Iterator iter = verticalLines.iterator();
        Location start = null;
        Location end = (Location) iter.next();
        // Column 0 holds the left margin, so a cell at x maps to column x+1, matching the +1 in
        // outputCell.
        int i = 1;// 第0列为左边距
        // 设置左侧边距宽度
        _sheet.setColumnWidth(0, getColWidth(leftMargin));
        while (iter.hasNext())
        {
            start = end;
            end = (Location) iter.next();
            double width = end.getValue() - start.getValue();
            // Width is the distance between adjacent lines scaled by wReduce, e.g. lines at 0 and
            // 40 give 40 before conversion.
            _sheet.setColumnWidth(i, getColWidth(width, wReduce));
            i++;
        }
    }

    /**
     * 输出单元格信息
     * 
     * @param cell
     *            单元格信息
     * @param map
     *            合并单元格映射，输出单元格时就更改该map使以后的合并处理正确合并
     * @param offset
     *            起始索引
	 * @param Xstart
	 * 			起始列索引
	 * @param Ystart
	 * 			起始行索引
     */
    public void outputCell(BasicCell cell, boolean[][] map, int offset, int Xstart, int Ystart)
    {
        // Invalid cells produce neither a POI cell nor a merge.
        if(!cell.isValid())
        {
            return;
        }
        //输出单元格的样式信息
        int index = cell.getY1() + offset + Ystart + 1;
        Row row = _sheet.getRow(index);
        Cell xlsCell = row.getCell(cell.getX1() + Xstart + 1);
		//行存在，最初创建的行和列一一对应，超出部分需要动态添加
		if (xlsCell == null)
		{
			xlsCell = row.createCell(cell.getX1() + Xstart + 1);
		}
        // Type 0 writes text, 1 a picture, 4 a barcode or QR code, and 2 and 3 container styling;
        // other types skip output but still reach mergeCells.
        switch (cell.getType())
        {
            case 0: {
                setLabelCellStyle(xlsCell, cell);
                //输出单元格的内容(样式之后设置内容因为内容的样式应该以此前的样式为基础)
                xlsCell.setCellValue(cell.getText());
                break;
            }
            case 1:{
                setLabelCellStyle(xlsCell, cell);
                outputImg(cell, offset, Xstart, Ystart);
                break;
            }
            case 2:
            case 3: {
                // Containers return before mergeCells, so their area is never merged or marked in
                // map; only the borders and fill of the covered cells change.
                setContainerStyle(xlsCell, cell, offset, Xstart, Ystart);
                return;
                //此处不保存到conStyleMap.因为保存在setContainerStyle中。
            }
            case 4:
			{
				setLabelCellStyle(xlsCell, cell);
				outputImg(cell, offset, Xstart, Ystart);
				break;
			}
			default:
                //其他类型的单元格忽略输出
                break;
        }
        // mergeCells can throw, for example when the map indices fall outside the array; the
        // failure is logged at debug level and the cell's content and style stay as written.
        try
        {
         // 更改合并单元格映射，进行合并单元格处理
            mergeCells(cell, map, offset, Xstart, Ystart);   
        }
        catch(Exception e)
        {
           log.debug("单元格重叠:" + cell.getText());
        }
       
    }
	private void outputImg(BasicCell cell, int offset, int Xstart, int Ystart) {
		// Type 1 renders the cell's Image; any other type reaching here reads barcodeType from the
		// config, choosing a QR code for "QR_CODE" and a linear barcode otherwise.
		byte[] bytes = null;
		// 获取图片数据
		if (1 == cell.getType()) {
			bytes = getImageData(cell);
		} else {	// 条形码/二维码
			String barcodeType = (String) cell.getConfig().get("barcodeType");
			if ("QR_CODE".equals(barcodeType)) {
				bytes = getQRCodeData(cell);
			} else {
				bytes = getBarcodeData(cell);
			}
		}
        // Null means no image or a failed encode; the cell then keeps only its style.
        if(bytes == null)
        {
            return;
        }
        int pictureIdx = drawImage(bytes);

		if (drawing == null) {
			drawing = _sheet.createDrawingPatriarch();
		}
		// Top-left is the cell's first grid position plus one; bottom-right uses X2 and Y2 without
		// +1 because they are exclusive bounds, so X2+Xstart is the last covered column. resize()
		// then recomputes the extent from the picture's own pixel size.
		ClientAnchor anchor = new XSSFClientAnchor(0, 0, 1023, 255, (short) (cell.getX1() + Xstart + 1),// 单元格左上角（实际坐标+1，是因为第一行是水平坐标轴）
				cell.getY1() + offset + Ystart + 1,// 单元格左上角（实际坐标+1）
				(short) (cell.getX2() + Xstart), cell.getY2() + offset + Ystart);// 单元格右下角（实际坐标）
		drawing.createPicture(anchor, pictureIdx).resize();
	}

    /**
     * 获取图片数据
     * 
     * @param cell
     * @return
     */
    private byte[] getImageData(final BasicCell cell) {
    	// Returns null when the cell has no image, which makes outputImg skip the picture.
    	Image img = cell.getImage();
		if (img == null) {
			return null;
		}
		byte[] bytes = null;

		// 在指定数据中屏幕打印图片，根据ScaleModel缩放模式缩放图片
		Rectangle cellRect = new Rectangle(cell.getX1(), cell.getY1(), (int) cell.getWidth(), (int) cell.getHeight());
		img = scaleImage(img, cellRect, cell.getScaleModel());

		Point position = caculatePos(img, cellRect, cell);
		// The canvas is exactly the cell size, so an image still larger after scaling is clipped,
		// and the ARGB type leaves uncovered pixels transparent.
		BufferedImage image = new BufferedImage((int) cell.getWidth(), (int) cell.getHeight(), BufferedImage.TYPE_INT_ARGB);
		Graphics2D g2 = image.createGraphics();
		g2.drawImage(img, position.x, position.y, null);
		ByteArrayOutputStream bos;
		// On IOException the error is logged and null is returned, the same result as a missing
		// image.
		try {
			bos = new ByteArrayOutputStream();
			ImageIO.write(image, "png", bos);
			
			bytes = bos.toByteArray();
			bos.close();
		} catch (IOException e) {
			log.error(cell.getId() + "创建图片失败", e);
		}
		return bytes;
	}

	private byte[] getQRCodeData(BasicCell cell) {
		// Reads painBounds, which must be present, and writes suffix, width and height into the
		// cell's own config map, so those entries change for any later reader of that map.
		Map config = cell.getConfig();
		Rectangle2D.Float rc = (Rectangle2D.Float) config.get("painBounds");
		rc = (Rectangle2D.Float) rc.clone();

		config.put("suffix", "png");
		// 二维码中如果存在中文，自己设置的宽度高度可能导致二维码不正确，放大至目标区域大小
		config.put("width", (int) Math.floor(rc.getWidth()));
		config.put("height", (int) Math.floor(rc.getHeight()));
		// barcodeType must match a BarcodeFormat constant name, or valueOf throws
		// IllegalArgumentException, which is not caught here.
		BarcodeFormat format = Enum.valueOf(com.google.zxing.BarcodeFormat.class,
				config.get("barcodeType").toString());
		try (ByteArrayOutputStream os = new ByteArrayOutputStream()) {
			QRCodeUtils.generateBarcodePicture(os, format, config);
			return os.toByteArray();
		} catch (IOException e) {
			log.error("二维码绘制异常" + e.getMessage() + Arrays.toString(e.getStackTrace()));
			return  null;
		}
	}
	/**
	 * 条形码画图
	 * @param cell
	 * @return
	 */
	private byte[] getBarcodeData(BasicCell cell) {
		Map config = cell.getConfig();
		// A missing dpi defaults to 300; each scale factor is dpi divided by
		// KDPrinterUtils.SCREEN_RESOLUTION, so a dpi of twice that resolution gives 2.
		Integer dpi = (Integer) config.get("dpi");
		Rectangle2D.Float rc = (Rectangle2D.Float) config.get("painBounds");
		rc = (Rectangle2D.Float) rc.clone();
		dpi = dpi == null ? 300 : dpi;
		double xDpis = dpi;
		double yDpis = dpi;
		double xScale = xDpis / KDPrinterUtils.SCREEN_RESOLUTION;// 分辨率比例，即缩放比例
		double yScale = yDpis / KDPrinterUtils.SCREEN_RESOLUTION;// 分辨率比例，即缩放比例
		BufferedImage bufferedImage = new BufferedImage((int) cell.getWidth(),
				(int) cell.getHeight(), BufferedImage.TYPE_INT_ARGB);
		Graphics2D g2 = bufferedImage.createGraphics();
		// Shrinking the graphics by 1/scale while enlarging the bounds by scale draws the barcode
		// at dpi detail yet fills the cell-sized image; e.g. scale 2 and a 100-wide bound draw 200
		// units that land on 100 pixels.
		g2.scale(1D / xScale, 1D / yScale);// 屏幕合适精度打印
		try {
			rc.width *= xScale;
			rc.height *= yScale;// 刻度需要放到这，要不然g2变了后分度线计算不准确
			drawBarcode(g2, config, rc);
		} finally {
			// Runs in finally so the transform is restored even if painting throws; that exception
			// still propagates to the caller.
			g2.scale(xScale, yScale);
		}
		// The PNG bytes are what drawImage stores; on IOException the error is logged and null is
		// returned.
		try (ByteArrayOutputStream bos = new ByteArrayOutputStream()) {
			ImageIO.write(bufferedImage, "png", bos);
			return bos.toByteArray();
		} catch (IOException e) {
			log.error(cell.getId() + "创建条码失败", e);
			return null;
		}
	}
	
	/**
	 * 调用条形码画图逻辑进行画图
	 * @param g
	 * @param config
	 * @param rc
	 */
	private void drawBarcode(Graphics g, Map config,
			Rectangle2D.Float rc) {
		// Floors the already scaled bounds into integer width and height for BarcodeUtils.
		BarcodeUtils.paintBarcode(g, (int) Math.floor(rc.getWidth()),
				(int) Math.floor(rc.getHeight()), config);
	}

	private int drawImage(byte[] data) {
		// The key is the digest of the bytes decoded as ASCII text, so equal bytes always give the
		// same key and reuse one picture index. If getDigest returned null, digest() throws
		// NullPointerException.
		Integer num = null;
		byte[] keys = getDigest().digest(data);
		ByteBuffer bytes = ByteBuffer.wrap(keys);
		Charset converter = Charset.forName("ASCII");
		String key = converter.decode(bytes).toString();
		num = (Integer) getImageCache().get(key);
		if (num == null) {
			// PICTURE_TYPE_PNG is the PNG picture type in POI's Workbook constants. Every image
			// passed here is PNG.
			int index = _sheet.getWorkbook().addPicture(data, Workbook.PICTURE_TYPE_PNG);
			getImageCache().put(key, index);
			num = index;
		}
		return num;
	}

    /**
     * 更改合并单元格映射，进行合并单元格处理
     * 
     * @param cell
     *            单元格
     * @param map
     *            合并单元格映射
     * @param offset
     *            起始索引
     * @param Xstart
     *            起始列索引
     * @param Ystart
     *            起始行索引
     * @throws Exception
     */
    private void mergeCells(BasicCell cell, boolean[][] map, int offset, int Xstart, int Ystart)
            throws Exception
    {
        // 检查是否因多次插行列而重叠（预计是只会不合并出错）
        if(cell.getX2() - cell.getX1() <= 1 && cell.getY2() - cell.getY1() <= 1)
        {// 宽度和高度均<=1的单元格不做合并处理
            return;
        }
        // 更改合并单元格映射
        for(int r = cell.getY1(); r < cell.getY2(); r++)
        {
            for(int c = cell.getX1(); c < cell.getX2(); c++)
            {
                if(!map[r][c])
                {
                    map[r][c] = true;
                }
                else
                {
                    // 判断是否因多次插行列而重叠
                    // 恢复原map的值
                    for(int c2 = c; c2 >= 0; c2--)
                    {
                        map[r][c2] = false;
                    }
                    for(int r2 = r; r2 >= 0; r2--)
                    {
                        for(int c2 = cell.getX2(); c2 >= 0; c2--)
                        {
                            map[r][c2] = false;
                        }
                    }
                }
            }
        }
        
        // 计算合并单元格的索引
        int firstRow = cell.getY1() + offset + Ystart + 1;
        int lastRow = cell.getY2() + offset + Ystart;
        int firstCol = cell.getX1() + Xstart + 1;
        int lastCol = cell.getX2() + Xstart;
        // 在左上角的单元格加上合并单元格
        try
        {
            // Any exception here is only logged; the styling loop below still runs, so the cells
            // are styled even when left unmerged.
            _sheet.addMergedRegion(new CellRangeAddress(firstRow, lastRow, firstCol, lastCol));
        }
        catch(Exception e)
        {
            // 异常时只是不进行单元格合并
            log.error("添加单元格融合出错");
        }
        
        // This may be the combined style that setLabelCellStyle wrote back into the cell.
        CellStyle cellStyle = cell.getStyle();
        // 以左上角的单元格相同样式设置所有合并的单元格(左上角已经设置过啦，所以从它的下一个开始设置)
        for(int r = firstRow; r <= lastRow; r++)
        {
            for(int c = firstCol; c <= lastCol; c++)
            {
                // 不是第一个单元格
                if(r == firstRow && c == firstCol)
                {
                    continue;
                }
                
                // getRow assumes initRows created every row in the span; only missing cells are
                // created.
                Cell mergeCell = _sheet.getRow(r).getCell(c);
				// 行+列存在(按最后一行或列顺序创建的，超出部分需要动态添加)
				if (mergeCell == null) {
					mergeCell = _sheet.getRow(r).createCell(c);
				}
                CellStyle mergeCellStyle = mergeCell.getCellStyle();
                // A style with no borders and no fill copies only alignment, font, wrap and indent
                // into the covered cell's own style, keeping its existing borders and fill;
                // otherwise the covered cell shares the same style object.
                if(isNullStyle(cellStyle))
                {
                    // 空样式只复制字体、对齐等样式
                    setStyle(mergeCellStyle, cellStyle);
                }
                else
                {
                    mergeCell.setCellStyle(cellStyle);
                }
            }
        }
    }

    /**
     * 设置单元格样式及内容
     * 
     * @param xlsCell
     *            xls单元格
     * @param cell
     *            灵活表单元格
     */
    private void setLabelCellStyle(Cell xlsCell, BasicCell cell) {
		// Three cases: an unstyled target takes the label's style object as is; an empty label
		// style only copies text settings; otherwise text settings are copied and only the label's
		// non-empty borders and fill override the target's, so borders drawn earlier by a
		// container survive.
		CellStyle cellStyle = cell.getStyle();
		CellStyle xlsCellStyle = xlsCell.getCellStyle();
		if (isNullStyle(xlsCellStyle)) {
			xlsCell.setCellStyle(cellStyle);
		} else if (isNullStyle(cellStyle)) {
			setStyle(xlsCellStyle, cellStyle);
		} else {
			setStyle(xlsCellStyle, cellStyle);
			//边框
			if (cellStyle.getBorderLeft() != BorderStyle.NONE) {
				xlsCellStyle.setBorderLeft(cellStyle.getBorderLeft());
				xlsCellStyle.setLeftBorderColor(cellStyle.getLeftBorderColor());
			}
			if (cellStyle.getBorderRight() != BorderStyle.NONE) {
				xlsCellStyle.setBorderRight(cellStyle.getBorderRight());
				xlsCellStyle.setRightBorderColor(cellStyle.getRightBorderColor());
			}
			if (cellStyle.getBorderTop() != BorderStyle.NONE) {
				xlsCellStyle.setBorderTop(cellStyle.getBorderTop());
				xlsCellStyle.setTopBorderColor(cellStyle.getTopBorderColor());
			}
			if (cellStyle.getBorderBottom() != BorderStyle.NONE) {
				xlsCellStyle.setBorderBottom(cellStyle.getBorderBottom());
				xlsCellStyle.setBottomBorderColor(cellStyle.getBottomBorderColor());
			}
			//底色
			if (cellStyle.getFillPattern() != FillPatternType.NO_FILL) {
				xlsCellStyle.setFillPattern(cellStyle.getFillPattern());
				xlsCellStyle.setFillForegroundColor(cellStyle.getFillForegroundColor());
			}
			// Later readers of cell.getStyle(), such as mergeCells, see this combined style.
			cell.setStyle(xlsCellStyle);	// 将合并后的样式写回单元格
		}
	}

	/**
	 * 设置单元格的样式。设置的字体 对齐工式，自动换行等
	 * 
	 * @param newStyle
	 *            需要设置的样式
	 * @param cellStyle
	 *            原来的样式
	 */
	private void setStyle(CellStyle newStyle, CellStyle cellStyle) {
		// Both styles are cast to XSSFCellStyle, so this works only with XSSF styles; any other
		// class throws ClassCastException. newStyle is changed in place, so every cell using that
		// style object changes too.
		XSSFCellStyle hNewStyle = (XSSFCellStyle) newStyle;
		XSSFCellStyle hCellStyle = (XSSFCellStyle) cellStyle;
		// 字体
		hNewStyle.setAlignment(hCellStyle.getAlignment());

		hNewStyle.setFont(hCellStyle.getFont());
		hNewStyle.setVerticalAlignment(hCellStyle.getVerticalAlignment());
		hNewStyle.setWrapText(hCellStyle.getWrapText());
		hNewStyle.setIndention(hCellStyle.getIndention());
	}

	/**
	 * 设置容器单元格的样式：只在容器四周设置边框，并按容器样式设置底色，
	 * 已生成的样式按位置缓存到conStyleMap中重复使用。
	 * 
	 * @param xlsCell
	 *            xls单元格
	 * @param cell
	 *            灵活表单元格
	 * @param offset
	 *            起始索引
	 * @param Xstart
	 *            起始列索引
	 * @param Ystart
	 *            起始行索引
	 */
	private void setContainerStyle(Cell xlsCell, BasicCell cell, int offset, int Xstart, int Ystart)
	{
		// Empty container styles are ignored, leaving the covered cells untouched.
		CellStyle cellStyle = cell.getStyle();
		if(isNullStyle(cellStyle))
		{// 忽略空样式
			return;
		}
		BorderStyle borderLeft = cellStyle.getBorderLeft();
		short borderLeftColor = cellStyle.getLeftBorderColor();
		BorderStyle borderRight = cellStyle.getBorderRight();
		short borderRightColor = cellStyle.getRightBorderColor();
		BorderStyle borderTop = cellStyle.getBorderTop();
		short borderTopColor = cellStyle.getTopBorderColor();
		BorderStyle borderBottom = cellStyle.getBorderBottom();
		short borderBottomColor = cellStyle.getBottomBorderColor();
		// 计算container的索引
		int firstRow = cell.getY1() + offset + Ystart + 1;
		int lastRow = cell.getY2() + offset + Ystart;
		int firstCol = cell.getX1() + Xstart + 1;
		int lastCol = cell.getX2() + Xstart;
		// 原来是单元格的左侧边框和此单元格的右侧边框共用，此处为了保证绘制容器四周不丢失边框，做容器绘制扩充
		for(int r = firstRow; r <= lastRow; r++)
		{
			for(int c = firstCol; c <= lastCol; c++)
			{
				boolean newCreate = false;
				Cell poiCell = _sheet.getRow(r).getCell(c);
				// 行+列存在(按最后一行或列顺序创建的，超出部分需要动态添加)
				if (poiCell == null) {
					poiCell = _sheet.getRow(r).createCell(c);
					newCreate = true;
				}

				// The key depends on the cell and its position, so a repeated key reuses one
				// workbook style instead of creating a new one per cell.
				String key = StyleHelper.getContainerKey(poiCell, cell, firstRow, firstCol, r, c);
				CellStyle cStyle = (CellStyle) conStyleMap.get(key);
				if (cStyle != null) {
					poiCell.setCellStyle(cStyle);
				} else {
					// A new style for each new key keeps the container edges from altering style
					// objects other cells share.
					CellStyle poiCellStyle = _sheet.getWorkbook().createCellStyle();
					CellStyle poiStyle = poiCell.getCellStyle();
					// Cells that already existed carry their current borders into the new style;
					// newly created cells start with none.
					if (!newCreate) {
						// 保留边框
						poiCellStyle.setBorderTop(poiStyle.getBorderTop());
						poiCellStyle.setTopBorderColor(poiStyle.getTopBorderColor());
						poiCellStyle.setBorderLeft(poiStyle.getBorderLeft());
						poiCellStyle.setLeftBorderColor(poiStyle.getLeftBorderColor());
						poiCellStyle.setBorderRight(poiStyle.getBorderRight());
						poiCellStyle.setRightBorderColor(poiStyle.getRightBorderColor());
						poiCellStyle.setBorderBottom(poiStyle.getBorderBottom());
						poiCellStyle.setBottomBorderColor(poiStyle.getBottomBorderColor());
					}
					//上边框
					if (r == firstRow && borderTop != BorderStyle.NONE) {
						poiCellStyle.setBorderTop(borderTop);
						poiCellStyle.setTopBorderColor(borderTopColor);
					}
					//下边框
					if (r == lastRow && borderBottom != BorderStyle.NONE) {
						poiCellStyle.setBorderBottom(borderBottom);
						poiCellStyle.setBottomBorderColor(borderBottomColor);
					}
					//左边框
					if (c == firstCol && borderLeft != BorderStyle.NONE) {
						poiCellStyle.setBorderLeft(borderLeft);
						poiCellStyle.setLeftBorderColor(borderLeftColor);
					}
					//右边框
					if (c == lastCol && borderRight != BorderStyle.NONE) {
						poiCellStyle.setBorderRight(borderRight);
						poiCellStyle.setRightBorderColor(borderRightColor);
					}
					// Without a container fill the cell keeps its previous fill; otherwise the
					// container fill replaces it.
					if (cellStyle.getFillPattern() == FillPatternType.NO_FILL) {
						poiCellStyle.setFillForegroundColor(poiStyle.getFillForegroundColor());
						poiCellStyle.setFillPattern(poiStyle.getFillPattern());
					} else {
						poiCellStyle.setFillForegroundColor(cellStyle.getFillForegroundColor());
						poiCellStyle.setFillPattern(cellStyle.getFillPattern());
					}
					setStyle(poiCellStyle, cellStyle);
					poiCell.setCellStyle(poiCellStyle);
					conStyleMap.put(key, poiCellStyle);
				}
			}
		}
	}

	/**
     * 判断单元格是否是空样式
     * 
     * @param cellStyle
     * @return
     */
	private boolean isNullStyle(CellStyle cellStyle) {
		// Empty means no border on any side and no fill pattern; font and alignment are ignored. A
		// null style throws NullPointerException.
		if (cellStyle.getBorderLeft() == BorderStyle.NONE && cellStyle.getBorderRight() == BorderStyle.NONE
				&& cellStyle.getBorderTop() == BorderStyle.NONE && cellStyle.getBorderBottom() == BorderStyle.NONE
				&& cellStyle.getFillPattern() == FillPatternType.NO_FILL) {
			return true;
		} else {
			return false;
		}
	}

	/**
	 * Truncates toward zero after scaling, e.g. 300.9 with factor 0.5 gives 150.
	 */
	private static int reduce(double num, float factor) {
		num *= factor;
		return (int) num;
	}

	/**
	 * 获得行高
	 * 
	 * @param height
	 *            毫米高度
	 * @param factor
	 *            缩小算子，该值在 0-1范围，越小缩得越厉害
	 * @return
	 */
	private static short getRowHeight(double height, float factor) {
		// Converts through KDPrinterUtils.printPointToLom, takes a tenth, multiplies by 72*20 and
		// divides by MTP; the result is narrowed to short, so values above 32767 wrap.
		double num = 0.1 * KDPrinterUtils.printPointToLom(height);
		num = num * 72 * 20 / MTP;
		return (short) reduce(num, factor);
	}

	/**
	 * 获得行高
	 * 
	 * @param height
	 *            毫米高度
	 * @return
	 */
	private static short getRowHeight(double height) {
		return getRowHeight(height, 1f);
	}

	/**
	 * Same conversion as getRowHeight with 12*256 in place of 72*20, producing the int that
	 * setColumnWidth takes.
	 */
	private static int getColWidth(double width, float factor) {
		double num = 0.1 * KDPrinterUtils.printPointToLom(width);
		num = num * 12 * 256 / MTP;
		return reduce(num, factor);
	}

	private static int getColWidth(double width, float factor, int charWidth) {
		// Works with charWidth minus one; e.g. width 75 and charWidth 8 give divisor 7, charNum
		// 10, (70+5)/7*256 ≈ 2742.86, truncated to 2742 at factor 1.
		charWidth--;
		double charNum = (width - 5) / charWidth;
		double num = (charNum * charWidth + 5) / charWidth * 256;
		return reduce(num, factor);

	}

	/**
	 * 获得列宽
	 * 
	 * @param width
	 *            毫米宽度
	 * @return
	 */
	private static int getColWidth(double width) {
		return getColWidth(width, 1f);
	}

	public Map getImageCache() {
		// Created on first use and never cleared, so entries stay for the life of this helper,
		// across updateSheet calls too.
		if (_imageCache == null) {
			_imageCache = new HashMap();
		}

		return _imageCache;
	}

	public MessageDigest getDigest() {
		if (_digest == null) {
			// Created once and then reused; on NoSuchAlgorithmException the error is logged, null
			// is returned and creation is tried again on the next call.
			try {
				_digest = MessageDigest.getInstance("SHA");
			} catch (NoSuchAlgorithmException e) {
				log.error("找不到SHAMessageDigest——图片缓存");
			}
		}
		return _digest;
	}

	/**
	 * 根据单元格缩放模式缩放图片
	 * 
	 * @param image
	 *            需要缩放的图片
	 * @param cellRect
	 *            缩放区域
	 * @param mode
	 *            缩放模式
	 */
	private Image scaleImage(Image image, Rectangle cellRect, int mode) {
		// Mode 1 stretches to the cell size without keeping the aspect ratio; mode 3 fits by the
		// larger ratio, keeping it; any other mode returns the image unchanged.
		if (mode == 1) {

			// 返回缩放后的图片
			image = image.getScaledInstance((int) cellRect.getWidth(), (int) cellRect.getHeight(), Image.SCALE_DEFAULT);
		} else if (mode == 3) {
			int imageWidth = image.getWidth(null);
			int imageHeight = image.getHeight(null);
			double xRate = (double) imageWidth / (double) cellRect.width;
			double yRate = (double) imageHeight / (double) cellRect.height;
			// 找比率最大的进行缩放
			double rate = xRate > yRate ? xRate : yRate;
			// E.g. a 200 by 100 image in a 100 by 100 cell gives xRate 2 and yRate 1, so the width
			// becomes 100 and the height 50.
			if (rate == xRate) {
				imageWidth = cellRect.width;
				imageHeight = (int) (imageHeight / rate);
			} else {
				imageWidth = (int) (imageWidth / rate);
				imageHeight = cellRect.height;
			}

			// 返回缩放后的图片
			image = image.getScaledInstance(imageWidth, imageHeight, Image.SCALE_DEFAULT);
			// 等待缩放图片
			waitForImage(new CellImageRender(), image);
		}
		return image;
	}

	/**
	 * 等待图片
	 */
	private void waitForImage(Component comp, Image image) {
		// Blocks until the MediaTracker reports the image under ID 0 as done; an interrupt is
		// logged and the unfinished image is still returned to the caller.
		try {
			MediaTracker tracker = new MediaTracker(comp);
			tracker.addImage(image, 0);
			tracker.waitForID(0);
		} catch (InterruptedException err) {
			log.error("中断异常", err);
		}
		comp = null;
	}

	/**
	 * 计算图片显示区域左上角坐标
	 */
	private Point caculatePos(Image image, Rectangle cellRect, BasicCell cell) {
		// Starts at the top-left and shifts by alignment: centre places half the spare space
		// before the image, right or bottom all of it; e.g. a 100-wide cell with a 60-wide centred
		// image gives x 20. An image larger than the cell gives a negative offset, and a null
		// style keeps 0,0.
		Point pos = new Point(0, 0);
		CellStyle style = cell.getStyle();
		if (image != null) {

			int imageWidth = image.getWidth(null);
			int imageHeight = image.getHeight(null);
			if (style == null) {
				pos.x = 0;
				pos.y = 0;
				return pos;
			}
			if (style.getAlignment() == HorizontalAlignment.CENTER) {
				pos.x += (cellRect.width - imageWidth) / 2;
			} else if (style.getAlignment() == HorizontalAlignment.RIGHT) {
				pos.x += cellRect.width - imageWidth;
			}

			if (style.getVerticalAlignment() == VerticalAlignment.CENTER) {
				pos.y += (cellRect.height - imageHeight) / 2;
			} else if (style.getVerticalAlignment() == VerticalAlignment.BOTTOM) {
				pos.y += cellRect.height - imageHeight;
			}
		}
		return pos;
	}
}
