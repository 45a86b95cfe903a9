/*
 * Draws a watermark under each page of a PDF as iText finishes it. When the document opens,
 * onOpenDocument builds the text font and, if the watermark has a picture, downloads and shrinks
 * the image. onEndPage then chooses text, image or mixed drawing by the watermark type. Each
 * drawing goes on the writer's under-content layer after setColorAndOpacity sets fill colour and
 * opacity. setWaterMark must be called before the document opens, since both events read the
 * watermark. Grids start 80 points in and advance 130 points per cell.
 */
package com.dornemex.bos.ctrl.print.io;

import com.dornemex.bos.ctrl.swing.KDFont;
import com.lowagie.text.BadElementException;
import com.lowagie.text.Document;
import com.lowagie.text.DocumentException;
import com.lowagie.text.Element;
import com.lowagie.text.Font;
import com.lowagie.text.Image;
import com.lowagie.text.Phrase;
import com.lowagie.text.pdf.BaseFont;
import com.lowagie.text.pdf.ColumnText;
import com.lowagie.text.pdf.FontMapper;
import com.lowagie.text.pdf.GrayColor;
import com.lowagie.text.pdf.PdfContentByte;
import com.lowagie.text.pdf.PdfGState;
import com.lowagie.text.pdf.PdfPageEventHelper;
import com.lowagie.text.pdf.PdfWriter;

import java.awt.AlphaComposite;
import java.awt.Color;
import java.awt.FontMetrics;
import java.awt.Graphics2D;
import java.awt.image.BufferedImage;
import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.net.URL;

import javax.imageio.ImageIO;
import javax.swing.JLabel;

import kd.bos.cache.DistributeSessionlessCache;
import kd.bos.context.RequestContext;
import kd.bos.dataentity.entity.DynamicObject;
import kd.bos.form.watermark.WaterMark;
import kd.bos.logging.Log;
import kd.bos.logging.LogFactory;
import kd.bos.orm.ORM;
import kd.bos.orm.query.QFilter;
import kd.bos.svc.acl.AclAdapter;
import kd.bos.url.UrlService;

import org.apache.commons.lang3.StringUtils;

/**
 * 水印页面事件
 *
 */
public class KDWatermarkPageEvent extends PdfPageEventHelper {
    private static final Log log = LogFactory.getLog(KDWatermarkPageEvent.class);
    /**
     * Compared with 20 in textWatermark, so the grid layout is the one taken there.
     */
    private static final Integer WATERMARK_STYLE_TILED = 20;
    //水印内容间间隔
    private static final Integer WATERMARK_INTERVAL = 80;

    /**
     * Loaded once in onOpenDocument and repositioned for each grid cell. It stays null when there
     * is no picture or it could not be read, and then image drawing is skipped.
     */
    private Image image;
    private WaterMark watermark;
    /**
     * Stays null when neither the bundled font nor the fallback font could be created.
     */
    private Font textFont;
    // 字体转化
    private FontMapper fontMapper;
    /**
     * Shared across requests; getCurrentUserPhone keeps looked-up phone numbers here.
     */
    private static final DistributeSessionlessCache cache = AclAdapter.getCacheService().getDistributeSessionlessCache("userservice");

    public void setWaterMark(WaterMark wm) {
        this.watermark = wm;
    }

