/*
 * Converts a tree of print painters (paper, pages, canvases, labels, style cells, lines, images,
 * tables) into dom4j elements. makePainter picks a builder by the painter's exact class, and
 * container builders call makeChildren, which sends each child back through makePainter, so the
 * XML nests like the painter tree. Every builder starts with makeCommon for bounds, layer, key,
 * background, style and border, and each style met is recorded both in the styles map and in
 * pageStyleIds, which makePage writes onto the page element. Images are saved as PNG files under a
 * per-thread temp folder, and the element text holds the file path. The instance keeps mutable
 * state (styles, page style ids, reentry flag, image key map) with no locking.
 */
package com.dornemex.bos.ctrl.print.ui.io;

import com.dornemex.bos.ctrl.common.GlobalLocator;
import com.dornemex.bos.ctrl.common.util.StringUtil;
import com.dornemex.bos.ctrl.kdf.util.render.splitrectangle.AbstractTableSplitRectInfo;
import com.dornemex.bos.ctrl.kdf.util.render.splitrectangle.TableSplitRectInfoXml;
import com.dornemex.bos.ctrl.kdf.util.style.Style;
import com.dornemex.bos.ctrl.kdf.util.style.Styles;
import com.dornemex.bos.ctrl.print.config.IXmlTranslate;
import com.dornemex.bos.ctrl.print.config.IXmlTranslate2;
import com.dornemex.bos.ctrl.print.ui.component.Canvas;
import com.dornemex.bos.ctrl.print.ui.component.IDecorate;
import com.dornemex.bos.ctrl.print.ui.component.IPainter;
import com.dornemex.bos.ctrl.print.ui.component.ImageCell;
import com.dornemex.bos.ctrl.print.ui.component.LabelCell;
import com.dornemex.bos.ctrl.print.ui.component.LineBorder;
import com.dornemex.bos.ctrl.print.ui.component.LineCell;
import com.dornemex.bos.ctrl.print.ui.component.Page;
import com.dornemex.bos.ctrl.print.ui.component.Paper;
import com.dornemex.bos.ctrl.print.ui.component.StyleCell;
import com.dornemex.bos.ctrl.print.ui.component.TableCell;
import com.dornemex.bos.ctrl.print.ui.component.VariantLabelCell;
import com.dornemex.bos.ctrl.print.util.KDPrinterUtils;

import java.awt.Color;
import java.awt.Graphics2D;
import java.awt.Image;
import java.awt.geom.Rectangle2D;
import java.awt.image.BufferedImage;
import java.awt.image.ColorModel;
import java.awt.image.WritableRaster;
import java.io.File;
import java.io.FileOutputStream;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.stream.Collectors;
import java.util.stream.Stream;

import javax.imageio.ImageIO;

import kd.bos.dataentity.utils.StringUtils;
import kd.bos.logging.Log;
import kd.bos.logging.LogFactory;

import org.dom4j.Element;
import org.dom4j.tree.DefaultCDATA;
import org.dom4j.tree.DefaultElement;

public class Painter2Xml {

    /**
     * Element tag names written by the builders below.
     */
    public static final String T_PAPER = "Paper";
    public static final String T_TABLE ="Table";
    public static final String T_CELL ="cell";
    public static final String T_MERGEBLOCK="mergeblock";
    public static final String T_HEADER = "Header";
    public static final String T_FOOTER = "Footer";
    public static final String T_PAGE = "Page";
    public static final String T_CANVAS = "Canvas";
    public static final String T_LABEL = "Label";
    public static final String T_VARIANT_LABEL = "VariantLabel";
    public static final String T_StyleCell = "StyleCell";
    public static final String T_LINE = "Line";
    public static final String T_POINT = "Point";
    public static final String T_IMAGE = "ImageCell";
    public static final String T_STYLES = "Styles";
    public static final String T_STYLE = "Style";

    /**
     * A_STYLES holds a page's comma-separated style UIDs; A_STYLE holds the UID of a single
     * painter's style.
     */
    public static final String A_STYLES = "styles";
    public static final String A_STYLE = "style";

    public static final String A_X = "x";
    public static final String A_Y = "y";
    public static final String A_WIDTH = "width";
    public static final String A_HEIGHT = "height";
    public static final String A_LAYER = "layer";
    public static final String A_ALIGN = "horiAlign";
    public static final String A_ID = "id";

    public static final String A_BACKGROUND = "background";
    public static final String A_FORCEGROUND = "color";
    public static final String A_BLACKWHITE = "isBlackWhite";
    public static final String A_BORDERSPACE ="borderspace";
    public static final String A_BORDERMODE ="bordermode";
    public static final String A_AROUNDSTYLE = "aroundstyle";

