/*
 * Paints an image cell into a PDF template. paint adds the offsets of the cell's non-Page
 * ancestors to its position and gets the image from a key or from the cell's AWT image. It scales
 * the image to fit the cell while keeping its shape, aligns it by the cell style and passes it to
 * addImage. addImage adds the page margins and flips the y axis against paperHeight, so
 * setPaperHeight must be called before painting. A load or draw failure is logged and the image is
 * skipped.
 */
package com.dornemex.bos.ctrl.print.ui.view;

import com.dornemex.bos.ctrl.kdf.util.style.Style;
import com.dornemex.bos.ctrl.kdf.util.style.StyleUtil;
import com.dornemex.bos.ctrl.kdf.util.style.Styles;
import com.dornemex.bos.ctrl.print.config.PrintJobConfig;
import com.dornemex.bos.ctrl.print.ui.component.IPainter;
import com.dornemex.bos.ctrl.print.ui.component.ImageCell;
import com.dornemex.bos.ctrl.print.ui.component.Page;
import com.dornemex.bos.ctrl.print.ui.component.PainterInfo;
import com.dornemex.bos.ctrl.reportone.r1.print.common.ImageUtil;
import com.lowagie.text.DocumentException;
import com.lowagie.text.Image;
import com.lowagie.text.pdf.PdfGraphics2D;
import com.lowagie.text.pdf.PdfTemplate;

import java.awt.Graphics;
import java.awt.Graphics2D;
import java.awt.Point;
import java.awt.Rectangle;
import java.awt.geom.Rectangle2D;
import java.awt.image.BufferedImage;
import java.awt.image.ColorModel;
import java.awt.image.WritableRaster;
import java.io.ByteArrayOutputStream;

import javax.imageio.ImageIO;

import kd.bos.dataentity.utils.StringUtils;
import kd.bos.logging.Log;
import kd.bos.logging.LogFactory;

public class ImagePainter extends BasicPainterView {
    private Log log = LogFactory.getLog(ImagePainter.class);
    /**
     * Page height in the unit StyleUtil.lomToPt returns; every image's y position is measured down
     * from it.
     */
    private float paperHeight;
    /**
     * Target used when paint is not given a PdfGraphics2D, and by the protected addImage overload.
     */
    private PdfTemplate pdfTemplate;

    public void setPaperHeight(float paperHeight) {
        this.paperHeight = paperHeight;
    }

    public void setPdfTemplate(PdfTemplate pdfTemplate) {
        this.pdfTemplate = pdfTemplate;
    }

    @Override
    public void paint(Graphics g, IPainter painter, PainterInfo graInfo) {
        super.paint(g, painter, graInfo);
        ImageCell imageCell = (ImageCell)painter;
        float imageCellX = imageCell.getX();
        float imageCellY = imageCell.getY();
        // Starts from the parent because the cell's own x and y are already taken; the result sums
        // the offsets of each ancestor below the first Page.
        Rectangle2D.Float floatXy = calXy(painter.getParent(), new Rectangle2D.Float());
        if (floatXy != null) {
            imageCellX += floatXy.x;
            imageCellY += floatXy.y;
        }
        float width = imageCell.getWidth() - 1.0F;
        float height = imageCell.getHeight() - 1;
        String imageKey = imageCell.getImageKey();
        Image image = null;
        if (StringUtils.isNotBlank(imageKey)) {
            image = loadImage(imageKey);
        } else {
            java.awt.Image awtImage = imageCell.getImage();
            image = toPdfImage(awtImage);
        }
        if (image == null) {
            return;
        }
        double imageWidth = (double) image.getWidth();
        double imageHeight = (double) image.getHeight();
        // Dividing both sides by the larger ratio fits the image inside the cell and also enlarges
        // small images; e.g. 200x100 into a 100x100 area gives xRate 2 and yRate 1, so the image
        // becomes 100x50.
        double xRate = imageWidth / (double) width;
        double yRate = imageHeight / (double) height;
        double rate = xRate > yRate ? xRate : yRate;
        if (rate == xRate) {
            imageWidth = (double) width;
            imageHeight /= rate;
        } else {
            imageHeight = (double) height;
            imageWidth /= rate;
        }
        Rectangle rcContent = StyleRender.getContentBounds((int) imageCell.getWidth(), (int) imageCell.getHeight(), imageCell.getStyle());
        Point point = this.caculatePos(imageWidth, imageHeight, rcContent, imageCell.getStyle());
        PdfTemplate pdfTemplate = this.pdfTemplate;
        // With iText's Graphics2D the image goes into that graphics' own template instead of the
        // stored one.
        if (g instanceof PdfGraphics2D) {
            PdfGraphics2D graphics2D = (PdfGraphics2D) g;
            pdfTemplate = (PdfTemplate) graphics2D.getContent();
        }
        this.addImage(pdfTemplate, image,
                StyleUtil.pixelToLom((long) imageWidth),
                StyleUtil.pixelToLom((long) imageHeight),
                StyleUtil.pixelToLom((long) (imageCellX + point.x)),
                StyleUtil.pixelToLom((long) (imageCellY + point.y)), graInfo);
    }