    /**
     * 打开文档事件将水印文字转成pdf格式
     */
    @Override
    public void onOpenDocument(PdfWriter writer, Document document) {
        // If the bundled font cannot be mapped, this falls back to STSong-Light with the
        // UniGB-UCS2-H encoding. If that also fails, only an error is logged and textFont stays
        // null.
        BaseFont bfChinese = null;
        try {
            bfChinese = createBaseFont();
        } catch (Exception ex) {
            log.warn("水印打印--创建打印字体失败, 将尝试使用字体包创建字体。 --- " + ex.getCause());
            try {
                bfChinese = BaseFont.createFont("STSong-Light",
                        "UniGB-UCS2-H", false);
            } catch (DocumentException | IOException e) {
                log.error(e);
            }
        }
        if (bfChinese != null) {
            this.textFont = createFont(bfChinese);
        }
        String imgUrl = this.watermark.getPicture();
        if (StringUtils.isNotBlank(imgUrl)) {
            // The picture path is relative and gets the domain context URL prefixed before it is
            // fetched.
            String imageUrl = UrlService.getDomainContextUrl() + imgUrl;
            byte[] imageBytes = transferOri2Byte(imageUrl);
            if (imageBytes != null && imageBytes.length > 0) {
                try {
                    this.image = Image.getInstance(imageBytes);
                    // This rotation is overwritten per cell by getWaterMarkImage.
                    this.image.setRotation(-20);
                    this.image.setRotationDegrees(45.0F);
                    this.image.scalePercent(100.0F);
                } catch (BadElementException | IOException ex) {
                    log.error(ex.getCause());
                }
            }
        }
    }

    /**
     * Loads the bundled font from the jar and converts it through a mapper that is created on
     * first use and kept.
     */
    private BaseFont createBaseFont() {
        java.awt.Font kdFont = KDFont.loadFontFromJAR("思源宋体 CN", java.awt.Font.PLAIN, 12);
        if (fontMapper == null) {
            fontMapper = PrintFontMapper.createInstance();
        }
        return fontMapper.awtToPdf(kdFont);
    }


    /**
     * Parses the size with "px" removed, so "16px" gives 16, and falls back to 12 when parsing
     * fails. The font is made light gray only when no size is given; with a size, no colour is
     * passed. The font is stored in textFont as well as returned.
     */
    private Font createFont(BaseFont bfChinese) {
        // 水印字体大小
        int fontSize = 12;
        String size = watermark.getFontSize();
        if (kd.bos.dataentity.utils.StringUtils.isNotBlank(size)) {
            try {
                size = size.replace("px", "");
                fontSize = Integer.parseInt(size);
            } catch (Exception ignore) {
                log.warn("水印字体转换异常：fontSize=%s", size);
                fontSize = 12;
            }
            this.textFont = new Font(bfChinese, fontSize, Font.NORMAL);
        }else{
            this.textFont = new Font(bfChinese, fontSize, Font.NORMAL, new GrayColor(0.85f));
        }
        return this.textFont;
    }

    /**
     * 页面结束时按水印类型绘制水印
     */
    @Override
    public void onEndPage(PdfWriter writer, Document document) {
        // Reads the current page size, so pages of different sizes each get a grid fitting their
        // own bounds.
        float pageWidth = document.getPageSize().getWidth();
        float pageHeight = document.getPageSize().getHeight();
        String wmText = this.watermark.getText();
        if (wmText == null) {
            wmText = "";
        }

        String type = this.watermark.getType();
        // Type "1" draws text only when it is non-blank, "2" draws the image, and "3" and "4" draw
        // both. Any other type draws nothing.
        if ("1".equals(type)) {
            // 文字水印
            if (StringUtils.isNoneBlank(wmText)) {
                textWatermark(setColorAndOpacity(writer.getDirectContentUnder()), wmText, pageWidth, pageHeight);
            }
        } else if ("2".equals(type)) {
            // 图片水印
            imgWatermark(setColorAndOpacity(writer.getDirectContentUnder()), pageWidth, pageHeight);
        } else if ("3".equals(type) || "4".equals(type)) {
            // 混合水印 图片在上文字在下 图片在下文字在上
            mixWatermark(setColorAndOpacity(writer.getDirectContentUnder()), type, wmText, pageWidth, pageHeight);
        }
    }