    public static final String A_DECORATE = "decorate";

    public static final String A_EXTEND = "extend";
    public static final String A_SCALE = "scale";

    public static final String A_X1 = "x1";
    public static final String A_Y1 = "y1";
    public static final String A_X2 = "x2";
    public static final String A_Y2 = "y2";

    public static final String A_GRID = "grid";
    public static final String A_ROWS = "rows";
    public static final String A_COLUMNS = "columns";
    public static final String A_ROW = "row";
    public static final String A_COLUMN = "column";
    static final String DH_COL = "Col";
    static final String DH_ROW2 = "Row2";
    static final String DH_COL2 = "Col2";

    static final String ROWOFFERS = "RowOffers";
    static final String COLOFFERS = "ColOffers";
    static final String XOFFERS = "xOffers";
    static final String YOFFERS = "yOffers";

    static final String TRIANGLE = "Triangle";
    static final String LEAN = "Lean";
    static final String ZOOM = "Zoom";
    static final String DRAWBACK = "DrawBack"; // 挖空

    static final String POSITION = "Position";
    static final String LINESTYLE = "LineStyle";
    static final String WEIGHT = "Weight";
    static final String ROW = "Row";
    static final String STYLEID = "StyleID";
    static final String INDEX = "Index";

    static final String DATA_STRING = "String";
    static final String TRUEVALUE = "True";
    static final String FALSEVALUE = "False";

    /**
     * Folder for PNG files written by makeImage, fixed in the constructor from the creating
     * thread's id.
     */
    private String workDir; // 图片缓存文件路径
    private static final Log log = LogFactory.getLog(Painter2Xml.class);

    /**
     * Style UID string to Style; a later style with the same UID replaces the earlier entry.
     */
    private Map styles = null;
    /**
     * Grows by "uid," on each addStyle, so the same UID can appear more than once; makePage strips
     * the trailing comma.
     */
    private StringBuilder pageStyleIds = new StringBuilder();

    public Painter2Xml() {
        this(new HashMap());
    }

    /**
     * The given map is kept, not copied, so the caller sees every style added during conversion
     * through it or through getStyles.
     */
    public Painter2Xml(Map styles) {
        this.styles = styles;
        // Image buffer files go under the print temp folder named by the creating thread's id
        // (the one TempFileUtil clears). Writers created on the same thread share that folder.
        this.workDir = GlobalLocator.getInstance().locateResourceFolder("/temp/" + Thread.currentThread().getId()).getPath();
    }

    /**
     * Matching uses Class.equals, not instanceof, so a subclass of LabelCell, for example, skips
     * makeLabel and goes to the translator branch.
     */
    public Element makePainter(IPainter pnt) {
        Class cls = pnt.getClass();
        if (Canvas.class.equals(cls))
            return makeCanvas((Canvas) pnt);
        else if (LabelCell.class.equals(cls))
            return makeLabel((LabelCell) pnt);
        else if (VariantLabelCell.class.equals(cls))
            return makeVariantLabel((VariantLabelCell) pnt);
        else if (StyleCell.class.equals(cls))
            return makeStyleCell((StyleCell) pnt);
        else if (ImageCell.class.equals(cls))
            return makeImage((ImageCell) pnt);
        else if (LineCell.class.equals(cls))
            return makeLine((LineCell) pnt);
        else if (Page.class.equals(cls))
            return makePage((Page) pnt);
        else if (Paper.class.equals(cls))
            return makePaper((Paper) pnt);
        else if (TableCell.class.equals(cls))
            return makeTable((TableCell) pnt);
        else {
            Element e = null;
            // An IXmlTranslate2 gets this writer before converting, so it can use the same style
            // map and helpers; if the translator matches neither type, null is returned and
            // makeChildren drops it.
            com.dornemex.bos.ctrl.print.config.IXmlTranslate xmlTrans = pnt.createXmlTrans();
            if (xmlTrans instanceof IXmlTranslate2) {
                ((IXmlTranslate2) xmlTrans).setPainter2Xml(this);
                e = xmlTrans.toXmlElement();
            } else if (xmlTrans instanceof IXmlTranslate) {
                e = xmlTrans.toXmlElement();
            }
            return e;
        }
    }

    /**
     * Children are emitted in getAllPainter order; null results leave no element.
     */
    private void makeChildren(Canvas cv, Element xml) {
        List children = cv.getAllPainter();
        IPainter pnt;
        Element xmlPnt;
        int len = children.size();
        for (int i = 0; i < len; i++) {
            pnt = (IPainter) children.get(i);
            xmlPnt = makePainter(pnt);
            if (xmlPnt != null)
                xml.add(xmlPnt);
        }
    }