    /**
     * Adds each painter's x and y into parXy in place while walking up the parents; a Page adds
     * nothing and ends the walk, and a null painter returns parXy unchanged.
     */
    private Rectangle2D.Float calXy(IPainter iPainter, Rectangle2D.Float parXy) {
        if (iPainter == null) {
            return parXy;
        } else {
            if (!(iPainter instanceof Page)) {
                float x = parXy.x + iPainter.getX();
                float y = parXy.y + iPainter.getY();
                parXy.x = x;
                parXy.y = y;
            }
            IPainter parent = iPainter.getParent();
            if (parent != null && !(parent instanceof Page)) {
                parXy = calXy(parent, parXy);
            }
            return parXy;
        }
    }

    private Image toPdfImage(java.awt.Image image) {
        if (image == null) {
            return null;
        }
        // Redraws the image into a default ARGB BufferedImage and encodes it as PNG bytes for
        // iText; any exception is logged and gives null.
        try (ByteArrayOutputStream os = new ByteArrayOutputStream()) {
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
            return Image.getInstance(os.toByteArray());
        } catch (Exception e) {
            log.error("图片缓存磁盘失败：", e);
            return null;
        }
    }

    /**
     * If iText cannot build an image from the fetched bytes, the error is logged and the null
     * makes paint skip the cell.
     */
    private Image loadImage(String imageKey) {
        byte[] imageByte = ImageUtil.getImageByUrl(imageKey);
        try {
            return Image.getInstance(imageByte);
        } catch (Exception e) {
            log.error("loadImage error:", e);
            return null;
        }
    }

    private void addImage(PdfTemplate pdfTemplate, Image image, float widthLom, float heightLom, float xLom, float yLom, PainterInfo graInfo) {
        PrintJobConfig attributeManager = graInfo.getAttributeManager();
        float topM = attributeManager.getBodyTopMargin(1000);
        float leftM = attributeManager.getLeftMargin(1000);
        float marginLeft = leftM * 10.0F;
        float marginTop = topM * 10.0F;
        // PDF places an image by its lower-left corner with y growing upward, so the bottom edge
        // (top plus height) is computed here and subtracted from paperHeight after conversion to
        // points.
        yLom = marginTop + (float) yLom + (float) heightLom;
        float paperHeight = this.paperHeight;
        try {
            // The six values form iText's a, b, c, d, e, f transform: scale to width and height
            // with no rotation, then move to the computed corner.
            pdfTemplate.addImage(image, (float) StyleUtil.lomToPt(widthLom), 0.0F, 0.0F, (float) StyleUtil.lomToPt(heightLom), (float) StyleUtil.lomToPt(marginLeft + xLom), paperHeight - (float) StyleUtil.lomToPt(yLom));
        } catch (DocumentException e) {
            log.error("绘制图片失败：", e);
        }
    }

    /**
     * Draws into the template given to setPdfTemplate, which must be set first.
     */
    protected void addImage(Image image, float widthLom, float heightLom, float xLom, float yLom, PainterInfo graInfo) {
        this.addImage(pdfTemplate, image, widthLom, heightLom, xLom, yLom, graInfo);
    }

    /**
     * Starts at the content rectangle's top-left corner; CENTER, RIGHT, MIDDLE and BOTTOM only
     * shift the image when it fits on that axis, or else it stays at the left or top edge. With
     * content width 100 and image width 60, CENTER moves x by 20 and RIGHT by 40.
     */
    private Point caculatePos(double imageWidth, double imageHeight, Rectangle cellRect, Style cellStyle) {
        Point pos = cellRect.getLocation();
        if (cellStyle.getHorizontalAlign().equals(Styles.HorizontalAlignment.CENTER)) {
            if (imageWidth <= cellRect.width) {
                pos.x = (int) (pos.x + (cellRect.width - imageWidth) / 2d);
            }
        } else if (cellStyle.getHorizontalAlign().equals(Styles.HorizontalAlignment.RIGHT)) {
            if (imageWidth <= cellRect.width) {
                pos.x = (int) (pos.x + (cellRect.width - imageWidth));
            }
        }
        if (cellStyle.getVerticalAlign().equals(Styles.VerticalAlignment.MIDDLE)) {
            if (imageHeight <= cellRect.height) {
                pos.y = (int) (pos.y + (cellRect.height - imageHeight) / 2d);
            }
        } else if (cellStyle.getVerticalAlign().equals(Styles.VerticalAlignment.BOTTOM)) {
            if (imageHeight <= cellRect.height) {
                pos.y = (int) (pos.y + (cellRect.height - imageHeight));
            }
        }
        return pos;
    }
}