    /**
     * The colour is hex after its first character, so "#FF0000" parses to 0xFF0000; without a
     * colour the preset int is used. Opacity is the global alpha read as a percentage when it lies
     * in 1..100, so 40 gives 0.4; any other value keeps 0.85.
     */
    private PdfContentByte setColorAndOpacity(PdfContentByte pdfContent) {
        int i = 819;
        String color = this.watermark.getColor();
        if(kd.bos.dataentity.utils.StringUtils.isNotBlank(color)){
            i = Integer.parseInt(color.substring(1), 16);
        }
        pdfContent.setColorFill(new Color(i));
        PdfGState gs = new PdfGState();
        float opacity = 0.85F;
        int globalAlpha = this.watermark.getGlobalAlpha();
        if (globalAlpha > 0 && globalAlpha <= 100) {
            opacity = globalAlpha / 100F;
        }
        gs.setFillOpacity(opacity);
        pdfContent.setGState(gs);
        return pdfContent;
    }

    /**
     * 文字水印
     *
     * @param wmText     水印文字
     * @param pageWidth  页面宽度
     * @param pageHeight 页面高度
     */
    private void textWatermark(PdfContentByte pdfContent, String wmText, float pageWidth, float pageHeight) {
        // The label's default font metrics are used only for the centred layout, and the width is
        // raised to at least 80.
        JLabel label = new JLabel();
        label.setText(wmText);
        FontMetrics metrics = label.getFontMetrics(label.getFont());
        int textH = metrics.getHeight();
        int textW = metrics.stringWidth(label.getText());
        textW = textW < WATERMARK_INTERVAL ? WATERMARK_INTERVAL : textW;
        if (WATERMARK_STYLE_TILED.equals(20)) {
            //网格式
            for (float heigh = WATERMARK_INTERVAL; heigh < pageHeight; heigh += 130) {
                for (float width = WATERMARK_INTERVAL; width < pageWidth; width += 130) {
                    ColumnText.showTextAligned(pdfContent, Element.ALIGN_LEFT, new Phrase(wmText, textFont), width, heigh, 30);
                }
            }
        } else {
            float textWidth = (pageWidth - textW) / 2;
            float textHeight = (pageHeight - textH) / 2;
            ColumnText.showTextAligned(pdfContent, Element.ALIGN_LEFT, new Phrase(wmText, textFont), textWidth, textHeight, 30);
        }
    }

    /**
     * 图片水印
     *
     * @param pageWidth  页面宽度
     * @param pageHeight 页面高度
     */
    private void imgWatermark(PdfContentByte pdfContent, float pageWidth, float pageHeight) {

        // Nothing is drawn when onOpenDocument loaded no image.
        if (image == null) {
            return;
        }
        boolean oddEven = true;
        try {
            for (float heigh = WATERMARK_INTERVAL; heigh < pageHeight; heigh += 130) {
                for (float width = WATERMARK_INTERVAL; width < pageWidth; width += 130) {
                    // Rows alternate between starting 60 points further left and starting at the
                    // grid position, giving a staggered layout.
                    float x = oddEven ? width - 60 : width;
                    pdfContent.addImage(getWaterMarkImage(image, x, heigh));
                }
                oddEven = !oddEven;
            }
        } catch (DocumentException e) {
            log.error(e);
        }
        // This graphics state is set on the content only after all images on the page have been
        // added.
        PdfGState gs = new PdfGState();
        gs.setFillOpacity(0.8F);// 设置透明度为0.8
        gs.setStrokeOpacity(0.8F);// 设置透明度为0.8
        gs.setOverPrintStroking(true);
        pdfContent.setGState(gs);
    }