    /**
     * Attributes with default values are left out: layer 50, extend 1.0, no key, no background and
     * the default style. Bounds (10.0, 20.5) give x="10" y="20.5" through Float2String.
     */
    public void makeCommon(IPainter pnt, Element xml) {
        Rectangle2D.Float rc = pnt.getPainterBounds();

        xml.addAttribute(A_X, Float2String(rc.x));
        xml.addAttribute(A_Y, Float2String(rc.y));
        xml.addAttribute(A_WIDTH, Float2String(rc.width));
        xml.addAttribute(A_HEIGHT, Float2String(rc.height));

        if (pnt.getLayer() != 50)
            xml.addAttribute(A_LAYER, "" + pnt.getLayer());

        if (pnt.getPainterKey() != null)
            xml.addAttribute(A_ID, pnt.getPainterKey());

        float extend = pnt.getPainterExtend();
        if (extend != 1.0f)
            xml.addAttribute(A_EXTEND, Float2String(extend));

        Color backColor = pnt.getBackGround();
        if (backColor != null) {
            String colorStr = KDPrinterUtils.colorToHex(backColor);
            xml.addAttribute(A_BACKGROUND, colorStr);
        }

        Style style = pnt.getStyle();
        Style dStyle = Styles.getDefaultStyle();
        // Compared by reference with the default Style instance, so only that exact object is
        // omitted.
        if (style != null && style != dStyle) {
            xml.addAttribute(A_STYLE, String.valueOf(style.getUID()));
            addStyle(style);
        }

        IDecorate decorate = pnt.getDecorate();
        // Only LineBorder decorations are written, as "name:type"; other IDecorate kinds produce
        // no attribute.
        if (decorate instanceof LineBorder) {
            xml.addAttribute(A_DECORATE, LineBorder.getName() + ":" + ((LineBorder) decorate).getType());
        }
    }

    /**
     * Builds a StyleCell element that carries either a diagonal split block or the cell text,
     * never both.
     */
    private Element makeStyleCell(StyleCell cell) {
        Element xml = new DefaultElement(T_StyleCell);
        makeCommon(cell, xml);

        // 添加周围一圈的Styles
        Style[] aroundStyles = cell.getAroundStyles();
        if (aroundStyles != null) {
            for (int i = 0; i < aroundStyles.length; i++) {
                Style style = aroundStyles[i];
                if (style != null) {
                    this.addStyle(style);
                    String id = String.valueOf(style.getUID());
                    // The attribute suffix is the array index, and null entries are skipped, so an
                    // array with a null second entry gives aroundstyle0 and aroundstyle2.
                    xml.addAttribute(A_AROUNDSTYLE + i, id);
                }
            }
        }

        xml.addAttribute(A_BLACKWHITE, String.valueOf(cell.isBlackWhite()));
        // Border space 1 is omitted, while border mode and the black/white flag are always
        // written.
        if (cell.getBorderSpace() != 1) {
            xml.addAttribute(A_BORDERSPACE, String.valueOf(cell.getBorderSpace()));
        }
        xml.addAttribute(A_BORDERMODE,String.valueOf(cell.getBorderMode()));
        // TableSplitRectInfoXml.toXml fills the list with the styles it refers to, and they are
        // registered here so their UIDs reach the styles map and the page id list.
        if (cell.getDiagonalInfo() != null) {
        	
        	AbstractTableSplitRectInfo info =  cell.getDiagonalInfo();
        	List styles = new ArrayList();
        	Element splitInfoElement = TableSplitRectInfoXml.toXml(info,styles);
        	xml.add(splitInfoElement);
        	int size = styles.size();
        	for(int i =0;i<size;i++) {
        		 this.addStyle((Style)styles.get(i));
        	}
        }else {
        	 // A null text becomes an empty CDATA, so the element always has a content node.
        	 xml.add(new DefaultCDATA(cell.getText() == null ? "" : cell.getText()));
        }
        

        return xml;
    }

    public Element makeLabel(LabelCell lbl) {
        Element xml = new DefaultElement(T_LABEL);
        makeCommon(lbl, xml);
        xml.addAttribute(A_BLACKWHITE, String.valueOf(lbl.isBlackWhite()));
        String text = lbl.getText();
        if(text == null) {
			text = "";
		}
        // setContent replaces the child nodes with the single CDATA; attributes set by makeCommon
        // stay.
        xml.setContent(Stream.of(new DefaultCDATA(text)).collect(Collectors.toList()));
        return xml;
    }

    public Element makeVariantLabel(VariantLabelCell lbl) {
        Element xml = new DefaultElement(T_VARIANT_LABEL);
        makeCommon(lbl, xml);
        String text = lbl.getText();
        if(text == null) {
			text = "";
		}
        xml.setContent(Stream.of(new DefaultCDATA(text)).collect(Collectors.toList()));
        return xml;
    }

    /**
     * The two endpoints replace the bounding box: makeCommon's x, y, width and height attributes
     * are removed, while layer, id, style and the rest stay.
     */
    public Element makeLine(LineCell ln) {
        Element xml = new DefaultElement(T_LINE);

        makeCommon(ln, xml);
        Color color = ln.getColor();
        if (color != null) {
            xml.addAttribute(A_FORCEGROUND, KDPrinterUtils.colorToHex(color));
        }
        // 用x1,y1,x2,y2替代x,y,width,height
        float x1 = ln.getX1();
        float y1 = ln.getY1();
        float x2 = ln.getX2();
        float y2 = ln.getY2();
        xml.addAttribute(A_X1, Float2String(x1));
        xml.addAttribute(A_Y1, Float2String(y1));
        xml.addAttribute(A_X2, Float2String(x2));
        xml.addAttribute(A_Y2, Float2String(y2));

        xml.remove(xml.attribute("x"));
        xml.remove(xml.attribute("y"));
        xml.remove(xml.attribute("width"));
        xml.remove(xml.attribute("height"));

        return xml;
    }

    /**
     * Per instance imageKey to file name, so painters sharing a key in one conversion point to one
     * PNG.
     */
    private Map<String, String> imageKeyMap = new HashMap<>(4);

    /**
     * Static across instances: two images named in the same millisecond still get different
     * sequence numbers.
     */
    private static final java.util.concurrent.atomic.AtomicLong IMAGE_SEQ = new java.util.concurrent.atomic.AtomicLong();

    /**
     * The text of the element is the PNG path on success, null if writing fails and empty if the
     * painter has no image.
     */
    public Element makeImage(ImageCell img) {
        Element xml = new DefaultElement(T_IMAGE);
        makeCommon(img, xml);
        Image image = img.getImage();
        String filePath;
        String imageKey = img.getImageKey();
        if (StringUtils.isNotBlank(imageKey)) {
            xml.addAttribute("imageKey", imageKey);
        }
        if (image != null) {
            // 如果imageKey不为空则从imageKeyMap中获取缓存的fileName
            String fileName;
            if (StringUtils.isNotBlank(imageKey)) {
                xml.addAttribute("imageKey", imageKey);
                fileName = imageKeyMap.get(imageKey);
                if (StringUtils.isBlank(fileName)) {
                    // The clock plus a running number, so two images never share a path.
                    fileName = "PImageBuf-" + System.currentTimeMillis() + "-" + IMAGE_SEQ.incrementAndGet();
                    imageKeyMap.put(imageKey, fileName);
                }
            } else {
                fileName = "PImageBuf-" + System.currentTimeMillis() + "-" + IMAGE_SEQ.incrementAndGet();
            }
            filePath = workDir + "/" + fileName + ".png";
            File workFile = new File(workDir);
            workFile.mkdirs();
            File file = new File(filePath);
            // A file already present for a reused key name is not redrawn; its path is written
            // directly.
            if (!file.exists()) {
                try (FileOutputStream os = new FileOutputStream(filePath);) {

                    // The image is redrawn into an ARGB buffer from the default RGB color model so
                    // ImageIO can encode any Image type; if the size is still unknown (-1),
                    // creating the raster throws and the catch below handles it.
                    int width = image.getWidth(null);
                    int height = image.getHeight(null);
                    ColorModel cm = ColorModel.getRGBdefault();
                    WritableRaster wr = cm.createCompatibleWritableRaster(width, height);
                    BufferedImage bufferedImage = new BufferedImage(cm, wr, cm.isAlphaPremultiplied(), null);

                    Graphics2D g = bufferedImage.createGraphics();
                    g.drawImage(image, 0, 0, null);
                    g.dispose();
                    ImageIO.write(bufferedImage, "png", os);
                    os.flush();
                    xml.setText(filePath);
                } catch (Exception e) {
                    // The partly written file is deleted but the key keeps its name in
                    // imageKeyMap, so a later image with the same key sees no file and tries to
                    // write again.
                    log.error("图片缓存磁盘失败：", e);
                    file.delete();
                    xml.setText(null);
                }
            } else {
                xml.setText(filePath);
            }
        } else {
            xml.setText("");
        }
        // Scale is always written, including when no image was saved.
        xml.addAttribute(A_SCALE, String.valueOf(img.getScale()));
        return xml;
    }