    /**
     * 混合水印
     *
     * @param type       水印图片是否在文字上面
     * @param wmText     水印文字
     * @param pageWidth  页面宽度
     * @param pageHeight 页面高度
     */
    private void mixWatermark(PdfContentByte pdfContent, String type, String wmText, float pageWidth, float pageHeight) {
        // Each cell adds the image first, if one was loaded, then places the text by the image's
        // size, rotated 15 degrees. Type "3" puts the text 2 points below the image's bottom. Type
        // "4" puts it 5 points right of the image and 10 points up. Without an image, both offsets
        // use a zero size.
        boolean oddEven = true;
        try {
            for (float heigh = WATERMARK_INTERVAL; heigh < pageHeight; heigh += 130) {
                for (float width = WATERMARK_INTERVAL; width < pageWidth; width += 130) {
                    float x = oddEven ? width - 60 : width;
                    float imgH = 0f;
                    float imgW = 0f;
                    if (image != null) {
                        Image newImg = getWaterMarkImage(image, x, heigh);
                        imgH = newImg.getHeight();
                        imgW = newImg.getWidth();
                        pdfContent.addImage(newImg);
                    }
                    if (StringUtils.isNoneBlank(wmText)) {
                        if (type.equals("3")) {
                            // 水印图片在上
                            ColumnText.showTextAligned(pdfContent, Element.ALIGN_LEFT, new Phrase(wmText, textFont), x, heigh - imgH - 2, 15);
                        }
                        if (type.equals("4")) {
                            // 水印图片在下
                            ColumnText.showTextAligned(pdfContent, Element.ALIGN_LEFT, new Phrase(wmText, textFont), x + imgW + 5, heigh + 10, 15);
                        }
                    }
                }
                oddEven = !oddEven;
            }
        } catch (DocumentException e) {
            log.error(e);
        }
    }

    /**
     * 获取水印图片
     *
     * @param waterMarkImage 原始水印图片
     * @param xPosition      图片x坐标
     * @param yPosition      图片y坐标
     * @return 处理后图片
     */
    private static Image getWaterMarkImage(Image waterMarkImage, float xPosition, float yPosition) {
        // Moves and rotates the single shared Image and returns that same object. Each addImage
        // call therefore uses the position set just before it.
        waterMarkImage.setAbsolutePosition(xPosition, yPosition);
        waterMarkImage.setRotation(-20);
        waterMarkImage.setRotationDegrees(15.0F);
        waterMarkImage.scalePercent(100.0F);
        return waterMarkImage;
    }

    /**
     * 图片URL转为流对象
     *
     * @param url 图片url
     * @return 流数组
     */
    private byte[] transferOri2Byte(String url) {
        // Images taller than 22 pixels are scaled to height 22, keeping the ratio with integer
        // division, so 100x44 becomes 50x22. The result is re-encoded as PNG. Any failure is
        // logged and null is returned.
        byte[] result = null;
        try (InputStream input = new URL(url).openStream();
             ByteArrayOutputStream byteArrayOutputStream = new ByteArrayOutputStream()) {
            // 高度超过22px时按比例缩放为高22px
            BufferedImage sourceImage = ImageIO.read(input);
            int height = sourceImage.getHeight();
            int width = sourceImage.getWidth();
            if (height > 22) {
                width = sourceImage.getWidth() * 22 / height;
                height = 22;
            }
            BufferedImage bufferedImage = new BufferedImage(width, height, sourceImage.getType());
            Graphics2D graphics = bufferedImage.createGraphics();
            graphics.setComposite(AlphaComposite.getInstance(AlphaComposite.SRC));
            graphics.drawImage(sourceImage, 0, 0, width, height, null);
            graphics.dispose();
            ImageIO.write(bufferedImage, "png", byteArrayOutputStream);
            result = byteArrayOutputStream.toByteArray();
        } catch (Exception e) {
            log.error(e);
        }
        return result;
    }

    /**
     * Reads the current user's phone from bos_user and caches it under "phone" plus the user id,
     * with 3600 as the expiry argument. When no user row is found, an empty string is cached.
     */
    private String getCurrentUserPhone() {
        String fieldName = "phone";
        long userId = Long.parseLong(RequestContext.get().getUserId());
        DynamicObject userDynamicObject;
        String phoneNumber = "";
        if (cache.get(fieldName + userId) == null) {
            userDynamicObject = ORM.create().queryOne("bos_user", "id," + fieldName, new QFilter[]{new QFilter("id", "=", userId)});
            if (userDynamicObject != null) {
                phoneNumber = userDynamicObject.getString(fieldName);
            }
            cache.put(fieldName + userId, phoneNumber, 3600);
        } else {
            phoneNumber = (String) cache.get(fieldName + userId);
        }
        return phoneNumber;
    }
}