    /**
     * Set while a makePage call is running, so a page nested inside another page does not clear
     * the shared style id list.
     */
    private boolean reInFlag = false;

    /**
     * Only the outermost page clears pageStyleIds, and only after writing. The list is not cleared
     * at the start, so styles met before this page, outside any page, also land in its list.
     * Styles with UIDs 3 and 7 give "3,7," and then styles="3,7".
     */
    public Element makePage(Page pg) {
        boolean need_restore_reInFlag = !reInFlag;
        reInFlag = true;
        Element xml = new DefaultElement(T_PAGE);
        makeCommon(pg, xml);
        makeChildren(pg, xml);
        int z = pageStyleIds.length();
        String ids = pageStyleIds.toString();
        if (z > 0)
            ids = ids.substring(0, z - 1);// 去除最后一个逗号
        xml.addAttribute(A_STYLES, ids);
        if (need_restore_reInFlag) {
            pageStyleIds.setLength(0);
            reInFlag = false;
        }
        return xml;
    }

    /**
     * Canvas and Paper share one shape: common attributes followed by one child element per child
     * painter.
     */
    public Element makeCanvas(Canvas pg) {
        Element xml = new DefaultElement(T_CANVAS);
        makeCommon(pg, xml);
        makeChildren(pg, xml);
        return xml;
    }

    public Element makePaper(Paper pp) {
        Element xml = new DefaultElement(T_PAPER);
        makeCommon(pp, xml);
        makeChildren(pp, xml);
        return xml;
    }

    /**
     * 表格转Table节点，包括单元格和合并块
     */
    private Element makeTable(TableCell table) {
        // Row sizes and column sizes are written as comma lists; each cell painter goes inside a
        // cell element tagged with its row and column index, and empty positions are skipped.
        Element xml = new DefaultElement(T_TABLE);
        makeCommon(table, xml);

        xml.addAttribute(A_GRID, table.isGrid() + "");
        String rows = StringUtil.array2String( table.getRows(), ",");
        xml.addAttribute(A_ROWS, rows);
        String cols = StringUtil.array2String( table.getColumns(), ",");
        xml.addAttribute(A_COLUMNS, cols);
        
        int rowCount = table.getRowCount();
        int colCount = table.getcolumnCount();
        for(int i=0;i<rowCount; i++){
        	for(int j=0;j<colCount;j++) {
        		IPainter painter = table.getCell(i, j);
        		// A null cell, or a painter that converts to null, leaves no cell element at that
        		// position.
        		Element pntXml = painter == null ? null : makePainter(painter);
        		if(pntXml != null) {
        			 Element cell = new DefaultElement(T_CELL);
        			 cell.addAttribute(A_ROW,i+"");
        			 cell.addAttribute(A_COLUMN,j+"");
        			 cell.add(pntXml);
        			 xml.add(cell);
        		}
        	}
        }
        
        // Each merge block becomes a mergeblock element with row, col, row2 and col2 attributes;
        // A_ROW+2 gives the name "row2".
        Iterator mergs = table.getMerges().iterator();
        while(mergs.hasNext()) {
        	TableCell.MergeBlock block = (TableCell.MergeBlock)mergs.next();
        	Element mBlock = new DefaultElement(T_MERGEBLOCK);
        	mBlock.addAttribute(A_ROW,block.getRow()+"");
        	mBlock.addAttribute("col",block.getCol()+"");
        	mBlock.addAttribute(A_ROW+2,block.getRow2()+"");
        	mBlock.addAttribute("col2",block.getCol2()+"");
            xml.add(mBlock);
        }
        
        return xml;
    }

    /**
     * Every style reference goes through here, so it is both kept for lookup by UID and listed for
     * the page being built.
     */
    private void addStyle(Style ssa) {
        String id = String.valueOf(ssa.getUID());
        styles.put(id, ssa);
        if (pageStyleIds != null) {
            pageStyleIds.append(id);
            pageStyleIds.append(",");
        }
    }

    public Map getStyles() {
        return styles;
    }

    /**
     * Drops a trailing ".0" so whole numbers print as integers: 12.0f gives "12" and 0.5f stays
     * "0.5". Exponent forms such as "1.0E10" do not end in ".0" and stay unchanged.
     */
    private String Float2String(float value) {// 去掉末尾的".0"
        String str = Float.toString(value);
        int length = str.length();
        if (str.endsWith(".0") && length > 2) {
            str = str.substring(0, length - 2);
        }
        return str;
    }
}
